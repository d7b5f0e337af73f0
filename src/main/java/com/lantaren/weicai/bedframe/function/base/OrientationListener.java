/*
 * Declares a portrait or landscape enum, a portrait default and one callback that receives the new
 * orientation.
 */
package com.lantaren.weicai.bedframe.function.base;

public interface OrientationListener {
    // 屏幕方向状态
    enum Orientation {PORTRAIT, LANDSCAPE}

    /**
     * As an interface field this is implicitly static and final.
     */
    Orientation defaultOrientation = Orientation.PORTRAIT;

    void onOrientationChanged(Orientation orientation);
}

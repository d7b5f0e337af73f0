/*
 * Event whose posting makes the home screen re-sync its FM icon.
 */
package com.lantaren.weicai.bedframe.function.home.view;

public class ControlFmVisibleEvent {
    public boolean visible;
}

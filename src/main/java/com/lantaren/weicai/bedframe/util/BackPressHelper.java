/*
 * Tells a caller whether this back press comes within 2000 ms of the recorded one. The caller must
 * record each press itself.
 */
package com.lantaren.weicai.bedframe.util;

/**
 * 两次返回键退出：记录上一次按下的时间
 */
public class BackPressHelper {
    private static final long INTERVAL = 2000;
    /**
     * Starting at 0 means the first press never counts as a second one.
     */
    private long lastPressTime = 0;

    /**
     * 距上一次按下不到 2 秒
     */
    public boolean isSecondPress() {
        return System.currentTimeMillis() - lastPressTime < INTERVAL;
    }

    public void recordPress() {
        lastPressTime = System.currentTimeMillis();
    }
}

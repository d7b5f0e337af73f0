/*
 * Turns three-axis sensor readings into a screen angle from 0 to 359 and a portrait or landscape
 * state, and reports them to an OrientationListener. Each event computes an angle, then updates
 * orientation and isPortrait only inside two angle bands. It then calls the listener whenever the
 * angle differs from the last reported one.
 */
package com.lantaren.weicai.bedframe.function.base;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class OrientationSensorListener implements SensorEventListener {
    // 未明确方向时的角度
    public static final int UNKNOWN_ANGLE = -1;
    public static final String TAG = "devname";
    private static final int STATE_PORTRAIT = 0;
    private static final int STATE_LANDSCAPE = 1;
    private static final int STATE_REVERSE = 2;
    int lastAngle = UNKNOWN_ANGLE;
    //回调   横竖屏
    OrientationListener.Orientation orientation;
    //横竖屏监听
    OrientationListener listener;
    private boolean isPortrait = true;

    public OrientationSensorListener(OrientationListener listener) {
        this.listener = listener;
        this.orientation = OrientationListener.defaultOrientation;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        int currentAngle = UNKNOWN_ANGLE;
        float x = -values[0];
        float y = -values[1];
        float z = -values[2];
        // 水平分量足够大时才计算方向角度
        if ((x * x + y * y) * 4.0F >= z * z) {
            // 弧度转角度，并归一到0~359
            currentAngle = 90 - Math.round(57.29578F * (float) Math.atan2(-y, x));
            // Example: x = 0 and y = -1 give atan2(1, 0) = 90 degrees, so the angle is 90 - 90 =
            // 0. The loops bring any result outside 0 to 359 back into range.
            while (currentAngle >= 360) {
                currentAngle -= 360;
            }
            while (currentAngle < 0) {
                currentAngle += 360;
            }
        }

        // Angles of exactly 225, 315, 0 or -1, and anything from 45 to 225, leave orientation and
        // isPortrait at their previous values.
        if (currentAngle > 225 && currentAngle < 315) {
            this.isPortrait = false;
            orientation = OrientationListener.Orientation.LANDSCAPE;
        } else if (currentAngle > 315 && currentAngle < 360 || currentAngle > 0 && currentAngle < 45) {
            this.isPortrait = true;
            orientation = OrientationListener.Orientation.PORTRAIT;
        }

        // 角度变化时通知监听
        if (lastAngle != currentAngle && listener != null) {
            // Fires on any change of angle even when the orientation stays the same, and lastAngle
            // only advances while a listener is set.
            listener.onOrientationChanged(orientation);
            lastAngle = currentAngle;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 不处理精度变化事件
    }
}

/*
 * Owns one lazily created Cocos2dxAccelerometer and records whether the accelerometer and the
 * compass were requested. Lifecycle callbacks use those flags to turn sensors off in the
 * background and back on for exactly the ones enabled. The enable, disable and value methods get
 * the sensor object through getAccelerometer, which needs Cocos2dxHelper's Activity and returns
 * null without one. cleanAccelerometer disables and drops the instance and clears both flags.
 */
package org.cocos2dx.lib.lua;

import android.app.Activity;
import android.content.Context;

import org.cocos2dx.lib.Log;

public class Cocos2dxAccelerometerHelper {
    public static final String TAG = Cocos2dxAccelerometerHelper.class.getSimpleName();
    public static boolean sAccelerometerEnabled = false;
    public static Cocos2dxAccelerometer sCocos2dxAccelerometer = null;
    public static boolean sCompassEnabled = false;

    /**
     * Clears both flags along with the instance, so a recreated instance starts with no sensor to
     * restore.
     */
    public static void cleanAccelerometer() {
        if (sCocos2dxAccelerometer == null) {
            return;
        }
        sAccelerometerEnabled = false;
        sCompassEnabled = false;
        sCocos2dxAccelerometer.disable();
        sCocos2dxAccelerometer = null;
    }

    /**
     * Clears only the accelerometer flag; sCompassEnabled is left as it is.
     */
    public static void disableAccelerometer() {
        sAccelerometerEnabled = false;
        getAccelerometer().disable();
    }

    public static void enableAccelerometer() {
        sAccelerometerEnabled = true;
        getAccelerometer().enableAccel();
    }

    public static void enableCompass() {
        sCompassEnabled = true;
        getAccelerometer().enableCompass();
    }

    public static float[] getAccelValue() {
        return getAccelerometer().accelValues;
    }

    /**
     * Returns the cached instance or creates it from Cocos2dxHelper's Activity. It logs and
     * returns null when there is no Activity, so callers that chain on the result would throw.
     */
    public static Cocos2dxAccelerometer getAccelerometer() {
        Cocos2dxAccelerometer cocos2dxAccelerometer = sCocos2dxAccelerometer;
        if (cocos2dxAccelerometer != null) {
            return cocos2dxAccelerometer;
        }
        Activity activity = Cocos2dxHelper.getActivity();
        if (activity == null) {
            Log.e(TAG, "getAccelerometer activity is null");
            return null;
        }
        initAccelerometer(activity);
        return sCocos2dxAccelerometer;
    }

    public static float[] getCompassValue() {
        return getAccelerometer().compassValues;
    }

    public static void initAccelerometer(Context ctx) {
        if (sCocos2dxAccelerometer == null) {
            sCocos2dxAccelerometer = new Cocos2dxAccelerometer(ctx);
        }
    }

    /**
     * Disables the sensors but keeps the flags, so onEnterForeground can restore them.
     */
    public static void onEnterBackground() {
        if (sCocos2dxAccelerometer == null) {
            return;
        }
        if (sAccelerometerEnabled || sCompassEnabled) {
            getAccelerometer().disable();
        }
    }

    /**
     * Re-enables each sensor whose flag is still set; does nothing if no instance exists.
     */
    public static void onEnterForeground() {
        Cocos2dxAccelerometer cocos2dxAccelerometer = sCocos2dxAccelerometer;
        if (cocos2dxAccelerometer == null) {
            return;
        }
        if (sAccelerometerEnabled) {
            cocos2dxAccelerometer.enableAccel();
        }
        if (sCompassEnabled) {
            sCocos2dxAccelerometer.enableCompass();
        }
    }

    public static void setAccelerometerInterval(float interval) {
        getAccelerometer().setInterval(interval);
    }
}

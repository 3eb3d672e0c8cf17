package org.cocos2dx.lib.lua;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.cocos2dx.lib.Log;

/**
 * Listens to the accelerometer and, on request, the magnetic field sensor. The last sample of
 * each stays in accelValues / compassValues; accelerometer samples also go to the engine on the GL
 * thread.
 */
public class Cocos2dxAccelerometer implements SensorEventListener {
    public static final String TAG = Cocos2dxAccelerometer.class.getSimpleName();
    public final float[] accelValues = new float[3];
    public final float[] compassValues = new float[3];
    private final SensorManager mSensorManager;
    private final Sensor mAccelerometer;
    private final Sensor mCompass;
    private int mSamplingPeriodUs = SensorManager.SENSOR_DELAY_GAME;
    private boolean mAccelEnabled = false;
    private boolean mCompassEnabled = false;

    public static native void onSensorChanged(float x, float y, float z, long timestamp);

    public Cocos2dxAccelerometer(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mCompass = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void enableAccel() {
        mAccelEnabled = register(mAccelerometer);
    }

    public void enableCompass() {
        mCompassEnabled = register(mCompass);
    }

    /**
     * Stops both sensors.
     */
    public void disable() {
        mSensorManager.unregisterListener(this);
        mAccelEnabled = false;
        mCompassEnabled = false;
    }

    /**
     * interval is in seconds; below 10 ms the sensors run as fast as they can. Running sensors
     * switch to the new rate at once.
     */
    public void setInterval(float interval) {
        mSamplingPeriodUs = interval < 0.01f ? SensorManager.SENSOR_DELAY_FASTEST : (int) (interval * 1000000);
        boolean accel = mAccelEnabled;
        boolean compass = mCompassEnabled;
        disable();
        if (accel) {
            enableAccel();
        }
        if (compass) {
            enableCompass();
        }
    }

    private boolean register(Sensor sensor) {
        if (sensor == null) {
            Log.w(TAG, "no such sensor on this device");
            return false;
        }
        return mSensorManager.registerListener(this, sensor, mSamplingPeriodUs);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        if (type == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, accelValues, 0, 3);
            Cocos2dxGLSurfaceView.queueAccelerometer(accelValues[0], accelValues[1], accelValues[2], event.timestamp);
        } else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, compassValues, 0, 3);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

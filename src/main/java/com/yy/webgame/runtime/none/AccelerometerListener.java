/*
 * Keeps the latest readings of the default accelerometer, linear acceleration and gyroscope
 * sensors in one SensorData object that callers poll through getValues. registerSensors looks up
 * the sensor service and sensors through the activity for runtimeId, unregisters this listener,
 * then registers it at the current delay for each sensor that exists. onSensorChanged overwrites
 * the matching vector on each event, and setUpdateInterval changes the delay and registers again.
 */
package com.yy.webgame.runtime.none;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.cocos2dx.lib.js.Cocos2dxHelper;

/**
 * A sensor listener that records accelerometer, linear acceleration and gyroscope readings.
 */
public class AccelerometerListener implements SensorEventListener {
    public static final String TAG = "Cocos2dxAccelerometer";

    public class Vector3 {
        public float x = 0;
        public float y = 0;
        public float z = 0;
    }

    public class Rotation {
        public float x = 0;
        public float y = 0;
        public float z = 0;
    }

    public class SensorData {
        public Vector3 linearAcceleration;
        public Vector3 accelerometer;
        public Rotation gyroscope;

        public SensorData() {
            linearAcceleration = new Vector3();
            accelerometer = new Vector3();
            gyroscope = new Rotation();
        }
    };

    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor linearAcceleration;
    public Sensor gyroscope;
    /**
     * Allocated once in the constructor and returned as the same object by getValues, so callers
     * see its fields change in place as events arrive.
     */
    public SensorData values;
    public int delay;

    public AccelerometerListener() {
        // A SensorManager delay constant, not microseconds.
        delay = SensorManager.SENSOR_DELAY_GAME;
        values = new SensorData();
    }

    /**
     * Each lookup runs only while its field is null, so sensors found on an earlier call are
     * reused. A sensor the device lacks stays null and is skipped at registration. Nothing happens
     * if no activity exists for runtimeId.
     */
    private void initSensors(int runtimeId) {
        Activity app = Cocos2dxHelper.getActivity(runtimeId);
        if (app == null) return;

        if (sensorManager == null) {
            sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        }

        if (sensorManager != null) {
            if (accelerometer == null) {
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }

            if (linearAcceleration == null) {
                linearAcceleration = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            }

            if (gyroscope == null) {
                gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            }
        }
    }

    public void unregisterSensors(int runtimeId) {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void registerSensors(int runtimeId) {
        initSensors(runtimeId);

        // Unregistering first keeps the listener from being registered twice for a sensor when
        // registerSensors is called again.
        unregisterSensors(runtimeId);
        if (sensorManager != null) {
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, delay);
            }
            if (linearAcceleration != null) {
                sensorManager.registerListener(this, linearAcceleration, delay);
            }
            if (gyroscope != null) {
                sensorManager.registerListener(this, gyroscope, delay);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        if (type == Sensor.TYPE_ACCELEROMETER) {
            values.accelerometer.x = event.values[0];
            values.accelerometer.y = event.values[1];
            values.accelerometer.z = event.values[2];

        } else if (type == Sensor.TYPE_LINEAR_ACCELERATION) {
            values.linearAcceleration.x = event.values[0];
            values.linearAcceleration.y = event.values[1];
            values.linearAcceleration.z = event.values[2];

        } else if (type == Sensor.TYPE_GYROSCOPE) {
            // Gyroscope rates arrive in radians per second and are stored in degrees per second,
            // so 1 rad/s becomes about 57.3.
            values.gyroscope.x = (float) Math.toDegrees(event.values[0]);
            values.gyroscope.y = (float) Math.toDegrees(event.values[1]);
            values.gyroscope.z = (float) Math.toDegrees(event.values[2]);

        }
    }

    public void setUpdateInterval(int runtimeId, float interval) {
        // interval is in seconds and becomes microseconds, so 0.02 gives 20000. registerListener
        // accepts either a delay constant or a period in microseconds.
        delay = (int) (interval * 1000000L);

        unregisterSensors(runtimeId);
        registerSensors(runtimeId);
    }

    public SensorData getValues() { return values; }

}

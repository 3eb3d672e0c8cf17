/*
 * Checks the sensor helper under a started Lua game, with an accelerometer and a magnetic field
 * sensor added to Robolectric's sensor manager. Samples are pushed through the shadow to the
 * helper's listener. The tests then read back both what reached the engine through onSensorChanged
 * and the last values the helper keeps. The second test checks that pausing the launcher
 * unregisters the listener and that resuming registers it again for each sensor that was enabled.
 */
package org.cocos2dx.lib.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import engine.NativeCalls;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxAccelerometerHelperTest {
    private LuaGame game;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private Sensor compass;

    @Before
    public void setUp() throws Exception {
        game = LuaGame.start();
        sensors = shadowOf((SensorManager) game.activity.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        compass = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are added to the shadow manager before any test enables them, since the
        // helper registers through this manager.
        sensors.addSensor(accelerometer);
        sensors.addSensor(compass);
    }

    @After
    public void tearDown() throws Exception {
        game.stop();
    }

    @Test
    public void samplesReachTheEngineWhileEnabled() throws Exception {
        Cocos2dxAccelerometerHelper.enableAccelerometer();
        Cocos2dxAccelerometerHelper.setAccelerometerInterval(0.05f);
        // The registration checks and the pause test compare against this one listener instance
        // held by the helper.
        Cocos2dxAccelerometer listener = Cocos2dxAccelerometerHelper.sCocos2dxAccelerometer;
        assertTrue(sensors.hasListener(listener, accelerometer));

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{1f, 2f, 3f}).setTimestamp(42L).build());
        // drainGl runs the queued GL work, so the sample is recorded in NativeCalls before it is
        // read.
        game.drainGl();
        assertEquals(Arrays.asList(1f, 2f, 3f, 42L), Arrays.asList(NativeCalls.named("onSensorChanged").get(0).args));
        // The helper also keeps the last sample, which can be read without the engine.
        assertArrayEquals(new float[]{1f, 2f, 3f}, Cocos2dxAccelerometerHelper.getAccelValue(), 0f);

        Cocos2dxAccelerometerHelper.disableAccelerometer();
        // Asking without a sensor checks that the listener is left registered for none of them.
        assertFalse(sensors.hasListener(listener));
    }

    @Test
    public void pauseStopsTheSensorsAndResumeRestartsWhatWasOn() throws Exception {
        Cocos2dxAccelerometerHelper.enableAccelerometer();
        Cocos2dxAccelerometerHelper.enableCompass();
        Cocos2dxAccelerometer listener = Cocos2dxAccelerometerHelper.sCocos2dxAccelerometer;
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(compass).setValues(new float[]{4f, 5f, 6f}).setTimestamp(1L).build());
        // Compass samples are kept apart from accelerometer ones and read through getCompassValue.
        assertArrayEquals(new float[]{4f, 5f, 6f}, Cocos2dxAccelerometerHelper.getCompassValue(), 0f);

        game.launcher.onPause();
        assertFalse(sensors.hasListener(listener));
        game.launcher.onResume();
        assertTrue(sensors.hasListener(listener, accelerometer));
        // Both sensors come back on resume because both were enabled before the pause.
        assertTrue(sensors.hasListener(listener, compass));
    }
}

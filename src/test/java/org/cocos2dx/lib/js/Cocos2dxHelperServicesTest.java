/*
 * Calls Cocos2dxHelper's JNI entry points for one started game and reads the results back from
 * Robolectric shadows or from native callbacks recorded in NativeCalls. The shadows cover the
 * media extractor, audio, vibrator, sensors, display, connectivity and activity starts. Before
 * each test the recorded calls are cleared and a game is started in a temporary folder; it is
 * closed afterwards. The vibration-thread tests can swap in a VibrationEffect shadow whose two
 * latches hold the thread inside createOneShot while the test calls end(). In tests that post to
 * the UI thread, JsGame.idle() runs before the results are read.
 */
package org.cocos2dx.lib.js;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Surface;
import android.view.View;

import com.yy.webgame.runtime.none.VibrationThread;

import engine.NativeCalls;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The device services the engine calls on a started JS game: audio, vibration, motion sensors and
 * device info.
 */
@RunWith(RobolectricTestRunner.class)
public class Cocos2dxHelperServicesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private JsGame game;

    @Before
    public void setUp() throws Exception {
        NativeCalls.clear();
        game = new JsGame(tmp.getRoot());
    }

    @After
    public void tearDown() {
        game.close();
    }

    /** The device's media extractor finds one AAC track in the file at path. */
    private void aacTrack(int sampleRate, int channels, byte[] samples) {
        // The track is registered for this cache-dir file name, so the decoder finds it only when
        // it reads the same path.
        String path = new File(game.activity.getCacheDir(), "aactmp.m4a").getPath();
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, channels);
        // Gives the format codec-specific data under the csd-0 key.
        format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[] {0x12, 0x10}));
        // Reset drops tracks from earlier calls, so the extractor holds exactly one track each
        // time.
        ShadowMediaExtractor.reset();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, samples);
    }

    @Test
    public void aacDecodesToPcmWithItsRateAndChannels() {
        byte[] aac = {(byte) 0xff, (byte) 0xf1, 0x50, (byte) 0x80, 0x01, 0x3f, (byte) 0xfc, 0x21};
        aacTrack(44100, 2, aac);
        // Two slots: after a successful decode they hold the sample rate and then the channel
        // count.
        int[] outLen = new int[2];
        // The device's decoder stand-in passes its input through as PCM.
        assertArrayEquals(aac, Cocos2dxHelper.decodeAACToPCMJNI(game.id, aac, outLen));
        assertArrayEquals(new int[] {44100, 2}, outLen);

        // Once the track is re-registered at 7350 Hz mono, decoding returns null, and it also
        // returns null with a one-slot output array.
        aacTrack(7350, 1, aac);
        assertNull(Cocos2dxHelper.decodeAACToPCMJNI(game.id, aac, outLen));
        assertNull(Cocos2dxHelper.decodeAACToPCMJNI(game.id, aac, new int[1]));
    }

    @Test
    public void audioFocusChangesReachTheEngineAndPauseGivesTheFocusUp() {
        ShadowAudioManager audio = shadowOf((AudioManager) game.activity.getSystemService(Context.AUDIO_SERVICE));
        // The game requested audio focus when it started, and this takes the listener from that
        // request.
        AudioManager.OnAudioFocusChangeListener listener = audio.getLastAudioFocusRequest().listener;
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        JsGame.await(() -> NativeCalls.named("nativeOnAudioFocusChange").size() == 2);
        // A ducking loss reaches the engine as 3 and a gain as 1, each with the game id as the
        // first argument.
        assertEquals(Arrays.asList(game.id, 3), Arrays.asList(NativeCalls.named("nativeOnAudioFocusChange").get(0).args));
        assertEquals(1, NativeCalls.named("nativeOnAudioFocusChange").get(1).args[1]);

        // Pausing abandons focus with the very listener that was registered.
        game.launcher.onPause();
        assertSame(listener, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void vibratesADurationAndAPattern() {
        ShadowVibrator vibrator = shadowOf((Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE));
        // A repeat of 0 starts no vibration.
        Cocos2dxHelper.vibrateWithPatternJNI(game.id, new int[] {100, 50, 200}, 0);
        assertFalse(vibrator.isVibrating());
        // With -1 the pattern is played with a 0 ms wait put in front: {100, 50, 200} becomes {0,
        // 100, 50, 200}.
        Cocos2dxHelper.vibrateWithPatternJNI(game.id, new int[] {100, 50, 200}, -1);
        assertArrayEquals(new long[] {0, 100, 50, 200}, vibrator.getPattern());
        // A plain duration is passed to the vibrator unchanged.
        Cocos2dxHelper.vibrateJNI(game.id, 200);
        assertEquals(200, vibrator.getMilliseconds());
    }

    @Test
    public void vibratesOnTheVibrationThread() {
        ShadowVibrator vibrator = shadowOf((Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE));
        // In thread mode the vibrate call goes through the helper's vibration thread, so the test
        // waits for the vibrator to report vibrating.
        Cocos2dxHelper.setVibratorInThreadJNI(game.id, true);
        Cocos2dxHelper.vibrateJNI(game.id, 5000);
        JsGame.await(vibrator::isVibrating);
        // The recorded duration may be somewhat under the 5000 ms requested, but never over it.
        assertTrue(vibrator.getMilliseconds() > 4000 && vibrator.getMilliseconds() <= 5000);
        assertTrue(Cocos2dxHelper.getHelperData(game.id).vibrateHelper instanceof VibrationThread);
    }

    /** Holds the vibration thread in createOneShot, after its check of the vibrator, until end() has run. */
    @Implements(VibrationEffect.class)
    public static class HeldVibrationEffect {
        /**
         * Counted down when the vibration thread enters createOneShot, so the test knows the
         * thread is held there.
         */
        static final CountDownLatch entered = new CountDownLatch(1);
        /**
         * Counted down by the test after end() returns, releasing the held thread.
         */
        static final CountDownLatch ended = new CountDownLatch(1);

        @Implementation
        protected static VibrationEffect createOneShot(long milliseconds, int amplitude) throws InterruptedException {
            entered.countDown();
            // The 10-second bound keeps the thread from waiting forever if the test fails before
            // releasing it.
            ended.await(10, TimeUnit.SECONDS);
            // The @Direct reflector calls the real createOneShot, not this shadow again, so the
            // effect is built as usual.
            return reflector(EffectReflector.class).createOneShot(milliseconds, amplitude);
        }
    }

    /**
     * Gives the shadow access to VibrationEffect's real static createOneShot.
     */
    @ForType(VibrationEffect.class)
    interface EffectReflector {
        @Static
        @Direct
        VibrationEffect createOneShot(long milliseconds, int amplitude);
    }

    /**
     * The holding shadow is applied only to this test, so the other vibration tests are not held.
     */
    @Test
    @Config(shadows = HeldVibrationEffect.class)
    public void endWhileTheVibrationThreadVibratesLeavesTheThreadAlive() throws Exception {
        Cocos2dxHelper.setVibratorInThreadJNI(game.id, true);
        Cocos2dxHelper.vibrateJNI(game.id, 200);
        Thread thread = (Thread) Cocos2dxHelper.getHelperData(game.id).vibrateHelper;
        AtomicReference<Throwable> uncaught = new AtomicReference<>();
        // Records anything the thread throws after end(); the test passes only if nothing is
        // recorded.
        thread.setUncaughtExceptionHandler((t, e) -> uncaught.set(e));
        assertTrue(HeldVibrationEffect.entered.await(10, TimeUnit.SECONDS));
        // end() runs while the thread is held past its vibrator check; the thread is released only
        // afterwards.
        Cocos2dxHelper.end(game.id);
        HeldVibrationEffect.ended.countDown();
        thread.join(10000);
        assertNull(uncaught.get());
    }

    @Test
    public void aRepeatedPatternRepeatsFromItsEntryAfterTheTrimmedOnes() {
        Vibrator service = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
        Cocos2dxHelper.setVibratorInThreadJNI(game.id, true);
        // The engine's call takes no repeat, so the thread is driven directly. The 0 ms vibration is
        // over at once, and index 2 of [0 wait, 0, 100, 200, 50] is the 100 ms pause.
        Cocos2dxHelper.getHelperData(game.id).getVibrateHelper(game.id, service).vibratePattern(new int[] {0, 100, 200, 50}, 2);
        JsGame.await(shadowOf(service)::isVibrating);
        // The vibrator gets three entries and repeat 0: the two leading zero entries were dropped,
        // so index 2 of the full pattern became index 0.
        assertEquals(3, shadowOf(service).getPattern().length);
        assertEquals(0, shadowOf(service).getRepeat());
    }

    @Test
    public void motionSensorsEnableIntervalDisable() {
        SensorManager manager = (SensorManager) game.activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(accelerometer);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION));
        sensors.addSensor(gyroscope);

        // Enabling registers one listener, which also covers the gyroscope.
        Cocos2dxHelper.enableAccelerometerJNI(game.id);
        SensorEventListener listener = sensors.getListeners().get(0);
        assertTrue(sensors.hasListener(listener, gyroscope));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {1, 2, 9.8f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyroscope).setValues(new float[] {(float) Math.PI, 0, 0}).build());
        // Nine values: the first three stay 0 because no linear-acceleration event was sent, the
        // next three are the accelerometer values, and the gyroscope's π is reported as 180, so
        // rates are converted from radians to degrees.
        assertArrayEquals(new float[] {0, 0, 0, 1, 2, 9.8f, 180, 0, 0},
                Cocos2dxHelper.getDeviceMotionValueJNI(game.id), 0.001f);

        // An interval of 0.02 s is stored as a delay of 0.02 × 1,000,000 = 20000 microseconds, and
        // the accelerometer stays registered.
        Cocos2dxHelper.setAccelerometerIntervalJNI(game.id, 0.02f);
        assertEquals(20000, Cocos2dxHelper.getHelperData(game.id).accelerometerListener.delay);
        assertTrue(sensors.hasListener(listener, accelerometer));
        // Pausing unregisters the listener, resuming registers it again, and disabling removes it
        // for good.
        game.launcher.onPause();
        assertFalse(sensors.hasListener(listener));
        game.launcher.onResume();
        assertTrue(sensors.hasListener(listener));
        Cocos2dxHelper.disableAccelerometerJNI(game.id);
        assertFalse(sensors.hasListener(listener));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void deviceInfoAndSmallServices() {
        int id = game.id;
        // The xhdpi qualifier gives 320 dpi.
        assertEquals(320, Cocos2dxHelper.getDPIJNI(id));
        assertEquals(0.8f, Cocos2dxHelper.getBatteryLevelJNI(id), 0.001f);
        assertEquals(2, Cocos2dxHelper.getGLESVersionJNI());
        // The writable path comes back with a trailing slash.
        assertEquals(game.writablePath + "/", Cocos2dxHelper.getCocos2dxWritablePathJNI(id));
        shadowOf(game.activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        assertEquals(Surface.ROTATION_90, Cocos2dxHelper.getDeviceRotationJNI(id));

        ConnectivityManager connectivity = (ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // Wi-Fi maps to 1, mobile to 2, and no active network to 0.
        assertEquals(1, Cocos2dxHelper.getNetworkTypeJNI(id));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        assertEquals(2, Cocos2dxHelper.getNetworkTypeJNI(id));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, Cocos2dxHelper.getNetworkTypeJNI(id));

        // Opening a URL starts an ACTION_VIEW activity for that exact Uri and returns true.
        assertTrue(Cocos2dxHelper.openURLJNI(id, "https://localhost/help"));
        Intent opened = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://localhost/help"), opened.getData());

        // Keep-screen-on is applied to the surface view only once the idle has run.
        Cocos2dxHelper.setKeepScreenOnJNI(id, true);
        JsGame.idle();
        assertTrue(((View) game.launcher.getSurfaceView()).getKeepScreenOn());

        Cocos2dxHelper.reportScriptExceptionJNI(id, "boom", "at main.js:1", "extra");
        Cocos2dxHelper.onStatisticEventJNI(id, "app", "{\"function_Id\":\"9\"}");
        JsGame.idle();
        // The exception reaches the host with a 0 before the message and an empty last argument,
        // and the statistic event keeps both of its strings as given.
        assertTrue(game.hostCalls.contains("onReportException[0, boom, at main.js:1, extra, ]"));
        assertTrue(game.hostCalls.contains("onStatisticEvent[app, {\"function_Id\":\"9\"}]"));
    }
}

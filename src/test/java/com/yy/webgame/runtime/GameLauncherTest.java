/*
 * Checks GameLauncher's guard paths without a running engine: start failures and their codes,
 * calls after a failed exit, calls from a worker thread, reading game packages, the version and
 * log forwarding. Start failures are queued to the main looper and checked after idling it, while
 * an exit failure arrives before exitGame returns. RecordingLauncher is attached through
 * assignCocos2dxLauncher so a test can see whether GameLauncher forwards anything to an engine.
 * Callbacks append to the shared events list, and the static logger is reset after each test.
 */
package com.yy.webgame.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.yy.webgame.runtime.none.RuntimeBuildConfig;

import org.cocos2dx.lib.ICocos2dxLauncher;
import org.cocos2dx.lib.ICocos2dxLauncherCallback;
import org.cocos2dx.lib.Log;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GameLauncherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();

    /**
     * The logger is static, so it is cleared to keep one test's logger from receiving another
     * test's lines.
     */
    @After
    public void tearDown() {
        GameLauncher.setLogger(null);
    }

    /**
     * Each failure entry also records whether it ran on the main looper, e.g. "failure 7 invalid
     * engineType main=true".
     */
    private GameLauncher.IStartGameCallback startCallback() {
        return new GameLauncher.IStartGameCallback() {
            @Override public void onRuntimeReady() { events.add("ready"); }
            @Override public void onGameReady() { events.add("gameReady"); }
            @Override public void onStartGameSuccess() { events.add("success"); }
            @Override public void onStartGameFailure(int errorID, String errorMsg) {
                events.add("failure " + errorID + " " + errorMsg + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
    }

    private GameLauncher.IExitGameCallback exitCallback() {
        return new GameLauncher.IExitGameCallback() {
            @Override public void onExitGameSuccess() { events.add("exit success"); }
            @Override public void onExitGameFailure(int errorID, String errorMsg) { events.add("exit failure " + errorID + " " + errorMsg); }
        };
    }

    /**
     * A null engineType leaves the key out entirely.
     */
    private static Map<String, Object> params(String engineType) {
        Map<String, Object> params = new HashMap<>();
        if (engineType != null) {
            params.put("engineType", engineType);
        }
        return params;
    }

    /**
     * A null activity fails with code 1, while a missing or unknown engineType fails with code 7;
     * nothing is reported until the main looper runs, and then each failure is reported once, on
     * the main thread, in start order.
     */
    @Test
    public void startFailuresReachTheStartCallbackOnceAfterStartReturns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameLauncher noActivity = new GameLauncher();
        noActivity.startGame(null, params("luaEngine"), startCallback());
        GameLauncher noEngine = new GameLauncher();
        noEngine.startGame(activity, params(null), startCallback());
        GameLauncher unknownEngine = new GameLauncher();
        unknownEngine.startGame(activity, params("pythonEngine"), startCallback());
        // No failure is delivered while startGame is still running.
        assertTrue(events.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, events.size());
        assertEquals("failure 1 startGame activity is null main=true", events.get(0));
        assertEquals("failure 7 invalid engineType main=true", events.get(1));
        assertEquals("failure 7 invalid engineType main=true", events.get(2));
    }

    /**
     * After a failed exit, and with an engine already attached, startGame delivers no callback and
     * does not touch the engine.
     */
    @Test
    public void startAfterExitOrASecondStartBeforeDestroyOnlyLogs() {
        GameLauncher launcher = new GameLauncher();
        launcher.exitGame(exitCallback());
        launcher.startGame(null, params("luaEngine"), startCallback());
        GameLauncher running = new GameLauncher();
        RecordingLauncher engine = new RecordingLauncher();
        // With an engine already set, this start counts as a second one before destroy.
        GameLauncher.assignCocos2dxLauncher(running, engine);
        running.startGame(null, params("luaEngine"), startCallback());
        shadowOf(Looper.getMainLooper()).idle();

        // The single event is the earlier exit failure, so neither start reported anything.
        assertEquals(1, events.size());
        assertEquals("exit failure 5 Cocos2dxLauncher is null", events.get(0));
        // The attached engine got no calls, not even init.
        assertTrue(engine.calls.isEmpty());
    }

    /**
     * startGame from a worker thread throws IllegalStateException and queues no callback.
     */
    @Test
    public void callsOffTheMainThreadAreStopped() throws Exception {
        final GameLauncher launcher = new GameLauncher();
        // An array lets the worker's lambda pass the throwable back to the test thread.
        final Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                launcher.startGame(null, params("luaEngine"), startCallback());
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(thrown[0] instanceof IllegalStateException);
        assertEquals(0, events.size());
    }

    @Test
    public void readsFilesFromAGamePackage() throws Exception {
        File pkg = folder.newFile("game.pkg");
        // Closing the stream writes the zip's central directory, so the package is complete before
        // it is read.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pkg))) {
            zip.putNextEntry(new ZipEntry("src/main.lua"));
            zip.write("print('hi')".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("res/a.bin"));
            zip.write(new byte[] {1, 2, 3});
        }

        assertEquals("print('hi')", GameLauncher.readFileTextInPKG(pkg.getPath(), "src/main.lua"));
        assertArrayEquals(new byte[] {1, 2, 3}, GameLauncher.readFileBinaryInPKG(pkg.getPath(), "res/a.bin"));
        // A package file that does not exist gives null instead of throwing.
        assertNull(GameLauncher.readFileTextInPKG(new File(folder.getRoot(), "missing.pkg").getPath(), "src/main.lua"));
        assertNull(GameLauncher.readFileBinaryInPKG(pkg.getPath() + ".absent", "res/a.bin"));

        GameLauncher launcher = new GameLauncher();
        // A handle of 0 would mean the package did not open.
        long handle = launcher._openPKG(pkg.getPath());
        assertTrue(handle != 0);
        assertTrue(launcher.isFileExistInPKG(handle, "res/a.bin"));
        assertFalse(launcher.isFileExistInPKG(handle, "res/b.bin"));
        launcher._closePKG(handle);
        // After _closePKG the same handle finds nothing.
        assertFalse(launcher.isFileExistInPKG(handle, "res/a.bin"));
    }

    @Test
    public void versionIsTheRuntimes() {
        // getVersion reports the runtime's build version name.
        assertEquals(RuntimeBuildConfig.VERSION_NAME, GameLauncher.getVersion());
    }

    /**
     * Lines from org.cocos2dx.lib.Log reach the logger with Android level numbers: info 4, error
     * 6, verbose 2; an error with a throwable goes to the overload that receives it.
     */
    @Test
    public void runtimeLogLinesReachTheLogger() {
        final List<String> lines = new ArrayList<>();
        final Throwable[] seen = new Throwable[1];
        GameLauncher.setLogger(new GameLauncher.ILogger() {
            @Override public void onLogMessage(int level, String tag, String msg) {
                lines.add(level + " " + tag + " " + msg);
            }
            @Override public void onLogMessage(int level, String tag, String msg, Throwable tr) {
                lines.add(level + " " + tag + " " + msg + " !");
                seen[0] = tr;
            }
        });
        RuntimeException boom = new RuntimeException("boom");
        Log.i("T", "info");
        Log.e("T", "failed", boom);
        // logMessage passes the level through as given, here VERBOSE, which is 2.
        Log.logMessage(android.util.Log.VERBOSE, "native", "from C++");
        new GameLauncher().exitGame(exitCallback());

        assertEquals("4 T info", lines.get(0));
        assertEquals("6 T failed !", lines.get(1));
        // The logger gets the same throwable instance that was logged.
        assertSame(boom, seen[0]);
        assertEquals("2 native from C++", lines.get(2));
        // exitGame logs an info line under the GameLauncher tag that starts with the runtime
        // version.
        assertTrue(lines.get(3).startsWith("4 GameLauncher exitGame: GameLauncher version: " + RuntimeBuildConfig.VERSION_NAME));
    }

    /**
     * Exit without an engine fails once with code 5, and the launcher then drops later calls even
     * after an engine is attached.
     */
    @Test
    public void exitWithoutLauncherFailsOnceAndLaterCallsAreDropped() {
        GameLauncher launcher = new GameLauncher();
        launcher.exitGame(exitCallback());
        launcher.exitGame(exitCallback());
        // The second exit adds nothing, and the first failure arrived before exitGame returned,
        // without idling the looper.
        assertEquals(1, events.size());
        assertEquals("exit failure 5 Cocos2dxLauncher is null", events.get(0));

        RecordingLauncher engine = new RecordingLauncher();
        GameLauncher.assignCocos2dxLauncher(launcher, engine);
        launcher.sendMessage("type", new HashMap<String, Object>(), 1);
        launcher.runOnGLThread(() -> events.add("ran"));
        launcher.notifyWebSocketOnOpen("open", 1);
        launcher.onPause();
        // None of the four calls reached the engine.
        assertTrue(engine.calls.isEmpty());
        // The runOnGLThread task never ran.
        assertEquals(1, events.size());
    }

    /**
     * With the runtime's natives unlinked, start and exit still report their failures and
     * getVersion gives null without throwing.
     */
    @Test
    @Config(shadows = RuntimeNotLoaded.class)
    public void exitAfterAStartWithoutTheRuntimeLibraryFailsWithoutCrashing() {
        // Clears the static runtimeVersion that earlier tests in the same JVM may have set; with
        // the shadow in place getVersion then gives null.
        GameLauncher.runtimeVersion = null;
        GameLauncher launcher = new GameLauncher();
        launcher.startGame(null, params("luaEngine"), startCallback());
        shadowOf(Looper.getMainLooper()).idle();
        launcher.exitGame(exitCallback());

        assertNull(GameLauncher.getVersion());
        assertEquals("[failure 1 startGame activity is null main=true, exit failure 5 Cocos2dxLauncher is null]",
                events.toString());
    }

    /** The runtime library as on a device where it was never loaded: its natives are not linked. */
    @Implements(value = GameLauncher.class, isInAndroidSdk = false)
    public static class RuntimeNotLoaded {
        /**
         * Replaces the native version lookup so every call throws as an unlinked native does.
         */
        @Implementation
        protected static String nativeGetRuntimeVersion() {
            throw new UnsatisfiedLinkError("yyruntime is not loaded");
        }
    }

    /** An engine launcher that only records what GameLauncher asks of it. */
    private static final class RecordingLauncher implements ICocos2dxLauncher {
        /**
         * The names of the methods called, in order; all notify methods share the name "notify",
         * since the tests only check that nothing arrived.
         */
        final List<String> calls = new ArrayList<>();

        /**
         * Reports a successful init.
         */
        @Override public boolean init(int launcherId, Activity activity, Map<String, Object> config) { calls.add("init"); return true; }
        @Override public void setCocos2dxLauncherCallback(ICocos2dxLauncherCallback callback) { calls.add("setCallback"); }
        /**
         * Returns null, as no test reads the callback back.
         */
        @Override public ICocos2dxLauncherCallback getCocos2dxLauncherCallback() { return null; }
        @Override public void evalString(String codeStr) { calls.add("evalString"); }
        @Override public void requestExit(Runnable onExited) { calls.add("requestExit"); }
        /**
         * Neither view exists, as this engine draws nothing.
         */
        @Override public View getGameView() { return null; }
        @Override public View getSurfaceView() { return null; }
        @Override public void onDestroy() { calls.add("onDestroy"); }
        @Override public void onPause() { calls.add("onPause"); }
        @Override public void onResume() { calls.add("onResume"); }
        @Override public void onWindowFocusChanged(boolean hasFocus) { calls.add("focus"); }
        @Override public void runOnGLThread(Runnable task) { calls.add("runOnGLThread"); }
        @Override public void sendMessage(String type, Map<String, Object> data, int requestId) { calls.add("sendMessage"); }
        @Override public void notifyDownloadFileFailure(int requestId) { calls.add("notify"); }
        @Override public void notifyDownloadFileProgress(int requestId, int progress, int total) { calls.add("notify"); }
        @Override public void notifyDownloadFileSuccess(String filePath, boolean cached, int requestId) { calls.add("notify"); }
        @Override public void notifyHttpConnectionFailure(String message, int requestId) { calls.add("notify"); }
        @Override public void notifyHttpConnectionResponse(int statusCode, String headers, byte[] body, int requestId) { calls.add("notify"); }
        @Override public void notifyNotDownloadFileRequest(int requestId) { calls.add("notify"); }
        @Override public void notifyReceiveDataFromNetProxy(String channel, byte[] header, byte[] payload) { calls.add("notify"); }
        @Override public void notifyWebSocketOnBinaryMessage(byte[] data, int socketId) { calls.add("notify"); }
        @Override public void notifyWebSocketOnClose(String message, int socketId) { calls.add("notify"); }
        @Override public void notifyWebSocketOnError(String message, int socketId) { calls.add("notify"); }
        @Override public void notifyWebSocketOnOpen(String message, int socketId) { calls.add("notify"); }
        @Override public void notifyWebSocketOnStringMessage(String message, int socketId) { calls.add("notify"); }
    }
}

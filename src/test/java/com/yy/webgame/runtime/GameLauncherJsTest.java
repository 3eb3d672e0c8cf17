/*
 * Drives GameLauncher through whole JS game runs, with the test answering for both the host app
 * and the engine. A reflective proxy records every host callback and answers touch pre-handling
 * and synchronous messages. The start and exit callbacks append to a shared event list, and the
 * engine's native calls are read back from the static NativeCalls record. Each test builds a
 * config with fresh temporary folders, starts the game, shows its view and gives it a surface,
 * then polls the main looper until the expected events or native calls appear; tearDown destroys
 * any launcher a test left running.
 */
package com.yy.webgame.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentezo.games.Host;
import com.yy.webgame.runtime.none.GameSurfaceView;
import com.yy.webgame.runtime.none.GameTextureView;

import engine.NativeCalls;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.js.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A JS game run from GameLauncher with engineType jsEngine, on the engine stand-in; the test plays
 * the host (it gives the game view its surface) and the engine's calls into Java.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncherJsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Synchronized so the test thread can read it while callbacks add to it from other threads.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Each entry is a host method name followed by its arguments, e.g. "onExitGameError[1]".
     */
    private final List<String> hostCalls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile so a change made on the test thread is seen by whichever thread asks the host
     * whether it pre-handles touches.
     */
    private volatile boolean hostPreHandlesTouches = false;
    /** When set, the engine reports this start failure while it starts (the test plays the engine). */
    private volatile String engineStartError;
    private Activity activity;
    private GameLauncher launcher;

    /**
     * Records every host call, then answers the two calls that need a value: touch pre-handling
     * from the flag, and a synchronous message with "answer to " plus its type; every other call
     * gets null.
     */
    private final IGameLauncherCallback host = (IGameLauncherCallback) Proxy.newProxyInstance(
            IGameLauncherCallback.class.getClassLoader(), new Class<?>[]{IGameLauncherCallback.class},
            (proxy, method, args) -> {
                // Arrays.deepToString turns the arguments (toApp, {score=7}, 5) into "[toApp,
                // {score=7}, 5]", the form that messagesTravelBothWays matches.
                hostCalls.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)));
                switch (method.getName()) {
                    case "onPreHandleTouchEvent":
                        return hostPreHandlesTouches;
                    case "onReceiveMessageSync":
                        return "answer to " + args[0];
                    default:
                        return null;
                }
            });

    /**
     * Plays the engine's part at runtime-ready: it evaluates a script, and when engineStartError
     * is set it reports a start failure for this launcher's instance id through Cocos2dxHelper.
     */
    private final GameLauncher.IStartGameCallback startCallback = new GameLauncher.IStartGameCallback() {
        @Override
        public void onRuntimeReady() {
            events.add("runtimeReady");
            // This is the only string startReportsReadyAndSuccessOnBothViewKinds expects among the
            // nativeEvalString calls.
            launcher.evalString("inRuntimeReady()");
            if (engineStartError != null) {
                Cocos2dxHelper.notifyStartGameFailureJNI(launcher.getInstanceID(), engineStartError);
            }
        }

        @Override
        public void onGameReady() {
            events.add("gameReady");
        }

        @Override
        public void onStartGameSuccess() {
            events.add("success");
        }

        @Override
        public void onStartGameFailure(int errorId, String errorMsg) {
            events.add("failure " + errorId + ": " + errorMsg);
        }
    };

    /**
     * Records exit results so tests can check that exit reports success once.
     */
    private final GameLauncher.IExitGameCallback exitCallback = new GameLauncher.IExitGameCallback() {
        @Override
        public void onExitGameSuccess() {
            events.add("exit success");
        }

        @Override
        public void onExitGameFailure(int errorId, String errorMsg) {
            events.add("exit failure " + errorId);
        }
    };

    @Before
    public void setUp() {
        // NativeCalls is static and shared by all tests, so clearing it keeps each test's counts
        // its own.
        NativeCalls.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The system keeps the battery state as a sticky broadcast.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
    }

    @After
    public void tearDown() {
        // Tests that destroy the launcher themselves set it to null, so it is not destroyed a
        // second time here.
        if (launcher != null) {
            launcher.onDestroy();
        }
    }

    /**
     * A complete jsEngine config; each directory is a new temporary folder, so runs never share
     * files.
     */
    private Map<String, Object> config(String gamePath) throws Exception {
        Map<String, Object> config = new HashMap<>();
        config.put("engineType", "jsEngine");
        config.put("sharedWritableDir", tmp.newFolder().getPath());
        config.put("gameUrl", "http://127.0.0.1/game/");
        config.put("gamePath", gamePath);
        config.put("gameCacheDir", tmp.newFolder().getPath());
        config.put("gameWritablePath", tmp.newFolder().getPath());
        return config;
    }

    /**
     * Uses a fresh empty folder as the game path.
     */
    private Map<String, Object> config() throws Exception {
        return config(tmp.newFolder().getPath());
    }

    /** Starts the game, shows its view and gives the view a surface, as the system would. */
    private View start(Map<String, Object> config) {
        launcher = new GameLauncher();
        launcher.setGameLauncherCallback(host);
        launcher.startGame(activity, config, startCallback);
        // Without a game view there is nothing to show or give a surface to, so the caller gets
        // null.
        if (launcher.getGameView() == null) {
            return null;
        }
        activity.setContentView(launcher.getGameView());
        // Runs the main-thread work that setContentView queued before the surface is given.
        shadowOf(Looper.getMainLooper()).idle();
        View view = launcher.getSurfaceView();
        // A SurfaceView gets its surface through Host.giveSurfaces at 320 by 480; a TextureView
        // instead has onSurfaceTextureAvailable called on its listener with a new SurfaceTexture
        // of the same size.
        if (view instanceof SurfaceView) {
            Host.giveSurfaces(view, 320, 480);
        } else {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 480);
        }
        return view;
    }

    /**
     * Returns once the start callback has reported success, or fails the test after the await
     * timeout.
     */
    private View startAndAwaitSuccess(Map<String, Object> config) {
        View view = start(config);
        await(() -> events.contains("success"));
        return view;
    }

    /**
     * Polls for up to 10 seconds, running the main looper between checks and sleeping 5 ms so
     * other threads can progress; it fails with "timed out" when the condition still does not
     * hold.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Collects the argument at the given index from every recorded call of that native, in call
     * order; for example args("nativeOnResume", 0) lists the instance ids passed.
     */
    private static List<Object> args(String nativeName, int index) {
        List<Object> found = new ArrayList<>();
        for (NativeCalls.Call call : NativeCalls.named(nativeName)) {
            found.add(call.args[index]);
        }
        return found;
    }

    /**
     * Looks for any live thread whose name starts with "GLThread", used to check that the render
     * thread has ended.
     */
    private static boolean glThreadAlive() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("GLThread") && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the same start for a SurfaceView and then a TextureView, clearing events and native
     * calls first and destroying the launcher at the end of each round so the second starts fresh.
     */
    @Test
    public void startReportsReadyAndSuccessOnBothViewKinds() throws Exception {
        for (boolean textureView : new boolean[]{false, true}) {
            events.clear();
            NativeCalls.clear();
            Map<String, Object> config = config();
            config.put("useTextureView", textureView);
            View view = startAndAwaitSuccess(config);

            // useTextureView true must give GameTextureView, false GameSurfaceView.
            assertEquals(textureView ? GameTextureView.class : GameSurfaceView.class, view.getClass());
            // The three start callbacks must arrive in this order and exactly once each.
            assertEquals(Arrays.asList("runtimeReady", "gameReady", "success"), events);
            // The config's gamePath reaches the engine as argument 4 of nativeSetGameConfigInfo.
            assertEquals(config.get("gamePath"), args("nativeSetGameConfigInfo", 4).get(0));
            launcher.evalString("afterStart()");
            // Only the string evaluated during onRuntimeReady is expected here; the afterStart()
            // call just made is not awaited before this check.
            assertEquals(Collections.singletonList("inRuntimeReady()"), args("nativeEvalString", 1));
            launcher.onDestroy();
            launcher = null;
        }
    }

    /**
     * The config asks for fixLuaWebSocket off and useWebAudio on; each native list has a single
     * entry because each native ran once for this start.
     */
    @Test
    public void theEngineGetsTheStoredSandboxOverseasAndNetProxySettings() throws Exception {
        Map<String, Object> config = config();
        // Stored as isSandBox and enableNetProxy; the loading view, overseas and thread render stay off.
        config.put("fixLuaWebSocket", false);
        config.put("useWebAudio", true);
        startAndAwaitSuccess(config);

        assertEquals(Collections.<Object>singletonList(true), args("nativeCreateGame", 1));
        assertEquals(Collections.<Object>singletonList(false), args("nativeSetGameConfigInfo", 8));
        assertEquals(Collections.<Object>singletonList(true), args("nativeSetGameConfigInfo", 9));
    }

    /**
     * Covers both failure sources: the launcher rejecting a config (code 2) and the engine
     * reporting a failure while it starts (code 6).
     */
    @Test
    public void startFailuresReportTheirCodes() throws Exception {
        Map<String, Object> invalid = config();
        // Without gameWritablePath the config counts as invalid.
        invalid.remove("gameWritablePath");
        start(invalid);
        await(() -> !events.isEmpty());
        // Only the failure is recorded, so runtimeReady never fired for the invalid config.
        assertEquals(Collections.singletonList("failure 2: Invalid config object"), events);
        launcher.onDestroy();

        events.clear();
        // The start callback reports this through Cocos2dxHelper during onRuntimeReady, playing
        // the engine.
        engineStartError = "script error";
        start(config());
        // Three events, because the engine's failure arrives after runtimeReady and gameReady.
        await(() -> events.size() == 3);
        assertEquals(Arrays.asList("runtimeReady", "gameReady", "failure 6: script error"), events);
    }

    /**
     * Pause, resume and exit each reach the engine, and a second exit after the first has
     * completed reports nothing.
     */
    @Test
    public void pauseResumeAndExitReachTheEngine() throws Exception {
        startAndAwaitSuccess(config());
        int id = launcher.getInstanceID();

        launcher.onPause();
        // Polls until the native call is recorded rather than asserting straight after onPause.
        await(() -> !NativeCalls.named("nativeOnPause").isEmpty());
        launcher.onResume();
        await(() -> !NativeCalls.named("nativeOnResume").isEmpty());
        // Exactly one nativeOnResume call, carrying this launcher's instance id.
        assertEquals(Collections.<Object>singletonList(id), args("nativeOnResume", 0));

        launcher.exitGame(exitCallback);
        await(() -> events.contains("exit success"));
        // Exit releases the engine exactly once.
        assertEquals(1, NativeCalls.named("nativeDestroy").size());
        // The render thread must have ended before the second exit is tried.
        await(() -> !glThreadAlive());
        // A second exit must add no event and must not make the launcher report an exit error to
        // the host.
        launcher.exitGame(exitCallback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("runtimeReady", "gameReady", "success", "exit success"), events);
        assertFalse(hostCalls.toString().contains("onExitGameError"));
    }

    /**
     * Destroying a running game without exiting it first still releases the engine, and the host
     * is told with onExitGameError and code 1.
     */
    @Test
    public void destroyWithoutExitReleasesTheEngineAndReportsError1() throws Exception {
        startAndAwaitSuccess(config());

        launcher.onDestroy();

        // Asserted straight after onDestroy without waiting, so nativeDestroy is recorded by the
        // time onDestroy returns.
        assertEquals(1, NativeCalls.named("nativeDestroy").size());
        assertTrue(hostCalls.contains("onExitGameError[1]"));
        await(() -> !glThreadAlive());
        // Already destroyed here, so tearDown must not destroy it again.
        launcher = null;
    }

    /**
     * A message to the game reaches nativeSendMessageToGame with the instance id, and messages
     * from the engine reach the host both asynchronously and synchronously.
     */
    @Test
    public void messagesTravelBothWays() throws Exception {
        startAndAwaitSuccess(config());
        int id = launcher.getInstanceID();
        Map<String, Object> data = new HashMap<>();
        data.put("score", 7);

        launcher.sendMessage("toGame", data, 3);
        await(() -> !NativeCalls.named("nativeSendMessageToGame").isEmpty());
        // The native call carries the instance id, then type, data and request id exactly as
        // given.
        assertEquals("[nativeSendMessageToGame[" + id + ", toGame, {score=7}, 3]]", NativeCalls.named("nativeSendMessageToGame").toString());

        Cocos2dxHelper.sendMessageToAppJNI(id, "toApp", data, 5);
        // The host gets the message without the instance id: type, data and request id.
        await(() -> hostCalls.contains("onReceiveMessage[toApp, {score=7}, 5]"));
        // The synchronous call returns the host proxy's answer, "answer to " plus the message
        // type.
        assertEquals("answer to toAppSync", Cocos2dxHelper.sendMessageToAppSyncJNI(id, "toAppSync", data, 6));
    }

    /**
     * A single-pointer event at (x, y) with down and event times of 0 and no meta state.
     */
    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /**
     * Sends one touch each of down, move, up and cancel plus a back-key press and release, then
     * checks that a host that pre-handles touches keeps the next touch from the renderer while
     * keys still get through.
     */
    @Test
    public void touchesAndKeysReachTheRendererOnBothViewKinds() throws Exception {
        for (boolean textureView : new boolean[]{false, true}) {
            events.clear();
            NativeCalls.clear();
            hostPreHandlesTouches = false;
            Map<String, Object> config = config();
            config.put("useTextureView", textureView);
            View view = startAndAwaitSuccess(config);
            int id = launcher.getInstanceID();

            view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21));
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 12, 22));
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 13, 23));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // Waits for both key events, the last input sent.
            await(() -> NativeCalls.named("nativeKeyEvent").size() == 2);
            // Begin and end carry one pointer: id 0 and its coordinates.
            assertEquals("[nativeTouchesBegin[" + id + ", 0, 10.0, 20.0]]", NativeCalls.named("nativeTouchesBegin").toString());
            // Move carries arrays of ids and coordinates, one entry per pointer; here a single
            // pointer gives [0], [11.0], [21.0].
            assertEquals("[nativeTouchesMove[" + id + ", [0], [11.0], [21.0]]]", NativeCalls.named("nativeTouchesMove").toString());
            assertEquals("[nativeTouchesEnd[" + id + ", 0, 12.0, 22.0]]", NativeCalls.named("nativeTouchesEnd").toString());
            assertEquals(1, NativeCalls.named("nativeTouchesCancel").size());
            // KEYCODE_BACK is 4; true marks the press and false the release.
            assertEquals("[nativeKeyEvent[" + id + ", 4, true], nativeKeyEvent[" + id + ", 4, false]]",
                    NativeCalls.named("nativeKeyEvent").toString());

            // From here the host answers true to onPreHandleTouchEvent.
            hostPreHandlesTouches = true;
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 40));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // The Enter key makes a third nativeKeyEvent, so key input still reaches the engine.
            await(() -> NativeCalls.named("nativeKeyEvent").size() == 3);
            // The down at (30, 40) added no nativeTouchesBegin; the count stays at the earlier 1.
            assertEquals(1, NativeCalls.named("nativeTouchesBegin").size());
            launcher.onDestroy();
            launcher = null;
        }
    }

    /**
     * With separateThread set, a touch is held until the logic thread starts and enters its loop.
     */
    @Test
    public void withSeparateThreadInputWaitsForTheLogicThread() throws Exception {
        Map<String, Object> config = config();
        config.put("separateThread", true);
        View view = startAndAwaitSuccess(config);
        int id = launcher.getInstanceID();

        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
        Thread.sleep(100);
        // After 100 ms the touch still has not reached the engine, as no logic thread has run.
        assertTrue(NativeCalls.named("nativeTouchesBegin").isEmpty());

        // Plays the engine's logic thread, which calls onLogicStartJNI and then
        // onLogicBeforeLoopJNI with 0.016.
        Thread logic = new Thread(() -> {
            Cocos2dxHelper.onLogicStartJNI(id);
            Cocos2dxHelper.onLogicBeforeLoopJNI(id, 0.016f);
        });
        logic.start();
        logic.join();
        // The held touch was delivered during those calls, since it is recorded once the thread
        // has been joined.
        assertEquals(1, NativeCalls.named("nativeTouchesBegin").size());
    }

    /**
     * Collects the text of every TextView under the view, depth first, in child order.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * The debug view shows the JSB count, a game info line, the GL optimisation label and, once
     * the renderer has measured a window, its FPS.
     */
    @Test
    public void debugViewShowsFpsAndEngineInfo() throws Exception {
        startAndAwaitSuccess(config());
        int id = launcher.getInstanceID();
        View container = launcher.getGameView();

        // Opening the view and setting the JSB count to 12 should show "JSB: 12".
        Cocos2dxHelper.openDebugViewJNI(id);
        Cocos2dxHelper.setJSBInvocationCountJNI(id, 12);
        Cocos2dxHelper.setGameInfoDebugViewTextJNI(id, 1, "draw calls: 3");
        // Polls, since the texts appear only after the main looper has run.
        await(() -> texts(container).contains("draw calls: 3"));
        assertTrue(texts(container).containsAll(Arrays.asList("JSB: 12", "GL Opt: Enabled")));
        // The renderer measures its FPS window on the (test-controlled) system clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // 1100 ms of simulated main-looper time should let the renderer publish an FPS line.
        await(() -> texts(container).toString().contains("FPS: "));
    }
}

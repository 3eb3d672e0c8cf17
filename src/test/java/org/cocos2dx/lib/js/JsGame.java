/*
 * Builds one started JS game for a test: a Robolectric activity, a launcher whose config points
 * every directory under the given folder, and a callback proxy that records each host call. The
 * constructor sends a battery broadcast and starts the game. It then attaches the game's view,
 * hands the surface view's holder callbacks a created and then a changed 320 by 480 surface, and
 * waits for the start success callback. Tests read id to address the engine's static entry points
 * and call close in teardown. idle and await drive the main looper so that posted work runs.
 */
package org.cocos2dx.lib.js;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yy.webgame.runtime.GameLauncher;
import com.yy.webgame.runtime.IGameLauncherCallback;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test helper: a JS game started from GameLauncher on an activity, its view given a surface as the
 * system would, run by the engine stand-in. Tests then call the static entry points as the engine
 * does, with id.
 */
final class JsGame {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final GameLauncher launcher = new GameLauncher();
    /**
     * Each entry is the callback method's name, followed by its arguments when there are any; the
     * list is synchronized so appends from several threads do not interleave.
     */
    final List<String> hostCalls = Collections.synchronizedList(new ArrayList<String>());
    final String writablePath;
    final int id;
    /**
     * volatile because onStartGameSuccess may set it on another thread while await polls it on the
     * test thread.
     */
    private volatile boolean started;

    JsGame(File dir) {
        writablePath = new File(dir, "writable").getPath();
        Map<String, Object> config = new HashMap<>();
        config.put("engineType", "jsEngine");
        config.put("sharedWritableDir", new File(dir, "shared").getPath());
        config.put("gameUrl", "http://localhost/game/");
        config.put("gamePath", dir.getPath());
        config.put("gameCacheDir", new File(dir, "cache").getPath());
        config.put("gameWritablePath", writablePath);
        // The system keeps the battery state as a sticky broadcast.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // One handler answers every callback method: it records the call and returns false for
        // boolean methods and null for all others.
        launcher.setGameLauncherCallback((IGameLauncherCallback) Proxy.newProxyInstance(
                IGameLauncherCallback.class.getClassLoader(), new Class<?>[]{IGameLauncherCallback.class},
                (proxy, method, args) -> {
                    hostCalls.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)));
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        launcher.startGame(activity, config, new GameLauncher.IStartGameCallback() {
            public void onRuntimeReady() {
            }

            public void onGameReady() {
            }

            public void onStartGameSuccess() {
                started = true;
            }

            public void onStartGameFailure(int errorId, String errorMsg) {
                fail("start failed: " + errorId + " " + errorMsg);
            }
        });
        id = launcher.getInstanceID();
        activity.setContentView(launcher.getGameView());
        // Main-looper work posted by startGame and setContentView runs here, before the holder's
        // callbacks are collected.
        idle();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) launcher.getSurfaceView()).getFakeSurfaceHolder();
        // The callbacks are copied first, so a callback that adds or removes holder callbacks does
        // not disturb this loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Robolectric's holder then reports the format and a 320 by 480 size to its callbacks, the
        // step after surfaceCreated.
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 480);
        // Blocks for up to ten seconds for onStartGameSuccess; onStartGameFailure fails the test
        // instead.
        await(() -> started);
    }

    void close() {
        // Ends the game through the launcher's destroy lifecycle call, run from each test's
        // teardown.
        launcher.onDestroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the engine's own threads run meanwhile. */
    static void await(BooleanSupplier condition) {
        // The deadline is ten seconds from now; once it has passed, the test fails with a timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Pending main-looper tasks run on every pass, so conditions that depend on posted
            // callbacks can also become true.
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}

package org.cocos2dx.lib.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fentezo.games.Host;
import com.yy.webgame.runtime.GameLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

import engine.NativeCalls;

/**
 * A Lua game started as the app starts it: GameLauncher.startGame with engineType luaEngine in a
 * host activity, which shows the game view; the surface comes as the system would give it.
 */
final class LuaGame {
    final Activity activity;
    final GameLauncher launcher;
    final Cocos2dxGLSurfaceView view;
    private boolean stopped = false;

    private LuaGame(Activity activity, GameLauncher launcher) {
        this.activity = activity;
        this.launcher = launcher;
        this.view = (Cocos2dxGLSurfaceView) launcher.getSurfaceView();
    }

    static LuaGame start() throws Exception {
        NativeCalls.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File pkg = new File(activity.getFilesDir(), "game.pkg");
        try (FileOutputStream out = new FileOutputStream(pkg)) {
            out.write(new byte[]{'P', 'K'});
        }
        Map<String, Object> params = new HashMap<>();
        params.put("engineType", "luaEngine");
        params.put("gameName", "game");
        params.put("language", "en");
        params.put("sharedWritableDir", activity.getFilesDir().getAbsolutePath());
        params.put("pkgList", new String[]{pkg.getAbsolutePath()});
        final boolean[] started = {false};
        GameLauncher launcher = new GameLauncher();
        launcher.startGame(activity, params, new GameLauncher.IStartGameCallback() {
            @Override
            public void onRuntimeReady() {
            }

            @Override
            public void onGameReady() {
            }

            @Override
            public void onStartGameSuccess() {
                started[0] = true;
            }

            @Override
            public void onStartGameFailure(int errorId, String errorMsg) {
                throw new AssertionError("start failed: " + errorId + " " + errorMsg);
            }
        });
        activity.setContentView(launcher.getGameView());
        LuaGame game = new LuaGame(activity, launcher);
        Host.giveSurfaces(launcher.getGameView(), 720, 1280);
        if (!Host.idleUntil(() -> started[0], 5000)) {
            throw new AssertionError("the game did not start");
        }
        return game;
    }

    /** Ends the game as the host's destroy does, and waits until the engine is cleared. */
    void stop() throws Exception {
        if (stopped) {
            return;
        }
        stopped = true;
        launcher.onDestroy();
        Host.idleUntil(() -> Cocos2dxLuaLauncher.isEngineState(Cocos2dxLuaLauncher.ES_CLEARED), 5000);
    }

    /** Runs what is posted to the UI thread. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the GL thread has run what is queued on both of its queues. */
    void drainGl() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(2);
        view.queueEvent(latch::countDown);
        view.queueEndEvent(latch::countDown);
        if (!latch.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError("the GL thread did not run its queues");
        }
    }

    /** Runs the UI's posts, then the GL thread's queues. */
    void settle() throws InterruptedException {
        idle();
        drainGl();
    }
}

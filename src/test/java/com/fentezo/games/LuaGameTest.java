package com.fentezo.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import engine.NativeCalls;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxHelper;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;
import org.cocos2dx.lib.lua.NativeBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import servers.Servers;

/**
 * The Lua game's jobs, run from the app's start with the server and engine stand-ins: the engine's
 * calls are made on the GL thread, as the engine makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaGameTest {
    /**
     * Started fresh for each test in setUp, together with the storage permission that MainActivity
     * asks for.
     */
    private Servers servers;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        NativeCalls.clear();
        servers = Servers.start(RuntimeEnvironment.getApplication());
        Host.grantStoragePermission();
    }

    @After
    public void tearDown() throws Exception {
        // Some tests have already destroyed or finished the activity; it is destroyed here only if
        // it is still alive.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Waits up to ten seconds for the static surface view reference to become null; the result
        // is ignored, so a slow teardown does not fail the test.
        Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Cocos2dxGLSurfaceView.mCocos2dxGLSurfaceView == null;
            }
        }, 10000);
        servers.stop();
        // Removing the files matters because a leftover files/game folder stops the bundled
        // packages from being copied, as missingGamePackageFailsTheStartWith14 relies on.
        Host.removeGameFiles();
    }

    /** Launches the app and waits for its game's start result, giving the game view its surface. */
    private boolean startApp() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return awaitStartResults(1);
    }

    /**
     * The prefix matches both onStartGameSuccess and onStartGameFailure, and the count covers the
     * whole log of the test, so a restart waits for a count of 2. Surfaces are given on every poll
     * because the game view may appear after launch; giveSurfaces marks each view so that it gets
     * its surface only once.
     */
    private boolean awaitStartResults(final int count) throws Exception {
        return Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Host.giveSurfaces(activity.getWindow().getDecorView(), 720, 1280);
                return logCount("IStartGameCallback: onStartGame") >= count;
            }
        }, 30000);
    }

    private static int logCount(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    /** Runs r on the GL thread, where the engine calls the app. */
    private static void onGLThread(Runnable r) {
        // The bridge calls below therefore run off the test thread, and their results are read by
        // polling NativeCalls.
        Cocos2dxHelper.runOnGLThread(r);
    }

    /** Waits for the engine's calls while time passes on the main looper too (the app posts some late). */
    private static void awaitCalls(String name, int count) throws Exception {
        // At most 500 rounds of 100 ms of looper time and a 20 ms sleep, about ten seconds of real
        // time. On failure the message lists every recorded call.
        for (int i = 0; i < 500 && NativeCalls.named(name).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(name + " in " + NativeCalls.all(), NativeCalls.named(name).size() >= count);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * returns null if there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first ImageView in depth-first order, or null.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = findImage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Polls for up to ten seconds until the latest dialog is showing, contains the "Game Over!"
     * text and a view labelled with the given text; the assertion fails otherwise.
     */
    private static View gameOverButton(String text) throws Exception {
        final AtomicReference<View> button = new AtomicReference<View>();
        final String label = text;
        Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), "Game Over!") != null) {
                    button.set(find(dialog.getWindow().getDecorView(), label));
                }
                return button.get() != null;
            }
        }, 10000);
        assertNotNull("Game Over dialog with " + text, button.get());
        return button.get();
    }

    @Test
    public void startFillsTheScreenWithTheRunningGame() throws Exception {
        assertTrue(startApp());

        assertTrue(Host.logged("IStartGameCallback: onStartGameSuccess"));
        View content = activity.findViewById(android.R.id.content);
        // The GameView is expected as the first child of the content view's first child, sized
        // exactly like the content area.
        View gameView = ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(0);
        assertTrue(gameView instanceof GameView);
        assertEquals(content.getWidth(), gameView.getWidth());
        assertEquals(content.getHeight(), gameView.getHeight());
        // Each dialog shown during loading, the HUD among them, must be dismissed once the game is
        // running.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("HUD still showing", dialog.isShowing());
        }
    }

    @Test
    public void missingGamePackageFailsTheStartWith14() throws Exception {
        // With files/game present, the bundled packages are not copied.
        assertTrue(Host.GAME_DIR.mkdirs());

        // startApp still returns true here because the failure log line also starts with the
        // prefix it counts.
        assertTrue(startApp());

        assertTrue(Host.logged("IStartGameCallback: onStartGameFailure errorCode 14 message pkg file not exist."));
    }

    @Test
    public void theGamesMessagesGetTheAppsReplies() throws Exception {
        assertTrue(startApp());
        final AtomicReference<String> syncAnswer = new AtomicReference<String>();
        onGLThread(new Runnable() {
            @Override
            public void run() {
                // One empty vector is shared by every call; the replies below carry the context
                // and id passed in, not the vector's contents.
                Vector<String> args = new Vector<String>();
                NativeBridge.getDeviceInfoFromApp("ctx", 11L, args);
                NativeBridge.getUserInfoFromApp("ctx", 12L, args);
                NativeBridge.getInfoFromApp("ctx", 13L, args);
                NativeBridge.getImageData("ctx", "http://img/1.png", 64, 64);
                NativeBridge.sendGameEventToApp("ctx", 14L, 5, args);
                NativeBridge.gameToAppJNI("testCallApp", args);
                NativeBridge.gameLoadDataFromLocal("ctx", "key");
                syncAnswer.set(NativeBridge.getAppInfoByJsonString("event", "{}"));
            }
        });
        // Eight calls are made but seven replies are awaited, because getAppInfoByJsonString
        // answers at once through its return value.
        awaitCalls("nativeAppToGame", 7);

        List<String> replies = new ArrayList<String>();
        for (NativeCalls.Call call : NativeCalls.named("nativeAppToGame")) {
            // Each nativeAppToGame call holds the reply's function name at index 0, a string array
            // at index 1 and optional bytes at index 2.
            String[] args = (String[]) call.args[1];
            replies.add(call.args[0] + " " + args[0] + " " + args[1]
                    + (call.args[2] == null ? "" : " +" + ((byte[]) call.args[2]).length + " bytes"));
        }
        // Replies come in call order. gameToAppJNI("testCallApp") is answered with the user-info
        // callback, using "context" and "0" rather than the caller's values, and the image reply
        // carries 20 bytes.
        assertEquals(Arrays.asList(
                "appGetDeviceInfoCallback ctx 11",
                "appGetUserInfoCallback ctx 12",
                "appGetInfoFromAppCallback ctx 13",
                "appGetImageDataCallback ctx http://img/1.png +20 bytes",
                "appSentEventToGame ctx 14",
                "appGetUserInfoCallback context 0",
                "appLoadDataCallback ctx key"), replies);
        // The fifth reply, at index 4, for sendGameEventToApp, carries the context, the id, the
        // event number and a small JSON string that holds that number.
        assertEquals(Arrays.asList("ctx", "14", "5", "{ \"event\":\"5\"}"),
                Arrays.asList((String[]) NativeCalls.named("nativeAppToGame").get(4).args[1]));
        assertEquals("", syncAnswer.get());
    }

    @Test
    public void gameOverShowsTheDialogThatStartsAgainOrExits() throws Exception {
        assertTrue(startApp());
        onGLThread(new Runnable() {
            @Override
            public void run() {
                // A game-over notice from the engine should bring up the "Game Over!" dialog.
                NativeBridge.onGameComeTo("ctx", 1L, 8, new Vector<String>());
            }
        });
        View tryAgain = gameOverButton("Try again");
        ImageView icon = findImage(tryAgain.getRootView());
        // The dialog's image must have loaded a real drawable, not an empty one.
        assertTrue(icon.getDrawable().getIntrinsicWidth() > 0);
        tryAgain.performClick();
        // Try again restarts the game: the second start result appears, the engine is cleared
        // once, and a second success is logged.
        assertTrue(awaitStartResults(2));
        assertEquals(2, logCount("IStartGameCallback: onStartGameSuccess"));
        assertEquals(1, NativeCalls.named("nativeClear").size());

        onGLThread(new Runnable() {
            @Override
            public void run() {
                // A second game-over notice shows the dialog again; its Exit button is expected to
                // finish the activity.
                NativeBridge.onGameComeTo("ctx", 2L, 7, new Vector<String>());
            }
        });
        gameOverButton("Exit").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameWebSocketsReachTheServerAndComeBack() throws Exception {
        assertTrue(startApp());
        final String url = servers.room.url("room1");
        onGLThread(new Runnable() {
            @Override
            public void run() {
                // Tag 7 names this socket in every later send, close and notice.
                Cocos2dxHelper.onWebSocketRequestOpenJNI(url, "", 7);
            }
        });
        awaitCalls("nativeNotifyWebSocketOnOpen", 1);
        onGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxHelper.onWebSocketRequestSendStringJNI("hello", 7);
                Cocos2dxHelper.onWebSocketRequestSendBinaryJNI(new byte[]{1, 2, 3}, 7);
            }
        });
        awaitCalls("nativeNotifyWebSocketOnBinaryMessage", 1);
        onGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxHelper.onWebSocketRequestCloseJNI(7);
                // Port 1 normally has no listener, so socket 8 is expected to report an error
                // instead of opening.
                Cocos2dxHelper.onWebSocketRequestOpenJNI("ws://127.0.0.1:1/none", "", 8);
            }
        });
        awaitCalls("nativeNotifyWebSocketOnClose", 1);
        awaitCalls("nativeNotifyWebSocketOnError", 1);

        // A Call prints as name[args], with byte arrays shown element by element.
        assertEquals("nativeNotifyWebSocketOnStringMessage[hello, 7]",
                NativeCalls.named("nativeNotifyWebSocketOnStringMessage").get(0).toString());
        assertEquals("nativeNotifyWebSocketOnBinaryMessage[[1, 2, 3], 7]",
                NativeCalls.named("nativeNotifyWebSocketOnBinaryMessage").get(0).toString());
        // In the Lua notices the tag is at index 1, unlike the JS open and close notices, where it
        // sits at index 2.
        assertEquals(7, NativeCalls.named("nativeNotifyWebSocketOnClose").get(0).args[1]);
        assertEquals(8, NativeCalls.named("nativeNotifyWebSocketOnError").get(0).args[1]);
    }

    @Test
    public void backPressWarnsOnceThenFinishes() throws Exception {
        assertTrue(startApp());

        activity.onBackPressed();
        // The first back press only shows the app_exit toast; the second one finishes the
        // activity.
        assertEquals(activity.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseResumeAndDestroyReachTheRunningEngine() throws Exception {
        assertTrue(startApp());
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The audio focus request is recorded before pausing so that resuming can be shown to make
        // a new request.
        Object focusBefore = shadowOf(audio).getLastAudioFocusRequest();

        controller.pause();
        awaitCalls("nativeOnPause", 1);
        controller.resume();
        awaitCalls("nativeOnResume", 1);
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());
        assertNotSame(focusBefore, shadowOf(audio).getLastAudioFocusRequest());

        // Destroying the activity should clear the engine and bring the launcher to its ES_CLEARED
        // state within ten seconds.
        controller.pause().stop().destroy();
        awaitCalls("nativeClear", 1);
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Cocos2dxLuaLauncher.isEngineState(Cocos2dxLuaLauncher.ES_CLEARED);
            }
        }, 10000));
    }
}

package com.fentezo.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentezo.games.login.guest.LoginData;
import com.fentezo.games.storage.LoginStore;

import org.cocos2dx.lib.lua.EngineData;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import ikxd.pkgame.PPkGameSinglePlayerGameReq;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Okio;
import servers.Servers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Write before read, the order in which the activity is expected to ask; assertArrayEquals
     * checks that order.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Folder under the app's game directory that holds this game's pkg, cache and writable
     * folders.
     */
    private static final File GAME = new File(Host.GAME_DIR, "gangqinkuai_yn_dj");

    private Servers servers;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (servers != null) {
            servers.stop();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Host.removeGameFiles();
    }

    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Runs the main looper, its clock no faster than real time, until the condition holds. */
    private static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static boolean hudDismissedAndGameShown(MainActivity activity) {
        Dialog hud = ShadowDialog.getLatestDialog();
        return !hud.isShowing() && Host.screen(activity).contains("GameView");
    }

    /**
     * Joins TextView texts depth-first, each followed by a space; for example "Please wait" and
     * "Load game resource" give "Please wait Load game resource ", which the test trims.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void storagePermissionIsAskedAndLoadingStartsOnceGranted() throws Exception {
        MainActivity activity = launch();
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // No HUD appears before the permission result arrives, and a denial shows only a toast.
        assertNull(ShadowDialog.getLatestDialog());

        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("We need access to write and read files in your phone", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        Host.grantStoragePermission();
        // The permission is granted in the shadow before the result is delivered, and the HUD then
        // shows at once.
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With no server the login fails: the HUD goes and the load starts again.
        runUntil(() -> ShadowDialog.getShownDialogs().size() == 2
                       && ShadowLog.getLogsForTag("GuestLoginController").size() >= 2);
        // The first HUD has been dismissed and a second one is showing: the failed login started
        // the load again.
        List<Dialog> huds = ShadowDialog.getShownDialogs();
        assertTrue(!huds.get(0).isShowing() && huds.get(1).isShowing());
    }

    @Test
    public void loadingShowsTheHudAndCopiesEachPkg() throws Exception {
        servers = Servers.start(RuntimeEnvironment.getApplication());
        Host.grantStoragePermission();
        final MainActivity activity = launch();
        runUntil(() -> hudDismissedAndGameShown(activity));
        // The first dialog shown is the loading HUD, and its texts are read from its view tree.
        assertEquals("Please wait Load game resource", texts(ShadowDialog.getShownDialogs().get(0).getWindow().getDecorView()).trim());
        byte[] asset;
        try (InputStream in = activity.getAssets().open("gangqinkuai_yn_dj.pkg")) {
            asset = Okio.buffer(Okio.source(in)).readByteArray();
        }
        // The copied pkg must match the bundled asset byte for byte, with cache and writable
        // folders made for the game.
        assertArrayEquals(asset, Files.readAllBytes(new File(GAME, "gangqinkuai_yn_dj.pkg").toPath()));
        assertTrue(new File(GAME, "cache/gangqinkuai_yn_dj").isDirectory());
        assertTrue(new File(GAME, "writeable/gangqinkuai_yn_dj").isDirectory());
    }

    @Test
    public void loginGivesTheGameItsAddressAndALaterLaunchReusesIt() throws Exception {
        servers = Servers.start(RuntimeEnvironment.getApplication());
        Host.grantStoragePermission();
        final MainActivity first = launch();
        runUntil(() -> hudDismissedAndGameShown(first));

        LoginData login = LoginStore.loadLoginData(first);
        // The first request to the pk server is the socket upgrade, and it carries the stored
        // login token.
        RecordedRequest upgrade = servers.pk.server.takeRequest();
        assertEquals(login.token, upgrade.getHeader("X-Auth-Token"));
        PPkGameSinglePlayerGameReq req = servers.pk.received.get(0).single_player_game_req;
        assertEquals("gangqinkuai_yn_dj", req.game_id);
        assertEquals(login.uid, req.room_id);
        // Expected room name: game id, uid and the request's sequence id joined by hyphens; the
        // engine's game URL must point at that room.
        String room = "gangqinkuai_yn_dj-" + login.uid + "-" + servers.pk.received.get(0).header.seqid;
        assertEquals(servers.room.url(room), EngineData.getData().gameURL);
        assertEquals("gangqinkuai_yn_dj", EngineData.getData().gameName);
        // The login socket's late close after the answer starts no second load.
        final long until = System.currentTimeMillis() + 2500;
        // Passes 2.5 seconds of real time so that any late close from the login socket can act;
        // only one HUD may have been shown.
        runUntil(() -> System.currentTimeMillis() > until);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        controller.pause().stop().destroy();
        final MainActivity second = launch();
        runUntil(() -> hudDismissedAndGameShown(second));
        // The login server sees a single request across both launches, so the second launch uses
        // the stored login and the same token.
        assertEquals(1, servers.login.server.getRequestCount());
        assertEquals(login.token, servers.pk.server.takeRequest().getHeader("X-Auth-Token"));
    }

    @Test
    public void anErrorReplyDismissesTheHudAndLoadsAgain() throws Exception {
        servers = Servers.start(RuntimeEnvironment.getApplication());
        LoginData stale = new LoginData();
        stale.uid = "1";
        stale.token = "stale";
        // A stored login with a stale token makes the first pk request fail with an error reply.
        LoginStore.saveLoginData(RuntimeEnvironment.getApplication(), stale);
        Host.grantStoragePermission();
        final MainActivity activity = launch();

        // Two HUDs: the error reply dismissed the first one, and the reload logged in again.
        runUntil(() -> ShadowDialog.getShownDialogs().size() == 2 && hudDismissedAndGameShown(activity));
        assertEquals("stale", servers.pk.server.takeRequest().getHeader("X-Auth-Token"));
        String fresh = LoginStore.loadLoginData(activity).token;
        assertNotEquals("stale", fresh);
        // The second upgrade carries the fresh token that the new login stored.
        assertEquals(fresh, servers.pk.server.takeRequest().getHeader("X-Auth-Token"));
    }
}

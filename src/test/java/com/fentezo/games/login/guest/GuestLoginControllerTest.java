package com.fentezo.games.login.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.fentezo.games.WebSocketEventListener;
import com.fentezo.games.permission.DeviceInfo;
import com.fentezo.games.storage.LoginStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ikxd.pkgame.IKXDPKGameUri;
import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.PPkGameSinglePlayerGameReq;
import okhttp3.mockwebserver.RecordedRequest;
import servers.Servers;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginControllerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final GuestLoginController controller = new GuestLoginController();
    private Servers servers;

    @After
    public void tearDown() throws Exception {
        if (servers != null) {
            servers.stop();
        }
    }

    /** Records the listener calls, as MainActivity receives them. */
    private static class Calls implements WebSocketEventListener {
        final List<String> calls = new ArrayList<>();
        long at;

        @Override
        public void onOpen(String url, String gameName, int gameMode) {
            record("open " + url + " " + gameName + " " + gameMode);
        }

        @Override
        public void onClose() {
            record("close");
        }

        private void record(String call) {
            calls.add((Looper.myLooper() == Looper.getMainLooper() ? "ui " : "worker ") + call);
            at = SystemClock.uptimeMillis();
        }
    }

    /** Starts a login on a worker thread, as MainActivity does, and runs the UI thread until it answers. */
    private Calls login() throws InterruptedException {
        Calls calls = start();
        long end = System.currentTimeMillis() + 30000;
        while (calls.calls.isEmpty() && System.currentTimeMillis() < end) {
            runUiThread(10);
        }
        // Late socket callbacks come within a few seconds; none may reach the listener.
        runUiThread(2500);
        return calls;
    }

    private Calls start() {
        final Calls calls = new Calls();
        new Thread(() -> controller.startLogin("gangqinkuai_yn_dj", 3, activity, calls)).start();
        return calls;
    }

    /** Runs the UI thread's clock no faster than real time. */
    private static void runUiThread(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void firstRunLogsInAndGetsTheRoomUrl_laterRunReusesTheLogin() throws Exception {
        servers = Servers.start(activity);
        Calls first = login();

        LoginData stored = LoginStore.loadLoginData(activity);
        RecordedRequest loginRequest = servers.login.server.takeRequest();
        String hdid = DeviceInfo.getHdid(activity);
        assertEquals(hdid, loginRequest.getRequestUrl().queryParameter("hdid"));
        assertEquals(hdid, loginRequest.getHeader("X-DeviceId"));
        assertEquals("1.0", loginRequest.getHeader("X-App-Ver"));
        assertEquals(stored.uid, servers.login.uidOf(stored.token));

        assertEquals(stored.token, servers.pk.server.takeRequest().getHeader("X-Auth-Token"));
        IKXDPkGameProto sent = servers.pk.received.get(0);
        PPkGameSinglePlayerGameReq req = sent.single_player_game_req;
        assertEquals(IKXDPKGameUri.kUriIKXDPKGameSinglePlayerGameReq, sent.uri);
        assertEquals("ikxd_pkgame_d", sent.header.sname);
        assertEquals("gangqinkuai_yn_dj", req.game_id);
        assertEquals(stored.uid, req.room_id);
        assertEquals(stored.nick, req.nick);
        assertEquals(stored.avatar, req.avatar_url);
        assertEquals(Long.valueOf(stored.sex), req.sex);
        assertEquals(Boolean.FALSE, req.create_nx);
        String room = "gangqinkuai_yn_dj-" + stored.uid + "-" + sent.header.seqid;
        assertEquals("[ui open " + servers.room.url(room) + " gangqinkuai_yn_dj 3]", first.calls.toString());

        Calls second = login();
        assertEquals(1, servers.login.server.getRequestCount());
        assertEquals(stored.token, servers.pk.server.takeRequest().getHeader("X-Auth-Token"));
        assertEquals(2, servers.pk.received.size());
        assertTrue(second.calls.toString(), second.calls.get(0).startsWith("ui open ws://127.0.0.1:"));
        assertEquals(1, second.calls.size());
    }

    @Test
    public void staleTokenGetsAFreshLoginAndCloseAfterADelay() throws Exception {
        servers = Servers.start(activity);
        LoginData stale = new LoginData();
        stale.uid = "1";
        stale.token = "stale";
        LoginStore.saveLoginData(activity, stale);

        long start = SystemClock.uptimeMillis();
        Calls calls = login();
        assertEquals("[ui close]", calls.calls.toString());
        assertTrue(calls.at - start >= 1000);
        assertEquals("stale", servers.pk.server.takeRequest().getHeader("X-Auth-Token"));
        String fresh = LoginStore.loadLoginData(activity).token;
        assertNotEquals("stale", fresh);

        Calls retry = login();
        assertTrue(retry.calls.toString(), retry.calls.get(0).startsWith("ui open "));
        assertEquals(fresh, servers.pk.server.takeRequest().getHeader("X-Auth-Token"));
    }

    @Test
    public void downServerClosesOnceAfterADelay() throws Exception {
        long start = SystemClock.uptimeMillis();
        Calls calls = login();
        assertEquals("[ui close]", calls.calls.toString());
        assertTrue(calls.at - start >= 1000);
    }

    @Test
    public void noCallbackOnceTheActivityFinishes() throws Exception {
        activity.finish();
        Calls calls = start();
        runUiThread(8000);
        assertTrue(calls.calls.toString(), calls.calls.isEmpty());
    }
}

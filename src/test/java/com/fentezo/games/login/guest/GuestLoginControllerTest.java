package com.fentezo.games.login.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.fentezo.games.WebSocketEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The failure path of the login as MainActivity calls it: one delayed close, none once finishing. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginControllerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final GuestLoginController controller = new GuestLoginController();

    /** Records the listener calls, as MainActivity receives them. */
    private static class Calls implements WebSocketEventListener {
        final List<String> calls = new ArrayList<>();
        long at;

        @Override
        public void onOpen(String url, String gameName, int gameMode) {
            record("open");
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
    public void downServerClosesOnceAfterADelay() throws Exception {
        long start = SystemClock.uptimeMillis();
        Calls calls = login();
        assertEquals("[ui close]", calls.calls.toString());
        assertTrue(calls.at - start >= 3000);
    }

    @Test
    public void noCallbackOnceTheActivityFinishes() throws Exception {
        activity.finish();
        Calls calls = start();
        runUiThread(8000);
        assertTrue(calls.calls.toString(), calls.calls.isEmpty());
    }
}

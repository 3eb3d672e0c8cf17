/*
 * Gets a guest login and uses it to ask the PK game server, over a web socket, for a single-player
 * game room. startLogin builds an Attempt and runs it on the calling thread. The Attempt loads the
 * stored login or fetches a new one over HTTP, builds the request proto, then connects the socket
 * and arms a reply timeout on the main looper. The socket's open callback sends the request. The
 * first matching reply, error, close or timeout calls finish, which sets the shared done flag
 * under the Attempt's lock, cancels the timeout and closes the socket, so only that first outcome
 * reaches the listener.
 */
package com.fentezo.games.login.guest;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fentezo.games.PkGameRequestBuilder;
import com.fentezo.games.R;
import com.fentezo.games.WebSocketEventListener;
import com.fentezo.games.header.HttpHeaderProvider;
import com.fentezo.games.permission.DeviceInfo;
import com.fentezo.games.permission.StringFormatter;
import com.fentezo.games.storage.LoginStore;
import com.fentezo.games.websocket.OkHttpWebSocket;
import com.fentezo.games.websocket.WebSocketCallback;
import com.squareup.wire.Wire;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import common.ERet;
import common.Header;
import ikxd.pkgame.IKXDPKGameUri;
import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.PPkGameSinglePlayerGameRes;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs in as a guest and asks the PK game server for a single-player game room. Each startLogin
 * ends in exactly one listener call on the UI thread: onOpen with the room's url, or onClose after
 * RETRY_DELAY_MS.
 */
public class GuestLoginController {
    private static final String TAG = "GuestLoginController";
    private static final String SOURCE = "app";
    /**
     * Counted from just before connect, so it bounds the connect, the send and the reply together;
     * when it runs out, the timeout runnable fails the attempt.
     */
    private static final long REPLY_TIMEOUT_MS = 15000;
    /**
     * Every failure is delivered after this delay, while a success is delivered with no delay.
     */
    private static final long RETRY_DELAY_MS = 3000;

    /**
     * Shared by all controllers; it carries the reply timeout and every delivery, so listener
     * calls run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Its 10 s connect and read timeouts bound the blocking guest login call.
     */
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public GuestLoginController() {
    }

    /**
     * Runs on a worker thread: the guest login is a blocking HTTP call.
     */
    public void startLogin(String gameId, int gameMode, Activity activity, WebSocketEventListener listener) {
        // run is called directly, not posted, so the HTTP login and the connect setup happen on
        // the caller's thread; only the outcome comes back through mainHandler.
        new Attempt(gameId, gameMode, activity, listener).run();
    }

    /**
     * Logs in as a guest and saves the login; null when the login fails.
     */
    private LoginData guestLogin(Activity activity) {
        // The device's hdid is URI-encoded so that it stays a single query value.
        String url = StringFormatter.format("%s?hdid=%s",
                                            activity.getString(R.string.guest_login_url),
                                            Uri.encode(DeviceInfo.getHdid(activity)));
        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(HttpHeaderProvider.getHeaders(activity)))
                .build();
        // try-with-resources closes the response on every path, including the early null return
        // and parse errors.
        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.e(TAG, "guest login failed: " + response.code());
                return null;
            }
            JSONObject json = new JSONObject(response.body().string());
            LoginData data = new LoginData();
            // getString throws when uid or token is missing, which lands in the catch and yields
            // null; the optional fields fall back to "" or 0 instead.
            data.uid = json.getString("uid");
            data.token = json.getString("token");
            data.nick = json.optString("nick");
            data.avatar = json.optString("avatar");
            data.sex = json.optInt("sex");
            // Saved before returning, so the next Attempt.run finds it in LoginStore and skips
            // this call.
            LoginStore.saveLoginData(activity, data);
            return data;
        } catch (Exception e) {
            Log.e(TAG, "guest login failed", e);
            return null;
        }
    }

    /**
     * The state of one startLogin. Socket callbacks after the attempt is done are ignored.
     */
    private class Attempt implements WebSocketCallback, Runnable {
        private final String gameId;
        private final int gameMode;
        private final Activity activity;
        private final WebSocketEventListener listener;
        /**
         * Posted when the socket connects and removed by finish, so it fires only when no outcome
         * arrived within REPLY_TIMEOUT_MS.
         */
        private final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "no reply from the PK game server");
                fail();
            }
        };
        private OkHttpWebSocket ws;
        private IKXDPkGameProto request;
        /**
         * Guarded by the Attempt's lock; finish sets it and nothing clears it, which makes the
         * first outcome the only one.
         */
        private boolean done;

        Attempt(String gameId, int gameMode, Activity activity, WebSocketEventListener listener) {
            this.gameId = gameId;
            this.gameMode = gameMode;
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void run() {
            // A stored login is reused first; a guest login runs only when none is stored.
            LoginData data = LoginStore.loadLoginData(activity);
            if (data == null) {
                data = guestLogin(activity);
            }
            if (data == null) {
                fail();
                return;
            }
            // The token is put on HttpHeaderProvider's static authToken field before the socket
            // request is built.
            HttpHeaderProvider.authToken = data.token;
            request = PkGameRequestBuilder.buildSinglePlayerGameProto(gameId, data.uid, data.token, SOURCE, false, data);
            if (request == null) {
                fail();
                return;
            }
            // Assigning ws and connecting under the lock means a synchronized onOpen from another
            // thread waits until ws is set, and finish cannot miss the socket it has to close.
            synchronized (this) {
                ws = new OkHttpWebSocket(activity);
                mainHandler.postDelayed(timeout, REPLY_TIMEOUT_MS);
                ws.connect(activity.getString(R.string.pk_game_ws_url), "", this);
            }
        }

        /**
         * Marks the attempt done and closes its socket; false when it was done already.
         */
        private synchronized boolean finish() {
            // A second outcome stops here; ws.close below can itself lead to onClose, which then
            // returns at this point.
            if (done) {
                return false;
            }
            done = true;
            mainHandler.removeCallbacks(timeout);
            if (ws != null) {
                ws.close();
            }
            return true;
        }

        private void fail() {
            // Only the call that actually finished delivers, so a failure after a success adds
            // nothing.
            if (finish()) {
                deliver(null, RETRY_DELAY_MS);
            }
        }

        private void deliver(final String url, long delay) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When the activity is finishing, no listener call is made.
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (url != null) {
                        listener.onOpen(url, gameId, gameMode);
                    } else {
                        listener.onClose();
                    }
                }
            }, delay);
        }

        @Override
        public synchronized void onOpen(String type) {
            if (!done) {
                // The request goes out only once the socket is open; after a timeout or an error,
                // done is set and nothing is sent.
                ws.send(IKXDPkGameProto.ADAPTER.encode(request));
            }
        }

        @Override
        public void onBinaryMessage(byte[] bytes) {
            IKXDPkGameProto reply;
            try {
                reply = IKXDPkGameProto.ADAPTER.decode(bytes);
            } catch (Exception e) {
                Log.e(TAG, "undecodable reply", e);
                return;
            }
            // Replies of other kinds, or with a seqid other than this request's, are dropped and
            // the wait goes on, still bounded by the timeout.
            if (reply.uri != IKXDPKGameUri.kUriIKXDPKGameSinglePlayerGameRes || reply.header == null
                || !request.header.seqid.equals(reply.header.seqid)) {
                return;
            }
            // A missing code counts as Header.DEFAULT_CODE.
            long code = Wire.get(reply.header.code, Header.DEFAULT_CODE);
            PPkGameSinglePlayerGameRes res = reply.single_player_game_res;
            // Success needs all four: the success code, a response body, a resource and a
            // non-empty url; anything else is handled as a failure.
            if (code == ERet.kRetSuccess.getValue() && res != null && res.resource != null
                && !TextUtils.isEmpty(res.resource.url)) {
                if (finish()) {
                    deliver(res.resource.url, 0);
                }
                return;
            }
            Log.e(TAG, "PK game server answered code " + code);
            if (finish()) {
                // guestLogin blocks on HTTP here, on the thread that delivered the message, and
                // saves the new login before the failure is delivered.
                if (code == ERet.kRetErrCookie.getValue() || code == ERet.kRetErrUnauthorized.getValue()) {
                    // The stored token is stale: the next attempt uses a fresh login.
                    guestLogin(activity);
                }
                deliver(null, RETRY_DELAY_MS);
            }
        }

        @Override
        public void onStringMessage(String message) {
        }

        @Override
        public void onError(String error) {
            Log.e(TAG, "PK game socket error: " + error);
            fail();
        }

        @Override
        public void onClose(String reason) {
            // A close before any reply fails the attempt; after finish it does nothing more.
            fail();
        }
    }
}

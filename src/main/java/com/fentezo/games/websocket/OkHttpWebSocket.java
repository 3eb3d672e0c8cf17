/*
 * Implements WebSocketConnection on an OkHttp client and relays its events to one
 * WebSocketCallback. connect stores the callback and builds the upgrade request from provider
 * headers plus protocol and channel headers. It then closes any earlier socket and opens a new
 * one. The new socket's listener forwards open and message events at once, but close and failure
 * events one second later on the main thread. send and close act on the socket from the latest
 * connect, so connect must come first.
 */
package com.fentezo.games.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import com.fentezo.games.header.HttpHeaderProvider;

public class OkHttpWebSocket implements WebSocketConnection {
    /**
     * Shared by all instances; runs the delayed close and error notices on the main looper.
     */
    private static final Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private OkHttpClient client;
    private Context context;
    private WebSocket socket;
    private WebSocketCallback callback;

    OkHttpWebSocket() {
        // Each timeout is 20 s, and the 20 s ping interval makes OkHttp send pings, so an
        // unresponsive peer ends in onFailure.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .writeTimeout(20000, TimeUnit.MILLISECONDS)
                .pingInterval(20000, TimeUnit.MILLISECONDS);
        client = builder.build();
    }

    public OkHttpWebSocket(Context context) {
        this();
        this.context = context;
    }

    @Override
    public void send(String message) {
        socket.send(message);
    }

    @Override
    public void close() {
        // Code 1000 is the WebSocket protocol's normal-closure status; the close notice arrives
        // later through the listener.
        socket.close(1000, "");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.d("WebSocketDirect", "WebSocketDirect.finalize: " + this);
    }

    @Override
    public void connect(String uri, String type, WebSocketCallback callback) {
        this.callback = callback;
        // Copied into a new map so the added headers don't alter the provider's map; type must be
        // non-null, and an empty type requests no subprotocol.
        Map<String, String> headers = new ConcurrentHashMap<>(HttpHeaderProvider.getHeaders(context));
        if (!type.isEmpty()) {
            headers.put("Sec-WebSocket-Protocol", type);
        }
        headers.put("X-App-Channel", "offical");
        Request request = new Request.Builder()
                .get()
                .headers(Headers.of(headers))
                .url(uri)
                .build();
        // A previous socket is closed before the field is overwritten with the new one.
        if (socket != null) {
            close();
        }

        socket = client.newWebSocket(request, new WebSocketListener() {

            // Ensures onClose is delivered only once
            private boolean notified = false;

            @Override
            public void onClosed(final WebSocket webSocket, final int code, final String reason) {
                super.onClosed(webSocket, code, reason);

                Log.d("WebSocketDirect", "OkHttpClient, websocket.onClosed code = " + code + " [webSocket]:" + webSocket.hashCode());

                // Delayed by 1000 ms and run on the main looper; the flag is read and set only in
                // these main-thread runnables, so onClose fires once even if both close and
                // failure occur for this socket.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!notified) {
                            OkHttpWebSocket.this.callback.onClose(reason);
                            notified = true;
                        }
                    }
                }, 1000);

            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                Log.d("WebSocketDirect", "OkHttpClient, websocket.onClosing code " + code + " [webSocket]:" + webSocket.hashCode());
                super.onClosing(webSocket, code, reason);
            }

            @Override
            public void onFailure(final WebSocket webSocket, final Throwable t, final Response response) {
                super.onFailure(webSocket, t, response);

                t.printStackTrace();

                Log.d("WebSocketDirect", "OkHttpClient, websocket.onFailure [webSocket]:" + webSocket.hashCode());

                final String message = t.toString();

                // Each failure reports onError, then onClose with an empty reason unless a close
                // was already delivered for this socket.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpWebSocket.this.callback.onError(message);
                        if (!notified) {
                            OkHttpWebSocket.this.callback.onClose("");
                            notified = true;
                        }
                    }
                }, 1000);
            }

            @Override
            public void onMessage(final WebSocket webSocket, final String text) {
                super.onMessage(webSocket, text);
                // Text frames go to the callback at once on OkHttp's listener thread, without the
                // main-thread hop the close path uses.
                OkHttpWebSocket.this.callback.onStringMessage(text);
            }

            @Override
            public void onOpen(final WebSocket webSocket, final Response response) {
                super.onOpen(webSocket, response);

                // Defaults to "" when the server selected no subprotocol.
                String selectedType = response.header("Sec-WebSocket-Protocol", "");

                Log.d("WebSocketDirect", "OkHttpClient, websocket.onOpen(" + webSocket.request().url() + "), selectedProtocol: " + selectedType
                        + " [webSocket]:" + webSocket.hashCode());

                OkHttpWebSocket.this.callback.onOpen(selectedType);
            }

            @Override
            public void onMessage(final WebSocket webSocket, final ByteString bytes) {
                super.onMessage(webSocket, bytes);
                OkHttpWebSocket.this.callback.onBinaryMessage(bytes.toByteArray());
            }
        });
    }

    @Override
    public void send(byte[] bytes) {
        // Wraps the whole array as one binary frame.
        socket.send(ByteString.of(bytes, 0, bytes.length));
    }
}

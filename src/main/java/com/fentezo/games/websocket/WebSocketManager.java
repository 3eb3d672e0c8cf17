/*
 * Tracks WebSocket connections by a caller-chosen integer id and forwards each connection's events
 * to a WebSocketNotifier, tagged with that id. connect registers a new socket before opening it,
 * send and close look it up by id under a lock, and a close event removes it again. The registry
 * is static, so every manager instance shares it.
 */
package com.fentezo.games.websocket;

import android.util.Log;

import java.util.HashMap;

public class WebSocketManager {
    private static final String TAG = "WebSocketManager";
    /**
     * Guarded by synchronizing on itself; entries live from connect until their close event or
     * closeAll.
     */
    private static final HashMap<Integer, WebSocketConnection> connections = new HashMap<>();
    private WebSocketNotifier notifier;

    public WebSocketManager(WebSocketNotifier notifier) {
        this.notifier = notifier;
    }

    public void connect(final String uri, final String type, final int id) {
        // Registered before connect runs, so sends and closes for this id find the socket while it
        // is still opening; an existing entry under the same id is replaced.
        final WebSocketConnection websocket = WebSocketFactory.create(0);
        synchronized (connections) {
            connections.put(id, websocket);
        }
        websocket.connect(uri, type, new WebSocketCallback() {
            @Override
            public void onOpen(String selectedType) {
                Log.d(TAG, "onWebSocketOpen: " + id);

                if (notifier != null) {
                    notifier.notifyWebSocketOnOpen(selectedType, id);
                }
            }

            @Override
            public void onStringMessage(String text) {

                if (notifier != null) {
                    notifier.notifyWebSocketOnStringMessage(text, id);
                }
            }

            @Override
            public void onError(String errorMsg) {
                Log.d(TAG, "onWebSocketError: " + id);
                if (notifier != null) {
                    notifier.notifyWebSocketOnError(errorMsg, id);
                }
            }

            @Override
            public void onClose(String msg) {
                Log.d(TAG, "onWebSocketClose: " + id);
                if (notifier != null) {
                    notifier.notifyWebSocketOnClose(msg, id);
                }
                // Removal happens after the notifier has been told, and does nothing if closeAll
                // already cleared the map.
                synchronized (connections) {
                    if (connections.containsKey(id)) {
                        connections.remove(id);
                    }
                }
                Log.d(TAG, "onWebSocketClose size: " + connections.size());
            }

            @Override
            public void onBinaryMessage(byte[] bytes) {
                if (notifier != null) {
                    notifier.notifyWebSocketOnBinaryMessage(bytes, id);
                }
            }
        });
    }

    public void sendString(String message, final int id) {
        synchronized (connections) {
            // Unknown or already removed ids are ignored silently.
            if (connections.containsKey(id)) {
                WebSocketConnection websocket = connections.get(id);
                websocket.send(message);
            }
        }
    }

    public void sendBytes(byte[] bytes, final int id) {
        synchronized (connections) {
            if (connections.containsKey(id)) {
                WebSocketConnection websocket = connections.get(id);
                websocket.send(bytes);
            }
        }
    }

    /**
     * Only starts the close; the entry stays until the socket's close event removes it.
     */
    public void close(final int id) {
        synchronized (connections) {
            if (connections.containsKey(id)) {
                WebSocketConnection websocket = connections.get(id);
                websocket.close();
            }
        }
    }

    public void closeAll() {
        synchronized (connections) {
            for (WebSocketConnection connection : connections.values()) {
                connection.close();
            }
            // Cleared right away; later close events still reach the notifier but find nothing to
            // remove.
            connections.clear();
        }
    }
}

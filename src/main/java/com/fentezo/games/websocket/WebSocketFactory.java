package com.fentezo.games.websocket;

/**
 * Returns an OkHttpWebSocket for type 0 and null for any other type.
 */
public class WebSocketFactory {
    public static WebSocketConnection create(int type) {
        if (type == 0) {
            return new OkHttpWebSocket();
        }
        return null;
    }
}

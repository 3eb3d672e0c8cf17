package com.fentezo.games.websocket;

/**
 * Socket operations: connect with a subprotocol and callback, send text or bytes, close.
 */
public interface WebSocketConnection {
    void send(String message);

    void connect(String uri, String type, WebSocketCallback callback);

    void send(byte[] bytes);

    void close();
}

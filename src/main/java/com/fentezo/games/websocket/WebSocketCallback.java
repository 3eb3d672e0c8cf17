package com.fentezo.games.websocket;

/**
 * Receives one connection's events: open with the selected subprotocol, text and binary messages,
 * errors and close.
 */
public interface WebSocketCallback {
    void onOpen(String type);

    void onStringMessage(String message);

    void onError(String error);

    void onClose(String reason);

    void onBinaryMessage(byte[] bytes);
}

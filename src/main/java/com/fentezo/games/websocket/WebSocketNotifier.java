package com.fentezo.games.websocket;

/**
 * Receives WebSocketManager's socket events, each tagged with the integer id its connection was
 * opened under.
 */
public interface WebSocketNotifier {
    void notifyWebSocketOnBinaryMessage(byte[] bytes, final int id);

    void notifyWebSocketOnClose(String reason, int id);

    void notifyWebSocketOnError(String errorMsg, int id);

    void notifyWebSocketOnOpen(String selectedType, int id);

    void notifyWebSocketOnStringMessage(String text, int id);
}

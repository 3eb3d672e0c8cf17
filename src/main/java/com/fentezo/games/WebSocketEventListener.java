package com.fentezo.games;

/*** webSocket handler侦听  */
public interface WebSocketEventListener {
    /**
     * nativeHashCode identifies the socket, as in the bridge's websocket callbacks.
     */
    void onOpen(String url, String wsArg, int nativeHashCode);
    void onClose();
}

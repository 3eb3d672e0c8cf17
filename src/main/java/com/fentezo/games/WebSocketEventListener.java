/*
 * Callback pair for a websocket opening, carrying game url, name and mode, and for its close.
 */
package com.fentezo.games;

/*** webSocket handler侦听  */
public interface WebSocketEventListener {
    void onOpen(String gameUrl, String gameName, int gameMode);
    void onClose();
}

/*
 * Deferred text-message delivery for one WebSocket connection: the message is captured with its
 * launcher and connection ids and passed on when the task executes.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class JsWebSocketMessageTask implements Runnable {
    public final int gameLauncherID;

    /**
     * The text is passed through unchanged; no length or null check is made here.
     */
    public final String message;

    public final int connectionId;

    public JsWebSocketMessageTask(int gameLauncherID, String message, int connectionId) {
        this.gameLauncherID = gameLauncherID;
        this.message = message;
        this.connectionId = connectionId;
    }

    @Override
    public void run() {
        // Captures the three arguments so notifyWebSocketOnStringMessage runs with them when this
        // task executes.
        Cocos2dxHelper.notifyWebSocketOnStringMessage(gameLauncherID, message, connectionId);
    }
}

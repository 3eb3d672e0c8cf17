/*
 * Deferred WebSocket close notification: the launcher id, the close text and the connection id are
 * captured once and delivered to Cocos2dxHelper by run().
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class JsWebSocketCloseTask implements Runnable {
    public final int gameLauncherID;

    /**
     * Held as one String; this class does not split or parse it into separate parts.
     */
    public final String codeAndReason;

    public final int connectionId;

    public JsWebSocketCloseTask(int gameLauncherID, String codeAndReason, int connectionId) {
        this.gameLauncherID = gameLauncherID;
        this.codeAndReason = codeAndReason;
        this.connectionId = connectionId;
    }

    @Override
    public void run() {
        // Calls notifyWebSocketOnClose with the three captured arguments when this task executes.
        Cocos2dxHelper.notifyWebSocketOnClose(gameLauncherID, codeAndReason, connectionId);
    }
}

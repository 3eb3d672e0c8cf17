/*
 * Runnable that stores a launcher ID, a binary payload and a connection ID. When run, on whichever
 * thread runs it, it passes them to notifyWebSocketOnBinaryMessage.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class JsWebSocketBinaryTask implements Runnable {
    public final int gameLauncherID;
    public final byte[] data;
    public final int connectionId;

    public JsWebSocketBinaryTask(int gameLauncherID, byte[] data, int connectionId) {
        this.gameLauncherID = gameLauncherID;
        this.data = data;
        this.connectionId = connectionId;
    }

    @Override
    public void run() {
        Cocos2dxHelper.notifyWebSocketOnBinaryMessage(gameLauncherID, data, connectionId);
    }
}

package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

/**
 * Captures the three arguments so notifyWebSocketOnError runs with them later, on whichever thread runs
 * this task.
 */
public final class JsWebSocketErrorTask implements Runnable {
    public final int gameLauncherID;

    public final String error;

    public final int connectionId;

    public JsWebSocketErrorTask(int gameLauncherID, String error, int connectionId) {
        this.gameLauncherID = gameLauncherID;
        this.error = error;
        this.connectionId = connectionId;
    }

    @Override
    public void run() {
        Cocos2dxHelper.notifyWebSocketOnError(gameLauncherID, error, connectionId);
    }
}

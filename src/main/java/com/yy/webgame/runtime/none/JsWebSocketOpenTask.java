/*
 * Deferred WebSocket open notification that keeps the launcher id, the protocol string and the
 * connection id until the executing thread calls run().
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class JsWebSocketOpenTask implements Runnable {
    public final int gameLauncherID;
    public final String protocol;
    public final int connectionId;

    /**
     * The fields are final, so a queued task forwards the values from its construction even if the
     * caller's variables change later.
     */
    public JsWebSocketOpenTask(int gameLauncherID, String protocol, int connectionId) {
        this.gameLauncherID = gameLauncherID;
        this.protocol = protocol;
        this.connectionId = connectionId;
    }

    public void run() {
        // Forwards gameLauncherID, protocol and connectionId unchanged to notifyWebSocketOnOpen, and nothing is checked here.
        Cocos2dxHelper.notifyWebSocketOnOpen(this.gameLauncherID, this.protocol, this.connectionId);
    }
}

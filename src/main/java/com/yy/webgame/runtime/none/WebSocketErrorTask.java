/*
 * Forwards a WebSocket error message and its connection id to the native side through
 * nativeNotifyWebSocketOnError when run. The constructor only stores both values.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxHelper;

public final class WebSocketErrorTask implements Runnable {
    public final String message;
    public final int connectionId;

    public WebSocketErrorTask(String message, int connectionId) {
        this.message = message;
        this.connectionId = connectionId;
    }

    public void run() {
        Cocos2dxHelper.nativeNotifyWebSocketOnError(this.message, this.connectionId);
    }
}

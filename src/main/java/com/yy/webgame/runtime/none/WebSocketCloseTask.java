/*
 * Forwards a WebSocket close message and its connection id to the native side through
 * nativeNotifyWebSocketOnClose when run. The constructor only stores both values.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxHelper;

public final class WebSocketCloseTask implements Runnable {
    public final String message;
    public final int connectionId;

    public WebSocketCloseTask(String message, int connectionId) {
        this.message = message;
        this.connectionId = connectionId;
    }

    public void run() {
        Cocos2dxHelper.nativeNotifyWebSocketOnClose(this.message, this.connectionId);
    }
}

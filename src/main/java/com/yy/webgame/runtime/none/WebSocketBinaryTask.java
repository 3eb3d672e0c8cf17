/*
 * Forwards a received binary WebSocket message and its connection id to the native side through
 * nativeNotifyWebSocketOnBinaryMessage when run. The byte array is passed as stored.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxHelper;

public final class WebSocketBinaryTask implements Runnable {
    public final byte[] data;
    public final int connectionId;

    public WebSocketBinaryTask(byte[] data, int connectionId) {
        this.data = data;
        this.connectionId = connectionId;
    }

    public void run() {
        Cocos2dxHelper.nativeNotifyWebSocketOnBinaryMessage(data, connectionId);
    }
}

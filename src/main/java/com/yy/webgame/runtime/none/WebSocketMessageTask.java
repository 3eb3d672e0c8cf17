/*
 * Carries a text WebSocket message and its connection id, and passes both to
 * Cocos2dxHelper.nativeNotifyWebSocketOnStringMessage on the thread that runs it.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxHelper;

public final class WebSocketMessageTask implements Runnable {
    public final String message;
    public final int connectionId;

    public WebSocketMessageTask(String message, int connectionId) {
        this.message = message;
        this.connectionId = connectionId;
    }

    @Override
    public void run() {
        Cocos2dxHelper.nativeNotifyWebSocketOnStringMessage(this.message, this.connectionId);
    }
}

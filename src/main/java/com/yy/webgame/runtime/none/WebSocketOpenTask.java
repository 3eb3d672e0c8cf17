/*
 * Carries a URL and connection id, and reports the open to
 * Cocos2dxHelper.nativeNotifyWebSocketOnOpen on the thread that runs it.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxHelper;

public final class WebSocketOpenTask implements Runnable {
    public final String url;
    public final int connectionId;

    public WebSocketOpenTask(String url, int connectionId) {
        this.url = url;
        this.connectionId = connectionId;
    }

    @Override
    public void run() {
        Cocos2dxHelper.nativeNotifyWebSocketOnOpen(this.url, this.connectionId);
    }
}

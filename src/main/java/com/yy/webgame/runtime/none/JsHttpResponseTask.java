package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class JsHttpResponseTask implements Runnable {
    public final int gameLauncherID;

    public final int type;

    public final String header;

    public final byte[] data;

    public final int requestId;

    /**
     * All five values are captured at construction. data is kept by reference, so later changes
     * to the array are visible when run() executes.
     */
    public JsHttpResponseTask(int gameLauncherID, int type, String header, byte[] data, int requestId) {
        this.gameLauncherID = gameLauncherID;
        this.type = type;
        this.header = header;
        this.data = data;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        Cocos2dxHelper.notifyHttpConnectionResponse(gameLauncherID, type, header, data, requestId);
    }
}

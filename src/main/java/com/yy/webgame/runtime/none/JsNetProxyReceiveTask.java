package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class JsNetProxyReceiveTask implements Runnable {
    public final int gameLauncherID;
    public final String url;
    public final String header;
    public final byte[] data;

    public JsNetProxyReceiveTask(int gameLauncherID, String url, String header, byte[] data) {
        this.gameLauncherID = gameLauncherID;
        this.url = url;
        this.header = header;
        this.data = data;
    }

    /**
     * Hands gameLauncherID, url, header and data unchanged to notifyReceiveDataFromNetProxy. The byte array is not copied
     * here.
     */
    public void run() {
        Cocos2dxHelper.notifyReceiveDataFromNetProxy(this.gameLauncherID, this.url, this.header, this.data);
    }
}

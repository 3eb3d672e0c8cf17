package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class JsNetProxyReceiveTask implements Runnable {
    public final int id;
    public final String name;
    public final String text;
    public final byte[] data;

    public JsNetProxyReceiveTask(int i, String n, String te, byte[] d) {
        this.id = i;
        this.name = n;
        this.text = te;
        this.data = d;
    }

    /**
     * Hands id, name, text and data unchanged to notifyReceiveDataFromNetProxy. The byte array is not copied
     * here.
     */
    public void run() {
        Cocos2dxHelper.notifyReceiveDataFromNetProxy(this.id, this.name, this.text, this.data);
    }
}

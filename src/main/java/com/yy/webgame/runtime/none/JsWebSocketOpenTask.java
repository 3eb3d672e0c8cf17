package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class JsWebSocketOpenTask implements Runnable {
    public final int id;
    public final String text;
    public final int code;

    public JsWebSocketOpenTask(int i, String te, int c) {
        this.id = i;
        this.text = te;
        this.code = c;
    }

    public void run() {
        // Forwards id, text and code unchanged to notifyWebSocketOnOpen, and nothing is checked here.
        Cocos2dxHelper.notifyWebSocketOnOpen(this.id, this.text, this.code);
    }
}

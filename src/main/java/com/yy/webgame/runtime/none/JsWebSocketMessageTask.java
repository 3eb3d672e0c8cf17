package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class JsWebSocketMessageTask implements Runnable {
    public final int code;

    public final String textValue;

    public final int level;

    public JsWebSocketMessageTask(int code, String textValue, int level) {
        this.code = code;
        this.textValue = textValue;
        this.level = level;
    }

    @Override
    public void run() {
        // Captures the three arguments so notifyWebSocketOnStringMessage runs with them when this
        // task executes.
        Cocos2dxHelper.notifyWebSocketOnStringMessage(code, textValue, level);
    }
}

package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class JsWebSocketCloseTask implements Runnable {
    public final int code;

    public final String textValue;

    public final int level;

    public JsWebSocketCloseTask(int code, String textValue, int level) {
        this.code = code;
        this.textValue = textValue;
        this.level = level;
    }

    @Override
    public void run() {
        // Calls notifyWebSocketOnClose with the three captured arguments when this task executes.
        Cocos2dxHelper.notifyWebSocketOnClose(code, textValue, level);
    }
}

package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

/**
 * Captures the three arguments so notifyWebSocketOnError runs with them later, on whichever thread runs
 * this task.
 */
public final class JsWebSocketErrorTask implements Runnable {
    public final int intValue;

    public final String textValue;

    public final int level;

    public JsWebSocketErrorTask(int intValue, String textValue, int level) {
        this.intValue = intValue;
        this.textValue = textValue;
        this.level = level;
    }

    @Override
    public void run() {
        Cocos2dxHelper.notifyWebSocketOnError(intValue, textValue, level);
    }
}

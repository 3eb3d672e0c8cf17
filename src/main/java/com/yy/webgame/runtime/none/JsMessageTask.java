package com.yy.webgame.runtime.none;

import java.util.Map;

import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class JsMessageTask implements Runnable {
    public final int id;
    public final String message;
    public final Map params;
    public final int flag;

    public JsMessageTask(int id, String message, Map params, int flag) {
        this.id = id;
        this.message = message;
        this.params = params;
        this.flag = flag;
    }

    public void run() {
        // Exceptions from the call are printed and swallowed, so one bad message cannot escape
        // run() on the thread executing this task.
        try {
            Cocos2dxHelper.sendMessageToGame(this.id, this.message, this.params, this.flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

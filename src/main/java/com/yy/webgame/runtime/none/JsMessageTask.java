package com.yy.webgame.runtime.none;

import java.util.Map;

import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class JsMessageTask implements Runnable {
    public final int id;
    public final String message;
    public final Map params;
    public final int flag;

    public JsMessageTask(int i, String msg, Map p, int f) {
        this.id = i;
        this.message = msg;
        this.params = p;
        this.flag = f;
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

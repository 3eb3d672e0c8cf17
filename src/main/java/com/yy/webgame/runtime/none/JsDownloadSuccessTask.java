package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

/**
 * Captures four arguments so that Cocos2dxHelper.notifyDownloadFileSuccess runs later on the thread executing this task.
 */
public final class JsDownloadSuccessTask implements Runnable {
    public final int id;
    public final String message;
    public final boolean flag;
    public final int code;

    public JsDownloadSuccessTask(int id, String message, boolean flag, int code) {
        this.id = id;
        this.message = message;
        this.flag = flag;
        this.code = code;
    }

    @Override
    public void run() {
        Cocos2dxHelper.notifyDownloadFileSuccess(this.id, this.message, this.flag, this.code);
    }
}

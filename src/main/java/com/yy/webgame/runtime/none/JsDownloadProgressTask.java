package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

/**
 * Captures four ints so that Cocos2dxHelper.notifyDownloadFileProgress runs later on the thread executing this task.
 */
public final class JsDownloadProgressTask implements Runnable {
    public final int id;
    public final int param1;
    public final int param2;
    public final int param3;

    public JsDownloadProgressTask(int id, int param1, int param2, int param3) {
        this.id = id;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
    }

    @Override
    public void run() {
        Cocos2dxHelper.notifyDownloadFileProgress(this.id, this.param1, this.param2, this.param3);
    }
}

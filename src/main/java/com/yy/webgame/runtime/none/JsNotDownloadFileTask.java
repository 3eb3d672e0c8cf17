package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

/**
 * Defers Cocos2dxHelper.notifyNotDownloadFileRequest(id, value) to the thread that runs this task.
 */
public final class JsNotDownloadFileTask implements Runnable {
    public final int id;
    public final int value;

    public JsNotDownloadFileTask(int id, int value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public void run() {
        Cocos2dxHelper.notifyNotDownloadFileRequest(this.id, this.value);
    }
}

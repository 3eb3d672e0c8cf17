package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

/**
 * Same fields as JsNotDownloadFileTask, but this one calls Cocos2dxHelper.notifyDownloadFileFailure.
 */
public final class JsDownloadFailureTask implements Runnable {
    public final int id;
    public final int value;

    public JsDownloadFailureTask(int id, int value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public void run() {
        Cocos2dxHelper.notifyDownloadFileFailure(this.id, this.value);
    }
}

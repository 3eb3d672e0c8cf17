/*
 * Deferred download-success report: the launcher id, tempPath, overwrite and downloadId are fixed
 * at construction and handed to Cocos2dxHelper together when the task runs.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

/**
 * Captures four arguments so that Cocos2dxHelper.notifyDownloadFileSuccess runs later on the thread executing this task.
 */
public final class JsDownloadSuccessTask implements Runnable {
    public final int gameLauncherID;
    public final String tempPath;
    public final boolean overwrite;
    public final int downloadId;

    public JsDownloadSuccessTask(int gameLauncherID, String tempPath, boolean overwrite, int downloadId) {
        this.gameLauncherID = gameLauncherID;
        this.tempPath = tempPath;
        this.overwrite = overwrite;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        // Arguments go through unchanged, and a null tempPath is passed on as is.
        Cocos2dxHelper.notifyDownloadFileSuccess(this.gameLauncherID, this.tempPath, this.overwrite, this.downloadId);
    }
}

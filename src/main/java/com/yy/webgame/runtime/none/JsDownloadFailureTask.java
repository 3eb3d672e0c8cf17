/*
 * Runnable that carries a download failure, as a launcher id and a download id, to Cocos2dxHelper
 * on whichever thread executes it.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

/**
 * Same fields as JsNotDownloadFileTask, but this one calls Cocos2dxHelper.notifyDownloadFileFailure.
 */
public final class JsDownloadFailureTask implements Runnable {
    public final int gameLauncherID;
    public final int downloadId;

    public JsDownloadFailureTask(int gameLauncherID, int downloadId) {
        this.gameLauncherID = gameLauncherID;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        // Both ints are forwarded unchanged; nothing here checks that the ids are valid.
        Cocos2dxHelper.notifyDownloadFileFailure(this.gameLauncherID, this.downloadId);
    }
}

/*
 * Immutable two-int task that, when executed, hands its launcher id and download id to
 * Cocos2dxHelper; it holds no other state.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

/**
 * Defers Cocos2dxHelper.notifyNotDownloadFileRequest(gameLauncherID, downloadId) to the thread that runs this task.
 */
public final class JsNotDownloadFileTask implements Runnable {
    public final int gameLauncherID;
    public final int downloadId;

    /**
     * Either id may be any int, since both are stored and later forwarded without checks.
     */
    public JsNotDownloadFileTask(int gameLauncherID, int downloadId) {
        this.gameLauncherID = gameLauncherID;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        Cocos2dxHelper.notifyNotDownloadFileRequest(this.gameLauncherID, this.downloadId);
    }
}

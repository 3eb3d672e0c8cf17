/*
 * Deferred download-progress report: the constructor freezes four ints, and run() forwards them to
 * Cocos2dxHelper in the same order.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

/**
 * Captures four ints so that Cocos2dxHelper.notifyDownloadFileProgress runs later on the thread executing this task.
 */
public final class JsDownloadProgressTask implements Runnable {
    public final int gameLauncherID;
    public final int currentProgress;
    public final int totalWriteBytes;
    public final int totalExpectedBytes;

    /**
     * The fields are final primitives, so each task keeps the values from the moment it was built.
     * The task never recomputes, clamps or compares them, even when totalWriteBytes exceeds
     * totalExpectedBytes.
     */
    public JsDownloadProgressTask(int gameLauncherID, int currentProgress, int totalWriteBytes, int totalExpectedBytes) {
        this.gameLauncherID = gameLauncherID;
        this.currentProgress = currentProgress;
        this.totalWriteBytes = totalWriteBytes;
        this.totalExpectedBytes = totalExpectedBytes;
    }

    @Override
    public void run() {
        Cocos2dxHelper.notifyDownloadFileProgress(this.gameLauncherID, this.currentProgress, this.totalWriteBytes, this.totalExpectedBytes);
    }
}

package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.ICocos2dxLauncherCallback;

/**
 * Posted to the UI thread when CocosJsLauncher.init rejects its config; reports the start failure
 * when a callback is set.
 */
public class InitErrorTask implements Runnable {
    public final CocosJsLauncher owner;
    public final int code;
    public final String message;

    public InitErrorTask(CocosJsLauncher owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        ICocos2dxLauncherCallback callback = CocosJsLauncher.getCallback(this.owner);
        if (callback != null) {
            callback.onStartGameFailure(this.code, this.message);
        }
    }
}

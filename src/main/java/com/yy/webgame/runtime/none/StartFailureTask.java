package com.yy.webgame.runtime.none;

import com.yy.webgame.runtime.GameLauncherConstants;

import org.cocos2dx.lib.ICocos2dxLauncherCallback;
import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class StartFailureTask implements Runnable {
    public final ICocos2dxLauncherCallback callback;
    public final int gameLauncherID;

    public StartFailureTask(ICocos2dxLauncherCallback callback, int gameLauncherID) {
        this.callback = callback;
        this.gameLauncherID = gameLauncherID;
    }

    public void run() {
        // The callback must be non-null here. The start error message stored for gameLauncherID
        // is reported.
        this.callback.onStartGameFailure(GameLauncherConstants.ERROR_FAILED_TO_INIT_ENGINE, Cocos2dxHelper.getStartGameErrorMsg(this.gameLauncherID));
    }
}

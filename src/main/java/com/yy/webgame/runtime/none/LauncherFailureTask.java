package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public class LauncherFailureTask implements Runnable {

    public final Cocos2dxLuaLauncher launcher;

    public final int code;

    public final String message;

    public LauncherFailureTask(Cocos2dxLuaLauncher launcher, int code, String message) {
        this.launcher = launcher;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // With launcher.mLauncherCallback null, the failure is dropped silently. Unlike the success
        // task, nothing is logged.
        if (this.launcher.mLauncherCallback == null)
            return;
        this.launcher.mLauncherCallback.onStartGameFailure(this.code, this.message);
    }

}

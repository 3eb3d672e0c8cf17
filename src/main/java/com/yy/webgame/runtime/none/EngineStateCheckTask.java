package com.yy.webgame.runtime.none;

import com.yy.webgame.runtime.GameLauncherConstants;

import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public class EngineStateCheckTask implements Runnable {
    public final Cocos2dxLuaLauncher launcher;
    
    public EngineStateCheckTask(Cocos2dxLuaLauncher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        boolean haveEngine = Cocos2dxLuaLauncher.isEngineState(Cocos2dxLuaLauncher.ES_NATIVE_CLEAR_START);

        // The launcher is touched only when the state check fails, and mExitErrorCode is assigned
        // before clearNativeEngine(null) runs.
        if (!haveEngine) {
            this.launcher.mExitErrorCode = GameLauncherConstants.EXIT_ERROR_DETACH_GAME_VIEW;
            this.launcher.clearNativeEngine(null);
        }
    }
}

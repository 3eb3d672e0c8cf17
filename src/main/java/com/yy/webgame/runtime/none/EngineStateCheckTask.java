package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public class EngineStateCheckTask implements Runnable {
    public final Cocos2dxLuaLauncher launcher;
    
    public EngineStateCheckTask(Cocos2dxLuaLauncher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        boolean haveEngine = Cocos2dxLuaLauncher.isEngineState((byte)5);

        // The launcher is touched only when the state check fails, and mExitErrorCode is assigned
        // before clearNativeEngine(null) runs.
        if (!haveEngine) {
            this.launcher.mExitErrorCode = 1;
            this.launcher.clearNativeEngine(null);
        }
    }
}

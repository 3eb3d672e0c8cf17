/*
 * Runnable that reports a successful game start to the launcher's callback. The callback is read
 * when run executes; if it is null, an error is logged and nothing else happens.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public class LauncherSuccessTask implements Runnable {

    public final Cocos2dxLuaLauncher launcher;

    public LauncherSuccessTask(Cocos2dxLuaLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // With launcher.mLauncherCallback null, the success is logged and dropped instead of
        // throwing NullPointerException.
        if (this.launcher.mLauncherCallback == null) {
            Log.e("Cocos2dxLuaLauncher", "initNativeCallback: mLauncherCallback is null");
            return;
        }

        this.launcher.mLauncherCallback.onStartGameSuccess();
    }
}

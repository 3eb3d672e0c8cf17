/*
 * Calls onDestroy on the given Lua launcher when run. The constructor only stores the reference.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public class LauncherDestroyTask implements Runnable {
    public final Cocos2dxLuaLauncher launcher;

    public LauncherDestroyTask(Cocos2dxLuaLauncher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        this.launcher.onDestroy();
    }
}

package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public class RunOnLauncherTask implements Runnable {
    public final Cocos2dxLuaLauncher launcher;

    public final Runnable task;

    public RunOnLauncherTask(Cocos2dxLuaLauncher launcher, Runnable task) {
        this.launcher = launcher;
        this.task = task;
    }

    public void run() {
        // Hands task to the launcher's clearNativeEngine only when this task itself runs.
        this.launcher.clearNativeEngine(this.task);
    }
}

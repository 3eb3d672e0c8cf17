package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.NativeBridge;

/**
 * Calls the Lua function funcName with its String arguments and optional bytes, on the thread that
 * runs it (the GL thread).
 */
public class AppToGameRunnable implements Runnable {
    public final String funcName;
    public final String[] args;
    public final byte[] bytes;

    public AppToGameRunnable(String funcName, String[] args, byte[] bytes) {
        this.funcName = funcName;
        this.args = args;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        NativeBridge.nativeAppToGame(this.funcName, this.args, this.bytes);
    }
}

package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.NativeBridge;

/**
 * Hands data that the net proxy received to the game's function funcName, with the key as its
 * one String argument.
 */
public class ProxyReceiveRunnable implements Runnable {
    public final String funcName;
    public final String key;
    public final byte[] data;

    public ProxyReceiveRunnable(String funcName, String key, byte[] data) {
        this.funcName = funcName;
        this.key = key;
        this.data = data;
    }

    @Override
    public void run() {
        NativeBridge.nativeAppToGame(this.funcName, new String[]{this.key}, this.data);
    }
}

package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class JsHttpResponseTask implements Runnable {
    public final int code;

    public final int flags;

    public final String name;

    public final byte[] payload;

    public final int size;

    /**
     * All five values are captured at construction. payload is kept by reference, so later changes
     * to the array are visible when run() executes.
     */
    public JsHttpResponseTask(int code, int flags, String name, byte[] payload, int size) {
        this.code = code;
        this.flags = flags;
        this.name = name;
        this.payload = payload;
        this.size = size;
    }

    @Override
    public void run() {
        Cocos2dxHelper.notifyHttpConnectionResponse(code, flags, name, payload, size);
    }
}

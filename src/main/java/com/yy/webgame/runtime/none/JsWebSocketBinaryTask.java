package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class JsWebSocketBinaryTask implements Runnable {
    public final int code;
    public final byte[] data;
    public final int size;

    public JsWebSocketBinaryTask(int code, byte[] data, int size) {
        this.code = code;
        // The array is stored as given, so changes made before run() are seen.
        this.data = data;
        this.size = size;
    }

    @Override
    public void run() {
        Cocos2dxHelper.notifyWebSocketOnBinaryMessage(code, data, size);
    }
}

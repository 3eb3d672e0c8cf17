package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.js.UDPSocketHelper;

/**
 * Passes each UdpSocketClient callback straight to a static UDPSocketHelper method with unchanged
 * arguments.
 */
public final class UdpCallbackAdapter implements UdpSocketClient.UdpCallback {

    public UdpCallbackAdapter() {
    }

    @Override
    public void onListening(int index, int types) {
        // Only onListening logs. Its second argument receives the client's sessionId.
        Log.d("UDPSocketHelper", "java onlistening " + index + "," + types);
        UDPSocketHelper.postListening(index, types);
    }

    @Override
    public void onReceive(int index, byte[] data, int i) {
        UDPSocketHelper.postBinaryMessage(index, data, i);
    }

    @Override
    public void onError(int index, String error, int i) {
        UDPSocketHelper.postError(index, error, i);
    }

    @Override
    public void onSent(int index, int bytes, int i) {
        UDPSocketHelper.postClose(index, bytes, i);
    }
}

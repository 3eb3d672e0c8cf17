/*
 * Forwards UdpSocketClient callbacks to UDPSocketHelper post methods, passing the client index and
 * tag unchanged. Received data goes on as a binary message.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.js.UDPSocketHelper;

public final class UdpCallbackAdapter implements UdpSocketClient.UdpCallback {

    public UdpCallbackAdapter() {
    }

    @Override
    public void onListening(int index, int tag) {
        Log.d("UDPSocketHelper", "java onlistening " + index + "," + tag);
        UDPSocketHelper.postListening(index, tag);
    }

    @Override
    public void onReceive(int index, byte[] data, int tag) {
        UDPSocketHelper.postBinaryMessage(index, data, tag);
    }

    @Override
    public void onError(int index, String error, int tag) {
        UDPSocketHelper.postError(index, error, tag);
    }

    @Override
    public void onSent(int index, int bytes, int tag) {
        // UdpSocketClient.close reports through onSent with zero bytes, so this callback is
        // forwarded as a close.
        UDPSocketHelper.postClose(index, bytes, tag);
    }
}

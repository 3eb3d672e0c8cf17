package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.UDPSocketHelper;

/**
 * data is held by reference, so changes made before run() are what UDPSocketHelper.notifyBinaryMessage receives.
 */
public final class UdpMessageTask implements Runnable {
    public final int index;
    public final byte[] data;
    public final int offset;

    public UdpMessageTask(int index, byte[] data, int offset) {
        this.index = index;
        this.data = data;
        this.offset = offset;
    }

    @Override
    public void run() {
        UDPSocketHelper.notifyBinaryMessage(this.index, this.data, this.offset);
    }
}

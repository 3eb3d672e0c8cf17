/*
 * Immutable task that keeps an index, a String and an offset and passes them to UDPSocketHelper's
 * error notification on the thread that runs it.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.UDPSocketHelper;

/**
 * Defers UDPSocketHelper.notifyError to the thread that runs this task.
 */
public final class UdpErrorTask implements Runnable {
    public final int index;
    public final String data;
    public final int offset;

    public UdpErrorTask(int index, String data, int offset) {
        this.index = index;
        this.data = data;
        this.offset = offset;
    }

    @Override
    public void run() {
        // A null data string is forwarded as is, since nothing is checked here.
        UDPSocketHelper.notifyError(this.index, this.data, this.offset);
    }
}

/*
 * Immutable two-int task that carries a listening notification to UDPSocketHelper.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.UDPSocketHelper;

/**
 * Defers UDPSocketHelper.notifyListening(index, types) to whatever thread runs this task.
 */
public final class UdpListeningTask implements Runnable {
    public final int index;
    public final int types;

    /**
     * Both values are stored without checks and forwarded in the same order.
     */
    public UdpListeningTask(int index, int types) {
        this.index = index;
        this.types = types;
    }

    @Override
    public void run() {
        UDPSocketHelper.notifyListening(this.index, this.types);
    }
}

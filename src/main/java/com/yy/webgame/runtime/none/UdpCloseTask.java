/*
 * Small immutable task holding three ints, which run() forwards in order to UDPSocketHelper's
 * close notification.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.UDPSocketHelper;

/**
 * Defers UDPSocketHelper.notifyClose to the thread that runs this task.
 */
public final class UdpCloseTask implements Runnable {
    public final int index;
    public final int types;
    public final int candidates;

    /**
     * No validation happens here; all three values pass through unchanged.
     */
    public UdpCloseTask(int index, int types, int candidates) {
        this.index = index;
        this.types = types;
        this.candidates = candidates;
    }

    @Override
    public void run() {
        UDPSocketHelper.notifyClose(this.index, this.types, this.candidates);
    }
}

package com.yy.webgame.runtime.none;

/**
 * The receive thread of the owning UdpSocketClient.
 */
public class UdpReceiveLoopTask implements Runnable {
    public final UdpSocketClient owner;
    
    public UdpReceiveLoopTask(UdpSocketClient owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        UdpSocketClient.runReceiveLoop(owner);
    }
}

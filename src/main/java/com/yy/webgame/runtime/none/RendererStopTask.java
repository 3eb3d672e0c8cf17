package com.yy.webgame.runtime.none;

/**
 * The send thread of the owning UdpSocketClient.
 */
public class RendererStopTask implements Runnable {
    public final UdpSocketClient owner;
    
    public RendererStopTask(UdpSocketClient owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        UdpSocketClient.runSendLoop(owner);
    }
}

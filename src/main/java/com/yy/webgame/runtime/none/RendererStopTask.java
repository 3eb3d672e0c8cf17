package com.yy.webgame.runtime.none;

/**
 * Stops receiving on the owning UdpSocketClient when run.
 */
public class RendererStopTask implements Runnable {
    public final UdpSocketClient owner;
    
    public RendererStopTask(UdpSocketClient owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        UdpSocketClient.stopReceiving(owner);
    }
}

package com.yy.webgame.runtime.none;

/**
 * Starts receiving on the owning UdpSocketClient when run.
 */
public class RendererStartTask implements Runnable {
    public final UdpSocketClient owner;
    
    public RendererStartTask(UdpSocketClient owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        UdpSocketClient.startReceiving(owner);
    }
}

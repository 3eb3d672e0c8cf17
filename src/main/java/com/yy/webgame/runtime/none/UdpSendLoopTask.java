package com.yy.webgame.runtime.none;

/**
 * The send thread of the owning UdpSocketClient.
 */
public class UdpSendLoopTask implements Runnable {
    public final UdpSocketClient owner;
    
    public UdpSendLoopTask(UdpSocketClient owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        UdpSocketClient.runSendLoop(owner);
    }
}

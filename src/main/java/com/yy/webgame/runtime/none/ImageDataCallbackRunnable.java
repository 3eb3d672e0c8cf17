package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.NativeBridge;

/**
 * Hands an image's bytes to the game's appGetImageDataCallback with the arguments context and
 * imageUrl, in that order.
 */
public class ImageDataCallbackRunnable implements Runnable {
    public final String imageUrl;
    public final byte[] data;
    public final String context;

    public ImageDataCallbackRunnable(String imageUrl, byte[] data, String context) {
        this.imageUrl = imageUrl;
        this.data = data;
        this.context = context;
    }

    @Override
    public void run() {
        NativeBridge.nativeAppToGame("appGetImageDataCallback", new String[]{this.context, this.imageUrl}, this.data);
    }
}

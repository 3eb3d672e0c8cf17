/*
 * Sends audio focus code 2 to the native handler through nativeOnAudioFocusChange when run. The
 * stored listener is kept but never read by run.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxAudioFocusManager;

public class AudioFocusTransientTask implements Runnable {
    public final Cocos2dxAudioFocusManager.AudioFocusChangeListener manager;

    public AudioFocusTransientTask(Cocos2dxAudioFocusManager.AudioFocusChangeListener manager) {
        this.manager = manager;
    }

    public void run() {
        Cocos2dxAudioFocusManager.nativeOnAudioFocusChange(2);
    }
}

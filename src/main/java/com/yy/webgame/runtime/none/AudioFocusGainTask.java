/*
 * Sends audio focus code 1 to the native handler through nativeOnAudioFocusChange when run. The
 * stored listener is kept but never read.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxAudioFocusManager;

public class AudioFocusGainTask implements Runnable {
    public final Cocos2dxAudioFocusManager.AudioFocusChangeListener manager;

    public AudioFocusGainTask(Cocos2dxAudioFocusManager.AudioFocusChangeListener manager) {
        this.manager = manager;
    }

    public void run() {
        Cocos2dxAudioFocusManager.nativeOnAudioFocusChange(1);
    }
}

/*
 * Stateless runnable that sends audio focus code 0 to the native handler when run.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxAudioFocusManager;

public final class AudioFocusLossTask implements Runnable {
    public AudioFocusLossTask() {
    }

    public void run() {
        Cocos2dxAudioFocusManager.nativeOnAudioFocusChange(0);
    }
}

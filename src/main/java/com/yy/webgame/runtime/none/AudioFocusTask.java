/*
 * Runnable that passes its stored focus change to Cocos2dxAudioFocusManager, always with 0 as the
 * second argument.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxAudioFocusManager;

public final class AudioFocusTask implements Runnable {
    public final int focusChange;

    public AudioFocusTask(int focusChange) {
        this.focusChange = focusChange;
    }

    @Override
    public void run() {
        Cocos2dxAudioFocusManager.notifyAudioFocusChange(focusChange,0);
    }
}

package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxAudioFocusManager;

public class AudioFocusChangeTask implements Runnable{
    public final Cocos2dxAudioFocusManager.AudioFocusChangeListener owner;
    public final Integer focusChange;
    public final int launcherId;

    public AudioFocusChangeTask(Cocos2dxAudioFocusManager.AudioFocusChangeListener owner, Integer focusChange, int launcherId) {
        this.owner = owner;
        this.focusChange = focusChange;
        this.launcherId = launcherId;
    }

    @Override
    public void run() {
        // Passes the launcherId captured at construction, not a value read when the task runs.
        Cocos2dxAudioFocusManager.notifyAudioFocusChange(focusChange,launcherId);
    }
}

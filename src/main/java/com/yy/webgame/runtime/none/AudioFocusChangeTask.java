package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxAudioFocusManager;

public class AudioFocusChangeTask implements Runnable{
    public final Cocos2dxAudioFocusManager.FocusListener owner;
    public final Integer focusChange;
    public final int sCurrentId;

    public AudioFocusChangeTask(Cocos2dxAudioFocusManager.FocusListener owner, Integer focusChange, int sCurrentId) {
        this.owner = owner;
        this.focusChange = focusChange;
        this.sCurrentId = sCurrentId;
    }

    @Override
    public void run() {
        // Passes the sCurrentId captured at construction, not a value read when the task runs.
        Cocos2dxAudioFocusManager.notifyAudioFocusChange(focusChange,sCurrentId);
    }
}

/*
 * Carries the edit-text dialog result bytes and passes them to
 * Cocos2dxHelper.nativeSetEditTextDialogResult on whichever thread runs it.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxHelper;

public final class EditTextResultTask implements Runnable {
    public final byte[] result;

    public EditTextResultTask(byte[] result) {
        this.result = result;
    }

    @Override
    public void run() {
        Cocos2dxHelper.nativeSetEditTextDialogResult(this.result);
    }
}

package com.yy.webgame.runtime.none;

import android.view.View;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.EngineData;

/**
 * Focus on the shared Lua edit box. KeyboardCheckTask reports the begin of editing in portrait and
 * EditBoxHideTask its end; this listener covers what they miss: the begin in landscape, and the
 * end when the box loses focus while the keyboard is still flagged open.
 */
public class EditBoxEditingListener implements View.OnFocusChangeListener {
    public final ShowEditBoxTask owner;

    public EditBoxEditingListener(ShowEditBoxTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (EngineData.getData().isHorizontalScreen()) {
                Cocos2dxEditBoxHelper.runOnGlThread(new EditBoxBeginTask(this));
            }
        } else if (Cocos2dxEditBoxHelper.mIsSoftKeyboardOpened) {
            Cocos2dxEditBoxHelper.mIsSoftKeyboardOpened = false;
            Cocos2dxEditBoxHelper.runOnGlThread(new EditBoxEndTask(this));
        }
    }
}

/*
 * Runs only while Cocos2dxLuaLauncher reports it can work normally and a Lua edit box exists. It
 * hides the keyboard for the box's window and clears both soft-keyboard flags. It then queues
 * EditBoxHideEndTask on the GL thread before closing the box and restoring the activity's system
 * UI visibility.
 */
package com.yy.webgame.runtime.none;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

/**
 * Hides the soft keyboard and closes the edit box. endAction is passed to EditBoxHideEndTask as the
 * box's final end action.
 */
public final class EditBoxHideTask implements Runnable {
    public final int endAction;

    public EditBoxHideTask(int endAction) {
        this.endAction = endAction;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (Cocos2dxLuaLauncher.isCanWorkNormal() && Cocos2dxEditBoxHelper.cocos2dxEditBox != null) {
            Activity gameActivity = (Activity) Cocos2dxGLSurfaceView.getInstance().getContext();
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
            InputMethodManager imm = (InputMethodManager) gameActivity.getSystemService("input_method");
            imm.hideSoftInputFromWindow(Cocos2dxEditBoxHelper.cocos2dxEditBox.getWindowToken(), 0);
            Cocos2dxGLSurfaceView.getInstance().setSoftKeyboardShown(false);
            Cocos2dxEditBoxHelper.mIsSoftKeyboardOpened = false;
            // Queued before close(), and the end task reads the box's text when it later runs on
            // the GL thread.
            Cocos2dxEditBoxHelper.runOnGlThread(new EditBoxHideEndTask(this));
            Cocos2dxEditBoxHelper.cocos2dxEditBox.close();
            Cocos2dxGLSurfaceView.restoreSystemUiVisibility(gameActivity);
        }
    }
}

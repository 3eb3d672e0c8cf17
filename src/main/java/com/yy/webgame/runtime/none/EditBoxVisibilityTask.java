/*
 * Runnable that shows or hides the shared live edit box when the Lua launcher can work normally
 * and the box exists. When hiding while the helper reports the soft keyboard open, it also closes
 * the keyboard.
 */
package com.yy.webgame.runtime.none;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public final class EditBoxVisibilityTask implements Runnable {
    public final boolean visible;

    public EditBoxVisibilityTask(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void run() {
        if (Cocos2dxLuaLauncher.isCanWorkNormal() && Cocos2dxEditBoxHelper.cocos2dxEditBox != null) {
            // Hiding uses View.GONE, so the box also frees its layout space.
            Cocos2dxEditBoxHelper.cocos2dxEditBox.setVisibility(this.visible?View.VISIBLE:View.GONE);
            // Only the hide path touches the keyboard; showing the box does not open it.
            if (!this.visible && Cocos2dxEditBoxHelper.mIsSoftKeyboardOpened) {
                // "input_method" is the system service name of InputMethodManager; the GL view's
                // context is cast to Activity to look it up.
                InputMethodManager imm = (InputMethodManager)((Activity)Cocos2dxGLSurfaceView.getInstance().getContext()).getSystemService("input_method");
                imm.hideSoftInputFromWindow(Cocos2dxEditBoxHelper.cocos2dxEditBox.getWindowToken(), 0);
            }
        }

    }
}

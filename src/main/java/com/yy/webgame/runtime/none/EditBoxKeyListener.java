/*
 * Handles keys on the shared Lua edit box: a released back key closes the keyboard and is
 * consumed.
 */
package com.yy.webgame.runtime.none;

import android.view.KeyEvent;
import android.view.View;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;

/**
 * Back on the shared Lua edit box ends editing with action 0.
 */
public class EditBoxKeyListener implements View.OnKeyListener {
    public final ShowEditBoxTask owner;

    public EditBoxKeyListener(ShowEditBoxTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the release acts; the matching down returns false and goes on to other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Cocos2dxEditBoxHelper.closeKeyboard(true, 0);
            return true;
        }
        return false;
    }
}

package com.yy.webgame.runtime.none;

import android.view.KeyEvent;
import android.widget.TextView;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;

/**
 * Handles editor actions on the shared Lua edit box. Nothing happens when no box exists.
 */
public class EditBoxEditorActionListener implements TextView.OnEditorActionListener {
    public final ShowEditBoxTask owner;

    public EditBoxEditorActionListener(ShowEditBoxTask owner) {
        this.owner = owner;

    }

    @Override
    public boolean onEditorAction(TextView pTextView, int pActionID, KeyEvent pKeyEvent) {
        if (Cocos2dxEditBoxHelper.cocos2dxEditBox != null) {
            // Action 5 consumes the event by returning true; 6, 4, 3 and 2 close the keyboard but
            // return false, so default handling still runs.
            if (pActionID == 5) {
                Cocos2dxEditBoxHelper.cocos2dxEditBox.endAction = 1;
                Cocos2dxEditBoxHelper.closeKeyboard(true, Cocos2dxEditBoxHelper.cocos2dxEditBox.endAction);
                return true;
            } else if (pActionID == 6 || pActionID == 4 || pActionID == 3 || pActionID == 2) {
                Cocos2dxEditBoxHelper.cocos2dxEditBox.endAction = 3;
                Cocos2dxEditBoxHelper.closeKeyboard(true, Cocos2dxEditBoxHelper.cocos2dxEditBox.endAction);
            }
        }

        return false;
    }
}

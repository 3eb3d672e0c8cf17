/*
 * Handles IME editor actions for the shared edit box in Cocos2dxEditBoxHelper. It records an
 * end-action code on the box, then closes the keyboard and passes that same code to closeKeyboard.
 */
package com.yy.webgame.runtime.none;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;

public class EditBoxEditorActionListener implements TextView.OnEditorActionListener {
    public final ShowEditBoxTask owner;

    public EditBoxEditorActionListener(ShowEditBoxTask owner) {
        this.owner = owner;

    }

    @Override
    public boolean onEditorAction(TextView pTextView, int pActionID, KeyEvent pKeyEvent) {
        // With no shared edit box, every action falls through to return false and is left to
        // default handling.
        if (Cocos2dxEditBoxHelper.cocos2dxEditBox != null) {
            // Next consumes the event by returning true; done, send, search and go close the keyboard but
            // return false, so default handling still runs.
            if (pActionID == EditorInfo.IME_ACTION_NEXT) {
                // endAction is stored on the box before closeKeyboard runs, and is then re-read as
                // the call's argument, so the box and the call see the same code.
                Cocos2dxEditBoxHelper.cocos2dxEditBox.endAction = 1;
                Cocos2dxEditBoxHelper.closeKeyboard(true, Cocos2dxEditBoxHelper.cocos2dxEditBox.endAction);
                return true;
            } else if (pActionID == EditorInfo.IME_ACTION_DONE || pActionID == EditorInfo.IME_ACTION_SEND || pActionID == EditorInfo.IME_ACTION_SEARCH || pActionID == EditorInfo.IME_ACTION_GO) {
                Cocos2dxEditBoxHelper.cocos2dxEditBox.endAction = 3;
                Cocos2dxEditBoxHelper.closeKeyboard(true, Cocos2dxEditBoxHelper.cocos2dxEditBox.endAction);
            }
        }

        return false;
    }
}

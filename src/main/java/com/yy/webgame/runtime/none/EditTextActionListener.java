/*
 * Turns any editor action on a single-line Cocos2dxEditText into a cancel call on that text's
 * listener, and never consumes the action.
 */
package com.yy.webgame.runtime.none;

import android.view.KeyEvent;
import android.widget.TextView;

import org.cocos2dx.lib.js.Cocos2dxEditText;

public class EditTextActionListener implements TextView.OnEditorActionListener {
    public final Cocos2dxEditText text;


    public EditTextActionListener(Cocos2dxEditText text) {
        this.text = text;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Multiline texts and texts without a listener are skipped. getListener is called twice,
        // once for the check and once for the call.
        if (!Cocos2dxEditText.isMultiline(this.text) && Cocos2dxEditText.getListener(this.text) != null) {
            Cocos2dxEditText.getListener(this.text).onCancel();
        }

        return false;
    }
}

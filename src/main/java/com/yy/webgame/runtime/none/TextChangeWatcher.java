/*
 * TextWatcher that reports the complete current text to the edit text's TextInputCallback, acting
 * only in the afterTextChanged hook.
 */
package com.yy.webgame.runtime.none;

import android.text.Editable;
import android.text.TextWatcher;

import org.cocos2dx.lib.js.Cocos2dxEditText;

/**
 * Hands the edit text's whole text to its listener after each change.
 */
public class TextChangeWatcher implements TextWatcher {
    public final Cocos2dxEditText editText;

    public TextChangeWatcher(Cocos2dxEditText editText) {
        this.editText = editText;
    }

    /**
     * Left empty, because the text is read only once a change is complete.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener is looked up on every change, so a listener set or cleared later takes
        // effect at once. When none is set, the change is ignored.
        Cocos2dxEditText.TextInputCallback listener = Cocos2dxEditText.getListener(editText);
        if (listener != null) {
            listener.onDone(s.toString());
        }
    }
}

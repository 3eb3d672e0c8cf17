package com.yy.webgame.runtime.none;

import android.text.Editable;
import android.text.TextWatcher;

import org.cocos2dx.lib.lua.Cocos2dxEditBox;
import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;

/**
 * Reports each change the user makes in the shared Lua edit box to the engine. A change made by
 * EditBoxTextTask is skipped once.
 */
public class EditBoxTextWatcher implements TextWatcher {
    public final ShowEditBoxTask owner;

    public EditBoxTextWatcher(ShowEditBoxTask owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Cocos2dxEditBox editBox = Cocos2dxEditBoxHelper.cocos2dxEditBox;
        if (editBox != null && editBox.isChangedTextProgrammatically()) {
            editBox.setChangedTextProgrammatically(false);
            return;
        }
        final int index = Cocos2dxEditBoxHelper.sCurIndex;
        final String text = s.toString();
        Cocos2dxEditBoxHelper.runOnGlThread(() -> Cocos2dxEditBoxHelper.editBoxEditingChanged(index, text));
    }
}

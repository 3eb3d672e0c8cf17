/*
 * Runnable that replaces the text of the shared live edit box and puts the caret after the last
 * character, when the Lua launcher can work normally and the box exists.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public final class EditBoxTextTask implements Runnable {
    public final String text;

    public EditBoxTextTask(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        if (Cocos2dxLuaLauncher.isCanWorkNormal() && Cocos2dxEditBoxHelper.cocos2dxEditBox != null) {
            // The flag is turned on before setText, so it is already set when the text changes.
            Cocos2dxEditBoxHelper.cocos2dxEditBox.setChangedTextProgrammatically(true);
            Cocos2dxEditBoxHelper.cocos2dxEditBox.setText(this.text);
            // Length is read back after setText; for "abc" the selection is set to 3, the end of
            // the text.
            int len = Cocos2dxEditBoxHelper.cocos2dxEditBox.getText().length();
            Cocos2dxEditBoxHelper.cocos2dxEditBox.setSelection(len);
        }

    }
}

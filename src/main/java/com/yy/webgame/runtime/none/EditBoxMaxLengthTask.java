/*
 * Runnable that sets the maximum input length on the shared live edit box when the Lua launcher
 * can work normally and the box exists.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public final class EditBoxMaxLengthTask implements Runnable {
    public final int maxLength;

    public EditBoxMaxLengthTask(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void run() {
        // Nothing is recorded in sEditBoxDataMap, so the length takes effect only if the box
        // exists when this runs.
        if (Cocos2dxLuaLauncher.isCanWorkNormal() && Cocos2dxEditBoxHelper.cocos2dxEditBox != null) {
            Cocos2dxEditBoxHelper.cocos2dxEditBox.setMaxLength(this.maxLength);
        }

    }
}

/*
 * Records an input mode for one edit-box index and, when the launcher can work and the shared box
 * exists, sets it on that box straight away.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public final class SetInputModeTask implements Runnable {
    public final int index;
    public final int inputMode;

    public SetInputModeTask(int index, int inputMode) {
        this.index = index;
        this.inputMode = inputMode;
    }

    @Override
    public void run() {
        // A missing entry is created and stored, so the saved mode survives even when no box
        // exists yet to apply it to.
        EditBoxData style = Cocos2dxEditBoxHelper.sEditBoxDataMap.get(this.index);
        if (style == null) {
            style = new EditBoxData();
            Cocos2dxEditBoxHelper.sEditBoxDataMap.put(this.index, style);
        }
        // Kept in the style, which ShowEditBoxTask reads back when it shows the box.
        style.inputMode = this.inputMode;
        // Applied to the single shared box, regardless of which index this task names.
        if (Cocos2dxLuaLauncher.isCanWorkNormal() && Cocos2dxEditBoxHelper.cocos2dxEditBox != null) {
            Cocos2dxEditBoxHelper.cocos2dxEditBox.setInputMode(this.inputMode);
        }

    }
}

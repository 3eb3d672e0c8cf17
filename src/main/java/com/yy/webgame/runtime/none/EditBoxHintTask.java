/*
 * Runnable that stores hint text for an edit box id in Cocos2dxEditBoxHelper.sEditBoxDataMap,
 * creating the entry if needed. It also sets the hint on the shared live edit box when the Lua
 * launcher can work normally and the box exists.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public final class EditBoxHintTask implements Runnable {
    public final int editBoxId;
    public final String hint;

    public EditBoxHintTask(int editBoxId, String hint) {
        this.editBoxId = editBoxId;
        this.hint = hint;
    }

    @Override
    public void run() {
        EditBoxData style = Cocos2dxEditBoxHelper.sEditBoxDataMap.get(
                this.editBoxId);
        if (style == null) {
            style = new EditBoxData();
            Cocos2dxEditBoxHelper.sEditBoxDataMap.put(this.editBoxId, style);
        }

        // Stored first, so the hint is kept for this id whether or not the live box can be
        // updated.
        style.hint = this.hint;
        if (Cocos2dxLuaLauncher.isCanWorkNormal() && Cocos2dxEditBoxHelper.cocos2dxEditBox != null) {
            Cocos2dxEditBoxHelper.cocos2dxEditBox.setHint(this.hint);
        }

    }
}

/*
 * Records a return type for one edit-box index and, when the launcher can work and the shared box
 * exists, sets it on that box straight away.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public final class SetReturnTypeTask implements Runnable {
    public final int index;
    public final int returnType;

    public SetReturnTypeTask(int index, int returnType) {
        this.index = index;
        this.returnType = returnType;
    }

    @Override
    public void run() {
        // A missing entry is created and stored, so the saved return type survives even when the
        // live box is absent or the launcher cannot work.
        EditBoxData style = Cocos2dxEditBoxHelper.sEditBoxDataMap.get(this.index);
        if (style == null) {
            style = new EditBoxData();
            Cocos2dxEditBoxHelper.sEditBoxDataMap.put(this.index, style);
        }
        // Kept in the style, which ShowEditBoxTask reads back when it shows the box.
        style.returnType = this.returnType;
        // Applied to the single shared box, regardless of which index this task names.
        if (Cocos2dxLuaLauncher.isCanWorkNormal() && Cocos2dxEditBoxHelper.cocos2dxEditBox != null) {
            Cocos2dxEditBoxHelper.cocos2dxEditBox.setReturnType(this.returnType);
        }

    }
}

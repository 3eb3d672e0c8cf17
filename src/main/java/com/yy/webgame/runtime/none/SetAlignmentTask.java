/*
 * Records a horizontal text alignment for one edit-box index. When the launcher can work and the
 * shared box exists, it also applies the alignment to that box at once.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public final class SetAlignmentTask implements Runnable {
    public final int index;
    public final int alignment;

    public SetAlignmentTask(int index, int alignment) {
        this.index = index;
        this.alignment = alignment;
    }

    @Override
    public void run() {
        // A style entry is created on first use. Setting alignment for an unknown index therefore
        // leaves an entry whose other fields keep EditBoxData's initial values.
        EditBoxData style = Cocos2dxEditBoxHelper.sEditBoxDataMap.get(this.index);
        if (style == null) {
            style = new EditBoxData();
            Cocos2dxEditBoxHelper.sEditBoxDataMap.put(this.index, style);
        }
        // Kept in the style, which ShowEditBoxTask reads back when it shows the box.
        style.alignment = this.alignment;
        // The live box is shared, so the alignment goes onto the current box whatever index was
        // given.
        if (Cocos2dxLuaLauncher.isCanWorkNormal() && Cocos2dxEditBoxHelper.cocos2dxEditBox != null) {
            Cocos2dxEditBoxHelper.cocos2dxEditBox.setTextHorizontalAlignment(this.alignment);
        }

    }
}

/*
 * Runnable that records a text colour for one edit box id in the shared
 * Cocos2dxEditBoxHelper.sEditBoxDataMap, creating the entry if it is missing. It also sets the
 * colour on the single live edit box when the Lua launcher reports it can work normally and that
 * box exists.
 */
package com.yy.webgame.runtime.none;

import android.graphics.Color;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public final class EditBoxColorTask implements Runnable {
    public final int editBoxId;
    public final int blue;
    public final int alpha;

    public final int red;
    public final int green;

    /**
     * Arguments come in alpha, red, green, blue order; Color.argb packs them into one int, each
     * expected in 0 to 255.
     */
    public EditBoxColorTask(int editBoxId, int alpha, int red, int green, int blue) {
        this.editBoxId = editBoxId;
        this.alpha = alpha;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void run() {
        EditBoxData style = Cocos2dxEditBoxHelper.sEditBoxDataMap.get(
                this.editBoxId);
        // Creating the entry here means the colour is kept for this id even while no live box
        // exists.
        if (style == null) {
            style = new EditBoxData();
            Cocos2dxEditBoxHelper.sEditBoxDataMap.put(this.editBoxId, style);
        }

        style.editBoxId = this.editBoxId;
        style.textColor = Color.argb(this.alpha, this.red, this.green, this.blue);
        // The live box is the one shared cocos2dxEditBox, not looked up by editBoxId.
        if (Cocos2dxLuaLauncher.isCanWorkNormal() && Cocos2dxEditBoxHelper.cocos2dxEditBox != null) {
            Cocos2dxEditBoxHelper.cocos2dxEditBox.setTextColor(Color.argb(this.alpha, this.red, this.green, this.blue));
        }

    }
}

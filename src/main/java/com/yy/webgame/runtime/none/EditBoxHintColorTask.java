/*
 * Runnable that stores a hint-text colour for an edit box id in
 * Cocos2dxEditBoxHelper.sEditBoxDataMap, adding an entry if none exists. It also sets it on the
 * shared live edit box when the Lua launcher can work normally and the box is present.
 */
package com.yy.webgame.runtime.none;

import android.graphics.Color;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public final class EditBoxHintColorTask implements Runnable {
    public final int editBoxId;
    public final int blue;
    public final int alpha;

    public final int red;
    public final int green;

    /**
     * Components are given as alpha, red, green, blue, the same order Color.argb takes.
     */
    public EditBoxHintColorTask(int editBoxId, int alpha, int red, int green, int blue) {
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
        if (style == null) {
            style = new EditBoxData();
            Cocos2dxEditBoxHelper.sEditBoxDataMap.put(this.editBoxId, style);
        }

        // The map entry is updated before the live check, so the colour is stored even when the
        // box is absent.
        style.hintColor = Color.argb(this.alpha, this.red, this.green, this.blue);
        if (Cocos2dxLuaLauncher.isCanWorkNormal() && Cocos2dxEditBoxHelper.cocos2dxEditBox != null) {
            Cocos2dxEditBoxHelper.cocos2dxEditBox.setHintTextColor(Color.argb(this.alpha, this.red, this.green, this.blue));
        }

    }
}

/*
 * Records a font name and size for one edit box id in the shared edit box data map. Then, only
 * when the launcher reports it can work and a shared edit box view exists, it resolves a typeface
 * and applies the size and typeface to that view. The map is updated before that check, so the
 * settings are kept even when nothing can be applied yet.
 */
package com.yy.webgame.runtime.none;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;

import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;
import org.cocos2dx.lib.lua.Cocos2dxTypefaces;

public final class EditBoxFontTask implements Runnable {
    public final int editBoxId;
    public final String fontName;
    public final float fontSize;

    public EditBoxFontTask(int editBoxId, String fontName, float fontSize) {
        this.editBoxId = editBoxId;
        this.fontName = fontName;
        this.fontSize = fontSize;
    }

    @Override
    public void run() {
        // The entry is created on first use, so later tasks and readers of the map find one object
        // per id.
        EditBoxData style = Cocos2dxEditBoxHelper.sEditBoxDataMap.get(this.editBoxId);
        if (style == null) {
            style = new EditBoxData();
            Cocos2dxEditBoxHelper.sEditBoxDataMap.put(this.editBoxId, style);
        }
        style.editBoxId = this.editBoxId;
        style.fontName = this.fontName;
        style.fontSize = this.fontSize;
        if (Cocos2dxLuaLauncher.isCanWorkNormal() && Cocos2dxEditBoxHelper.cocos2dxEditBox != null) {
            Typeface tf;
            // An empty name selects the platform default typeface; a name ending in .ttf is loaded
            // as a font file through the surface view's context.
            if (this.fontName.isEmpty()) {
                tf = Typeface.DEFAULT;
            } else if (this.fontName.endsWith(".ttf")) {
                try {
                    tf = Cocos2dxTypefaces.get((Activity) Cocos2dxGLSurfaceView.getInstance().getContext(), this.fontName);
                } catch (Exception e) {
                    Log.e("Cocos2dxEditBoxHelper", "error to create ttf type face: " + this.fontName);
                    // Falls back to a family lookup by the same name.
                    tf = Typeface.create(this.fontName, Typeface.NORMAL);
                }
            } else {
                tf = Typeface.create(this.fontName, Typeface.NORMAL);
            }
            // A negative size keeps the current text size.
            if (this.fontSize >= 0.0f) {
                // The size is read as raw pixels, so 24 gives 24 px at any screen density.
                Cocos2dxEditBoxHelper.cocos2dxEditBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fontSize);
            }
            // The id only selects the map entry; the typeface goes to the one shared edit box
            // view.
            Cocos2dxEditBoxHelper.cocos2dxEditBox.setTypeface(tf);
        }
    }
}

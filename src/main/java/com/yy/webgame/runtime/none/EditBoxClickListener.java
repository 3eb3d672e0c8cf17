/*
 * Click listener that sets mIsResponseInput to true on the Cocos2dxEditBox it was created with,
 * each time its view is clicked.
 */
package com.yy.webgame.runtime.none;

import android.view.View;

import org.cocos2dx.lib.lua.Cocos2dxEditBox;

public class EditBoxClickListener implements View.OnClickListener {

    public final Cocos2dxEditBox editBox;

    public EditBoxClickListener(Cocos2dxEditBox editBox) {
        this.editBox = editBox;
    }

    @Override
    public void onClick(View view) {
        this.editBox.mIsResponseInput = true;
    }
}

/*
 * Hides the edit box registered under an index by passing it to hideEditBox. An index with no box
 * is ignored.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxEditBox;

public final class RemoveEditBoxTask implements Runnable {
    public final int index;

    public RemoveEditBoxTask(int index) {
        this.index = index;
    }

    @Override
    public void run() {
        Cocos2dxEditBox editBox = Cocos2dxEditBox.getEditBox(this.index);
        if (editBox != null) {
            Cocos2dxEditBox.hideEditBox(editBox);
        }

    }
}

package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;

/**
 * Posted by KeyboardCheckTask once the keyboard is first seen open.
 */
public class EditingBeginTask implements Runnable {
    public final KeyboardCheckTask owner;


    public EditingBeginTask(KeyboardCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // endAction is reset before the begin event for the current index.
        Cocos2dxEditBoxHelper.cocos2dxEditBox.endAction = 0;
        Cocos2dxEditBoxHelper.editBoxEditingDidBegin(Cocos2dxEditBoxHelper.sCurIndex);
    }
}

package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;

/**
 * Reports the end of editing with the box's text and endAction value.
 */
public class EditBoxHideEndTask implements Runnable {
    public final EditBoxHideTask hideTask;

    public EditBoxHideEndTask(EditBoxHideTask hideTask) {
        this.hideTask = hideTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (Cocos2dxEditBoxHelper.cocos2dxEditBox != null) {
            // An endAction of -1 or less keeps the box's own endAction.
            if (this.hideTask.endAction > -1) {
                Cocos2dxEditBoxHelper.cocos2dxEditBox.endAction = this.hideTask.endAction;
            }
            Cocos2dxEditBoxHelper.editBoxEditingDidEnd(Cocos2dxEditBoxHelper.sCurIndex, Cocos2dxEditBoxHelper.cocos2dxEditBox.getText().toString(), Cocos2dxEditBoxHelper.cocos2dxEditBox.endAction);
            // Resetting after the report means the next session starts from 0.
            Cocos2dxEditBoxHelper.cocos2dxEditBox.endAction = 0;
        }
    }
}

package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;

public class EditBoxEndTask implements Runnable{
    public final EditBoxEditingListener owner;

    public EditBoxEndTask(EditBoxEditingListener owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        // Text and endAction are read when the task runs, not when it was posted. endAction is reset only after
        // being reported.
        Cocos2dxEditBoxHelper.editBoxEditingDidEnd(Cocos2dxEditBoxHelper.sCurIndex, Cocos2dxEditBoxHelper.cocos2dxEditBox.getText().toString(), Cocos2dxEditBoxHelper.cocos2dxEditBox.endAction);
        Cocos2dxEditBoxHelper.cocos2dxEditBox.endAction = 0;
    }
}

package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;

public class EditBoxBeginTask implements Runnable{
    public final EditBoxEditingListener owner;

    public EditBoxBeginTask(EditBoxEditingListener owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        // endAction on the shared edit box is reset before begin is reported for sCurIndex.
        Cocos2dxEditBoxHelper.cocos2dxEditBox.endAction = 0;
        Cocos2dxEditBoxHelper.editBoxEditingDidBegin(Cocos2dxEditBoxHelper.sCurIndex);
    }
}

/*
 * Applies an input flag to the shared edit box when the launcher can work and the box exists. The
 * flag is not stored per index, so in any other case it is dropped.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public final class SetInputFlagTask implements Runnable {
    public final int flag;

    public SetInputFlagTask(int flag) {
        this.flag = flag;
    }

    @Override
    public void run() {
        if (Cocos2dxLuaLauncher.isCanWorkNormal() && Cocos2dxEditBoxHelper.cocos2dxEditBox != null) {
            Cocos2dxEditBoxHelper.cocos2dxEditBox.setInputFlag(this.flag);
        }

    }
}

/*
 * Sends the builder's text as a text-changed event for the launcher id of the given box.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxEditBox;

public class SetTextTask implements Runnable {
    public final StringBuilder builder;
    public final Cocos2dxEditBox box;

    public SetTextTask(Cocos2dxEditBox box, StringBuilder builder) {
        this.box = box;
        this.builder = builder;

    }

    @Override
    public void run() {
        // toString is taken when the task runs, not when it is posted.
        Cocos2dxEditBox.onTextChanged(Cocos2dxEditBox.launcherIdOf(this.box), this.builder.toString());
    }
}

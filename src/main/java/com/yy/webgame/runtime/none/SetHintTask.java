/*
 * Sends the builder's current text as an editing-ended event for the given box's launcher id.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxEditBox;

public class SetHintTask implements Runnable {
    public final StringBuilder builder;
    public final Cocos2dxEditBox box;

    public SetHintTask(Cocos2dxEditBox box, StringBuilder builder) {
        this.box = box;
        this.builder = builder;

    }

    @Override
    public void run() {
        // The builder is read when the task runs, so text appended to it before then is included.
        Cocos2dxEditBox.onEditingEnded(Cocos2dxEditBox.launcherIdOf(this.box), this.builder.toString());
    }
}

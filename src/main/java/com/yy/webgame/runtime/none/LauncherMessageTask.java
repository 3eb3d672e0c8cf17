/*
 * Passes a message, its parameters and its id to the callback of the launcher registered under
 * launcherId.
 */
package com.yy.webgame.runtime.none;

import java.util.Map;

import org.cocos2dx.lib.ICocos2dxLauncher;
import org.cocos2dx.lib.ICocos2dxLauncherCallback;
import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class LauncherMessageTask implements Runnable {
    public final int launcherId;
    public final String message;
    public final Map params;
    public final int messageId;

    public LauncherMessageTask(int launcherId, String message, Map params, int messageId) {
        this.launcherId = launcherId;
        this.message = message;
        this.params = params;
        this.messageId = messageId;
    }

    public void run() {
        // The lookup happens when run is called, not at construction. If the launcher is gone by
        // then, or has no callback, the message is dropped without any report.
        ICocos2dxLauncher launcher = Cocos2dxHelper.getLauncher(this.launcherId);
        if (launcher != null) {
            ICocos2dxLauncherCallback callback = launcher.getCocos2dxLauncherCallback();
            if (callback != null) {
                callback.onReceiveMessage(this.message, this.params, this.messageId);
            }
        }
    }
}

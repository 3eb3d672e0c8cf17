/*
 * Calls onStartGameSuccess on the stored callback when run. The callback must be non-null, because
 * run calls it without a check.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.ICocos2dxLauncherCallback;

public final class StartSuccessTask implements Runnable {
    public final ICocos2dxLauncherCallback callback;

    public StartSuccessTask(ICocos2dxLauncherCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.onStartGameSuccess();
    }
}

/*
 * Runnable that holds an HTTP connection failure report until some thread runs it, then forwards
 * the captured values.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxHelper;

/**
 * Carries an HTTP failure to the engine on its logic thread.
 */
public class JsHttpFailureTask implements Runnable {
    public final int instanceId;
    public final String error;
    public final int requestId;

    public JsHttpFailureTask(int instanceId, String error, int requestId) {
        this.instanceId = instanceId;
        this.error = error;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // instanceId, error and requestId are passed in that order, with no checks or changes.
        Cocos2dxHelper.notifyHttpConnectionFailure(this.instanceId, this.error, this.requestId);
    }
}

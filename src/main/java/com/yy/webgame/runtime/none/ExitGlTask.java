/*
 * First half of a game exit. On the GL thread it releases the launcher's engine, then hands off to
 * ExitUiTask on the UI thread, carrying the instance count and completion callback along.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.js.Cocos2dxHelper;

public class ExitGlTask implements Runnable {
    public final CocosJsLauncher owner;
    public final int jsInstanceCount;
    public final Runnable callback;

    public ExitGlTask(CocosJsLauncher owner, int jsInstanceCount, Runnable callback) {
        this.owner = owner;
        this.jsInstanceCount = jsInstanceCount;
        this.callback = callback;

    }

    @Override
    public void run() {
        Log.i("Cocos2dxJSLauncher", "requestExit in GL thread begin");
        CocosJsLauncher.releaseEngineFor(this.owner);
        // ExitUiTask reads owner, jsInstanceCount and callback from this task, and is posted only
        // after the release has returned.
        Cocos2dxHelper.runOnUiThread(new ExitUiTask(this));
    }
}

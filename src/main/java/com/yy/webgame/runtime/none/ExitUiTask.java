/*
 * Second half of a game exit, run on the UI thread after ExitGlTask has released the engine. It
 * stops the GL view and ends and drops the helper data for the launcher id. It then reports
 * success to the callback, runs the caller's completion Runnable, and finally clears the
 * launcher's container, renderer holder and callback.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.Cocos2dxUtils;
import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.js.Cocos2dxHelper;

public class ExitUiTask implements Runnable {
    public final ExitGlTask task;

    public ExitUiTask(ExitGlTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Log.i("Cocos2dxJSLauncher", "requestExit run on UI thread begin!");
        // The engine is already released on the GL thread, so the GL thread ends here.
        if (CocosJsLauncher.getRendererHolder(task.owner) != null) {
            CocosJsLauncher.getRendererHolder(task.owner).getGLView().requestExitAndWait();
        }
        // end and removeHelperData are keyed by the same launcher id, and end runs first.
        Cocos2dxHelper.end(CocosJsLauncher.getLauncherId(task.owner));
        Cocos2dxHelper.removeHelperData(CocosJsLauncher.getLauncherId(task.owner));
        if (CocosJsLauncher.getCallback(this.task.owner) != null) {
            Log.i("Cocos2dxJSLauncher", "Before invoking onExitGameSuccess, js-instance: " + task.jsInstanceCount);
            CocosJsLauncher.getCallback(task.owner).onExitGameSuccess();
        } else {
            Log.e("Cocos2dxJSLauncher", "mLauncherCallback is null, js-instance: " + task.jsInstanceCount);
        }
        Log.i("Cocos2dxJSLauncher", "requestExit run on UI thread end!");
        // The completion Runnable is run without a null check, so ExitGlTask must be given a
        // non-null one.
        this.task.callback.run();
        Cocos2dxUtils.pauseStrictMode();
        // The launcher's fields are cleared only after both callbacks have run, because the
        // success callback is fetched from the launcher itself.
        CocosJsLauncher.setGameContainer(this.task.owner, null);
        CocosJsLauncher.setRendererHolder(task.owner, null);
        CocosJsLauncher.setCallback(task.owner, null);
    }
}

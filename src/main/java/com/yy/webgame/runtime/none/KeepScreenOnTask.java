/*
 * Looks up the helper data for a game id and sets keep-screen-on on that launcher's GL view. When
 * no helper data exists for the id, it logs a warning instead.
 */
package com.yy.webgame.runtime.none;

import android.view.View;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class KeepScreenOnTask implements Runnable {
    public final int gameId;
    public final boolean keepOn;

    public KeepScreenOnTask(int gameId, boolean keepOn) {
        this.gameId = gameId;
        this.keepOn = keepOn;
    }

    @Override
    public void run() {
        HelperData data = Cocos2dxHelper.getHelperData(this.gameId);
        if (data == null) {
            Log.w("Cocos2dxHelper", "setKeepScreenOnJNI, disableAccelerometerJNI, Cocos2dxHelperData is null, gameLauncherID: " + this.gameId);
        } else {
            WeakReference<CocosJsLauncher> launcherRef = data.launcherRef;
            // A missing or already-cleared launcher reference ends the task silently, unlike
            // missing helper data, which is logged.
            CocosJsLauncher launcher = launcherRef == null ? null : launcherRef.get();
            if (launcher == null) {
                return;
            }

            // The GL view holder's inner view is cast to an Android View to reach setKeepScreenOn.
            if (launcher.getGLView() != null) {
                ((View) launcher.getGLView().getGLView()).setKeepScreenOn(this.keepOn);
            }
        }
    }
}

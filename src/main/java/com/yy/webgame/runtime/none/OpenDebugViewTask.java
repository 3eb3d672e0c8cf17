/*
 * Builds the on-screen debug overlay for a launcher reached through the overlay's launcher
 * reference. It acts only if the launcher still exists, the overlay has no container yet, and the
 * launcher has a game container. In that case it turns on FPS in the renderer, adds a vertical
 * LinearLayout of five labels to the game container, and starts a StatsTask with the last two
 * labels. The first three labels are stored on the overlay, where FpsTextTask, JsbTextTask and
 * GlOptDisabledTask update them and skip a label while it is null.
 */
package com.yy.webgame.runtime.none;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.js.Cocos2dxHelper;

public class OpenDebugViewTask implements Runnable {
    public final CocosJsLauncher.DebugOverlay owner;


    public OpenDebugViewTask(CocosJsLauncher.DebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // get can return null once the launcher is gone; that case only logs a warning.
        CocosJsLauncher launcher = CocosJsLauncher.DebugOverlay.getLauncherRef(owner).get();
        if (launcher == null) {
            Log.w("Cocos2dxJSLauncher", "onOpenDebugView: js launcher was destroyed");
        } else {
            // A non-null container means the overlay is already open, so a repeat call only logs a
            // failure instead of adding a second set of labels.
            if (CocosJsLauncher.DebugOverlay.getContainer(this.owner) == null && CocosJsLauncher.getGameContainer(launcher) != null) {
                Activity context = Cocos2dxHelper.getActivity(CocosJsLauncher.DebugOverlay.getLauncherId(this.owner));
                if (context == null) {
                    Log.e("Cocos2dxJSLauncher", "onOpenDebugView: activity is null");
                    // Returns before enableFps, so nothing has been changed yet.
                    return;
                }

                CocosJsLauncher.getRenderer(launcher).enableFps();
                // The container is stored on the overlay before it is added to the game container.
                // Its presence is what blocks a repeat open in the check above.
                CocosJsLauncher.DebugOverlay.setContainer(this.owner, new LinearLayout(context));
                CocosJsLauncher.DebugOverlay.getContainer(this.owner).setOrientation(LinearLayout.VERTICAL);
                CocosJsLauncher.getGameContainer(launcher).addView(CocosJsLauncher.DebugOverlay.getContainer(this.owner));
                CocosJsLauncher.DebugOverlay.setFirstLabel(this.owner, CocosJsLauncher.DebugOverlay.createLabelFor(this.owner, context));
                CocosJsLauncher.DebugOverlay.getContainer(this.owner).addView(CocosJsLauncher.DebugOverlay.getFirstLabel(this.owner), CocosJsLauncher.DebugOverlay.getLayoutParams(this.owner));
                CocosJsLauncher.DebugOverlay.setSecondLabel(this.owner, CocosJsLauncher.DebugOverlay.createLabelFor(this.owner, context));
                CocosJsLauncher.DebugOverlay.getContainer(this.owner).addView(CocosJsLauncher.DebugOverlay.getSecondLabel(this.owner), CocosJsLauncher.DebugOverlay.getLayoutParams(this.owner));
                CocosJsLauncher.DebugOverlay.setThirdLabel(this.owner, CocosJsLauncher.DebugOverlay.createLabelFor(this.owner, context));
                CocosJsLauncher.DebugOverlay.getThirdLabel(this.owner).setText("GL Opt: Enabled");
                CocosJsLauncher.DebugOverlay.getContainer(this.owner).addView(CocosJsLauncher.DebugOverlay.getThirdLabel(this.owner), CocosJsLauncher.DebugOverlay.getLayoutParams(this.owner));
                // The fourth and fifth labels are not stored on the overlay; only the StatsTask
                // built below is given them.
                TextView fourthLabel = CocosJsLauncher.DebugOverlay.createLabelFor(this.owner, context);
                CocosJsLauncher.DebugOverlay.getContainer(this.owner).addView(fourthLabel, CocosJsLauncher.DebugOverlay.getLayoutParams(this.owner));
                TextView fifthLabel = CocosJsLauncher.DebugOverlay.createLabelFor(this.owner, context);
                CocosJsLauncher.DebugOverlay.getContainer(this.owner).addView(fifthLabel, CocosJsLauncher.DebugOverlay.getLayoutParams(this.owner));
                // A handler is created only if the launcher lacks one, and it is bound to the
                // looper of the thread running this task.
                if (CocosJsLauncher.getHandler(launcher) == null) {
                    CocosJsLauncher.setHandler(launcher, new Handler(Looper.myLooper()));
                }

                (new CocosJsLauncher.StatsTask(launcher, fourthLabel, fifthLabel)).execute(new Void[0]);
            } else {
                Log.e("Cocos2dxJSLauncher", "onOpenDebugView: failed!");
            }
        }
    }
}

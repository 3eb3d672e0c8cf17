/*
 * Sets the debug text for one index of a DebugOverlay and is posted to the UI thread. It does
 * nothing while the overlay has no container or the launcher has no activity. Otherwise it creates
 * the index-to-label map if needed, adds a colored label the first time an index appears, and
 * replaces that label's text on later calls.
 */
package com.yy.webgame.runtime.none;

import android.app.Activity;
import android.widget.TextView;

import java.util.HashMap;

import org.cocos2dx.lib.js.Cocos2dxHelper;

public class OverlayTextUpdater implements Runnable {
    public final CocosJsLauncher.DebugOverlay overlay;
    public final int index;
    public final String text;

    public OverlayTextUpdater(CocosJsLauncher.DebugOverlay overlay, int index, String text) {
        this.overlay = overlay;
        this.index = index;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public void run() {
        TextView tv;
        if (CocosJsLauncher.DebugOverlay.getContainer(this.overlay) == null) {
            return;
        }
        Activity context = Cocos2dxHelper.getActivity(CocosJsLauncher.DebugOverlay.getLauncherId(this.overlay));
        if (context == null) {
            return;
        }
        if (CocosJsLauncher.DebugOverlay.getViewMap(this.overlay) == null) {
            CocosJsLauncher.DebugOverlay.setViewMap(this.overlay, new HashMap<>());
        }
        // Labels are appended in arrival order, not index order: indexes 5 then 2 become the first
        // and second labels in the container.
        if (!CocosJsLauncher.DebugOverlay.getViewMap(this.overlay).containsKey(this.index)) {
            tv = CocosJsLauncher.DebugOverlay.createLabelFor(this.overlay, context);
            CocosJsLauncher.DebugOverlay.getContainer(this.overlay).addView(tv, CocosJsLauncher.DebugOverlay.getLayoutParams(this.overlay));
            CocosJsLauncher.DebugOverlay.getViewMap(this.overlay).put(this.index, tv);
        } else {
            tv = CocosJsLauncher.DebugOverlay.getViewMap(this.overlay).get(this.index);
        }
        if (tv != null) {
            tv.setText(this.text);
        }
    }
}

/*
 * A FrameLayout that, while its flag is set, reapplies its current bounds 41 ms after each layout
 * pass.
 */
package com.yy.webgame.runtime.none;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ForceLayoutFrame extends FrameLayout {
    public boolean forceDoLayout = false;

    public ForceLayoutFrame(Context context) {
        super(context);
    }

    public ForceLayoutFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.forceDoLayout) {
            // The Handler binds to the looper of the thread running onLayout. The delayed call
            // passes the view's own left, top, right and bottom, read when it fires, back into
            // layout.
            new Handler().postDelayed(() -> this.layout(this.getLeft(), this.getTop(), this.getRight(), this.getBottom()), 41);
        }
    }

    public void setEnableForceDoLayout(boolean forceDoLayout) {
        this.forceDoLayout = forceDoLayout;
    }

}

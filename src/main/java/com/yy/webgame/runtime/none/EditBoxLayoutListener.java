package com.yy.webgame.runtime.none;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;

/**
 * Watches the window's visible frame, measured as KeyboardCheckTask does. When the soft keyboard
 * goes away while editing (e.g. the user closed it), the frame scrolls back and editing ends.
 */
public class EditBoxLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ShowEditBoxTask owner;

    public EditBoxLayoutListener(ShowEditBoxTask owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        ForceLayoutFrame frame = Cocos2dxEditBoxHelper.mFrameLayout;
        if (frame == null) {
            return;
        }
        View root = frame.getRootView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        boolean keyboardShown = root.getHeight() - rect.bottom > root.getHeight() / 5;
        // While the keyboard is up the frame re-lays itself out after each pass.
        frame.setEnableForceDoLayout(keyboardShown);
        if (!keyboardShown && Cocos2dxEditBoxHelper.mIsSoftKeyboardOpened) {
            Cocos2dxEditBoxHelper.mIsSoftKeyboardOpened = false;
            frame.scrollTo(0, 0);
            if (Cocos2dxGLSurfaceView.getInstance() != null) {
                Cocos2dxGLSurfaceView.getInstance().setSoftKeyboardShown(false);
            }
            Cocos2dxEditBoxHelper.closeKeyboard(true, -1);
        }
    }
}

/*
 * Checks, some time after ShowEditBoxTask asked for the soft keyboard, whether the keyboard has
 * appeared over the shared edit box. It acts only when the launcher can work, the box exists, the
 * screen is not horizontal, and the helper still records the keyboard as closed. When the keyboard
 * covers enough of the root view, it scrolls the frame so the box sits above the keyboard. It then
 * marks the keyboard open and posts the begin-editing event to the GL thread.
 */
package com.yy.webgame.runtime.none;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;
import org.cocos2dx.lib.lua.EngineData;

public class KeyboardCheckTask implements Runnable {
    public final ShowEditBoxTask owner;


    public KeyboardCheckTask(ShowEditBoxTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (Cocos2dxLuaLauncher.isCanWorkNormal() && Cocos2dxEditBoxHelper.cocos2dxEditBox != null && !EngineData.getData().isHorizontalScreen()) {
            if (!Cocos2dxEditBoxHelper.mIsSoftKeyboardOpened) {
                Rect rect = new Rect();
                View view = Cocos2dxEditBoxHelper.mFrameLayout.getRootView();
                // heightDiff is the height of the root view that the frame does not fill. When it
                // equals the navigation bar height, the surface keeps a bottom margin of that
                // size; otherwise the margin is zeroed. With navHeight of zero or less, the margin
                // is left alone.
                int heightDiff = view.getHeight() - Cocos2dxEditBoxHelper.mFrameLayout.getHeight();
                int navHeight = Cocos2dxGLSurfaceView.getInstance().getNavHeight();
                if (navHeight > 0) {
                    if (heightDiff == navHeight) {
                        Cocos2dxGLSurfaceView.getInstance().setBottomMargin(heightDiff);
                    } else {
                        Cocos2dxGLSurfaceView.getInstance().setBottomMargin(0);
                    }
                }
                view.getWindowVisibleDisplayFrame(rect);
                // offset is how far the visible frame's bottom falls short of the root view's
                // height. For example, a 2000 px root with visible bottom 1200 gives 800, which is
                // over the 400 px threshold computed next.
                int offset = view.getHeight() - rect.bottom;
                // the soft keyboard counts as shown once it covers more than a fifth of the root view
                int softKeyboardHeight = view.getHeight() / 5;
                InputMethodManager imm = (InputMethodManager) Cocos2dxEditBoxHelper.mFrameLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.isActive();
                if (offset > softKeyboardHeight && Cocos2dxEditBoxHelper.cocos2dxEditBox.mIsResponseInput) {
                    int[] location = new int[2];
                    Cocos2dxEditBoxHelper.cocos2dxEditBox.getLocationOnScreen(location);
                    // location[1] is converted from the box's top on screen into the distance from
                    // the box's bottom to the root view's bottom. A 2000 px root, a top at 1500
                    // and a box 100 px high give 400.
                    location[1] = view.getHeight() - location[1] - Cocos2dxEditBoxHelper.cocos2dxEditBox.getHeight();
                    // marginH is how far the keyboard overlaps the box. With offset 800 and
                    // distance 400, the frame scrolls up 400 px; a box already above the keyboard
                    // is not scrolled.
                    int marginH = offset - location[1];
                    if (marginH > 0) {
                        Cocos2dxEditBoxHelper.mFrameLayout.scrollTo(0, marginH);
                    }
                    // Setting the flag here makes later runs of this check skip the whole block.
                    if (!Cocos2dxEditBoxHelper.mIsSoftKeyboardOpened) {
                        Cocos2dxEditBoxHelper.cocos2dxEditBox.open();
                        Cocos2dxEditBoxHelper.mIsSoftKeyboardOpened = true;
                        Cocos2dxEditBoxHelper.cocos2dxEditBox.endAction = 0;
                        // EditingBeginTask resets endAction again on the GL thread before it sends
                        // the begin event for sCurIndex.
                        Cocos2dxEditBoxHelper.runOnGlThread(new EditingBeginTask(this));
                    }
                    Cocos2dxGLSurfaceView.getInstance().setSoftKeyboardShown(true);
                }
            }
        }
    }
}

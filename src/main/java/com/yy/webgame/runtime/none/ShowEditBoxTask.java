/*
 * Shows the shared edit box held in Cocos2dxEditBoxHelper and asks for the soft keyboard. On first
 * use it builds the box inside the helper's frame layout and attaches layout, focus, text, key and
 * editor-action listeners, each given this task. Each run replays the saved per-index style when
 * that applies, then applies the settings this task carries. It then places the box at the
 * bottom-left of the frame, opens it and requests the keyboard. KeyboardCheckTask follows 300 ms
 * later to confirm the keyboard appeared and adjust scrolling.
 */
package com.yy.webgame.runtime.none;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import org.cocos2dx.lib.lua.Cocos2dxEditBox;
import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public final class ShowEditBoxTask implements Runnable {
    public final int index;
    public final boolean isShown;
    public final String text;
    public final int maxLength;
    public final int leftMargin;
    public final int bottomMargin;
    public final int width;
    public final int height;
    public final float fontSize;
    public final int inputMode;
    public final int returnType;
    public final int inputFlag;
    public final int alignment;

    /**
     * Margins, width and height go straight into FrameLayout params, so they are pixel values.
     * fontSize is also applied in pixels.
     */
    public ShowEditBoxTask(int index, boolean isShown, String text, int maxLength, int leftMargin, int bottomMargin, int width, int height, float fontSize, int inputMode, int returnType, int inputFlag, int alignment) {
        this.index = index;
        this.isShown = isShown;
        this.text = text;
        this.maxLength = maxLength;
        this.leftMargin = leftMargin;
        this.bottomMargin = bottomMargin;
        this.width = width;
        this.height = height;
        this.fontSize = fontSize;
        this.inputMode = inputMode;
        this.returnType = returnType;
        this.inputFlag = inputFlag;
        this.alignment = alignment;
    }

    @Override
    public void run() {
        // When the launcher cannot work, the whole show request is dropped and nothing changes.
        if (Cocos2dxLuaLauncher.isCanWorkNormal()) {
            // The box is built only when none exists and the frame layout is present. With neither
            // a box nor a frame, the block below is skipped as well.
            if (Cocos2dxEditBoxHelper.cocos2dxEditBox == null && Cocos2dxEditBoxHelper.mFrameLayout != null) {
                Cocos2dxEditBoxHelper.cocos2dxEditBox = new Cocos2dxEditBox(Cocos2dxEditBoxHelper.mFrameLayout.getContext(), Cocos2dxEditBoxHelper.mFrameLayout);
                // The global layout listener is added only in this creation branch, so repeated
                // shows do not attach it again.
                Cocos2dxEditBoxHelper.mFrameLayout.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new EditBoxLayoutListener(this));
                Cocos2dxEditBoxHelper.cocos2dxEditBox.setOnFocusChangeListener(new EditBoxEditingListener(this));
                Cocos2dxEditBoxHelper.cocos2dxEditBox.addTextChangedListener(new EditBoxTextWatcher(this));
                Cocos2dxEditBoxHelper.cocos2dxEditBox.setOnKeyListener(new EditBoxKeyListener(this));
                Cocos2dxEditBoxHelper.cocos2dxEditBox.setOnEditorActionListener(new EditBoxEditorActionListener(this));
            }

            if (Cocos2dxEditBoxHelper.cocos2dxEditBox != null) {
                // System UI visibility is saved before the box is configured and the keyboard
                // requested.
                Cocos2dxGLSurfaceView.saveSystemUiVisibility(Cocos2dxGLSurfaceView.getInstance().getContext());
                // The task's own settings are applied after this block, so only the style's hint
                // and colors survive. Its return type, input mode, font size and alignment are
                // overwritten below.
                EditBoxData style = Cocos2dxEditBoxHelper.sEditBoxDataMap.get(this.index);
                // Saved per-index settings apply only when showing and when the style's editBoxId
                // matches sCurIndex. An UNSET value leaves the box as it is.
                if (this.isShown && style != null && style.editBoxId == Cocos2dxEditBoxHelper.sCurIndex) {
                    if (style.returnType != EditBoxData.UNSET) {
                        Cocos2dxEditBoxHelper.cocos2dxEditBox.setReturnType(style.returnType);
                    }

                    if (style.inputMode != EditBoxData.UNSET) {
                        Cocos2dxEditBoxHelper.cocos2dxEditBox.setInputMode(style.inputMode);
                    }

                    if (style.hint != null) {
                        Cocos2dxEditBoxHelper.cocos2dxEditBox.setHint(style.hint);
                    }

                    if (style.fontSize != EditBoxData.UNSET) {
                        Cocos2dxEditBoxHelper.cocos2dxEditBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.fontSize);
                    }

                    if (style.alignment != EditBoxData.UNSET) {
                        Cocos2dxEditBoxHelper.cocos2dxEditBox.setTextHorizontalAlignment(style.alignment);
                    }

                    // Colors have no UNSET check, so a matching style always pushes its textColor
                    // and hintColor.
                    Cocos2dxEditBoxHelper.cocos2dxEditBox.setTextColor(style.textColor);
                    Cocos2dxEditBoxHelper.cocos2dxEditBox.setHintTextColor(style.hintColor);
                }

                // The settings passed to openKeyboard, text, limits and placement apply on every
                // call, whether or not isShown is set.
                Cocos2dxEditBoxHelper.cocos2dxEditBox.setInputMode(this.inputMode);
                Cocos2dxEditBoxHelper.cocos2dxEditBox.setReturnType(this.returnType);
                Cocos2dxEditBoxHelper.cocos2dxEditBox.setInputFlag(this.inputFlag);
                Cocos2dxEditBoxHelper.cocos2dxEditBox.setTextHorizontalAlignment(this.alignment);
                Cocos2dxEditBoxHelper.cocos2dxEditBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fontSize);
                Cocos2dxEditBoxHelper.cocos2dxEditBox.setMaxLength(this.maxLength);
                Cocos2dxEditBoxHelper.cocos2dxEditBox.setText(this.text);
                // Reusing the box's own params keeps their other fields; only margins, size and
                // gravity change.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) Cocos2dxEditBoxHelper.cocos2dxEditBox.getLayoutParams();
                params.leftMargin = this.leftMargin;
                params.bottomMargin = this.bottomMargin;
                params.width = this.width;
                params.height = this.height;
                // Bottom-left gravity makes leftMargin and bottomMargin offsets from the frame's
                // lower-left corner. For example, bottomMargin 120 puts the box's bottom edge 120
                // px above the frame's bottom.
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                Cocos2dxEditBoxHelper.cocos2dxEditBox.setLayoutParams(params);
                Cocos2dxEditBoxHelper.cocos2dxEditBox.open();

                // mIsResponseInput must be true for KeyboardCheckTask to scroll the frame and
                // raise the begin event.
                Cocos2dxEditBoxHelper.cocos2dxEditBox.mIsResponseInput = true;
                Cocos2dxEditBoxHelper.cocos2dxEditBox.setClickable(true);
                // The surface view's context must be an Activity for this cast to succeed.
                InputMethodManager imm = (InputMethodManager) ((Activity) Cocos2dxGLSurfaceView.getInstance().getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.showSoftInput(Cocos2dxEditBoxHelper.cocos2dxEditBox, InputMethodManager.RESULT_UNCHANGED_SHOWN);
                // The 300 ms delay gives the keyboard time to appear before KeyboardCheckTask
                // measures the visible frame. Posting through the box runs that check on the UI
                // thread.
                Cocos2dxEditBoxHelper.cocos2dxEditBox.postDelayed(new KeyboardCheckTask(this), 300);
            }
        }

    }
}

/*
 * Holds the shared static state for native text edit boxes and forwards each native request to the
 * UI thread as a task object. The state is a layout frame, the current edit box, a keyboard flag,
 * the current box index and a per-index data map. runOnUiThread silently drops a task when the
 * engine is not initialised or has been cleared, or when there is no GL surface view. The native
 * editBoxEditing methods carry results back into the engine. clear resets every field to its
 * initial value.
 */
package org.cocos2dx.lib.lua;

import android.app.Activity;

import com.yy.webgame.runtime.none.EditBoxColorTask;
import com.yy.webgame.runtime.none.EditBoxFontTask;
import com.yy.webgame.runtime.none.EditBoxHideTask;
import com.yy.webgame.runtime.none.EditBoxHintColorTask;
import com.yy.webgame.runtime.none.EditBoxHintTask;
import com.yy.webgame.runtime.none.EditBoxMaxLengthTask;
import com.yy.webgame.runtime.none.EditBoxTextTask;
import com.yy.webgame.runtime.none.EditBoxVisibilityTask;
import com.yy.webgame.runtime.none.ForceLayoutFrame;
import com.yy.webgame.runtime.none.SetAlignmentTask;
import com.yy.webgame.runtime.none.SetInputFlagTask;
import com.yy.webgame.runtime.none.SetInputModeTask;
import com.yy.webgame.runtime.none.SetReturnTypeTask;
import com.yy.webgame.runtime.none.ShowEditBoxTask;
import com.yy.webgame.runtime.none.EditBoxData;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Log;

public class Cocos2dxEditBoxHelper {
    public static final String TAG = "Cocos2dxEditBoxHelper";
    /**
     * Static, so each new helper replaces the frame set by the one before it.
     */
    public static ForceLayoutFrame mFrameLayout;
    public static volatile Cocos2dxEditBox cocos2dxEditBox;
    public static boolean mIsSoftKeyboardOpened = false;
    /**
     * Minus one means no box has been opened since start or the last clear. openKeyboard compares
     * against it to tell the show task whether the box changed.
     */
    public static volatile int sCurIndex = -1;
    public static volatile Map<Integer, EditBoxData> sEditBoxDataMap = new HashMap<>();

    public Cocos2dxEditBoxHelper(ForceLayoutFrame forceLayoutFrame) {
        mFrameLayout = forceLayoutFrame;
    }

    /**
     * After this, opening any non-negative index counts as an index change, because sCurIndex is
     * back to -1.
     */
    public static void clear() {
        Log.i(TAG, "clear-begin");
        mFrameLayout = null;
        cocos2dxEditBox = null;
        mIsSoftKeyboardOpened = false;
        sCurIndex = -1;
        sEditBoxDataMap.clear();
        Log.i(TAG, "clear-end");
    }

    /**
     * Implemented in the engine's native library; they report edit events for the box with the
     * given index.
     */
    public static native void editBoxEditingChanged(int index, String text);

    public static native void editBoxEditingDidBegin(int index);

    public static native void editBoxEditingDidEnd(int index, String text, int action);

    /**
     * The surface view lookup is made only when the engine is live; in every other case the
     * runnable is dropped without running.
     */
    public static void runOnGlThread(Runnable runnable) {
        GLSurfaceViewEx instance;
        if (!Cocos2dxLuaLauncher.isEngineNotInitOrCleared() && (instance = Cocos2dxGLSurfaceView.getInstance()) != null) {
            instance.queueEndEvent(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Cocos2dxLuaLauncher.isEngineNotInitOrCleared()) {
            return;
        }
        if (Cocos2dxGLSurfaceView.getInstance() == null) {
            Log.e(TAG, "ERROR IN Cocos2dxGLSurfaceView == NULL");
            return;
        }
        // Assumes the view's context is an Activity; any other context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) Cocos2dxGLSurfaceView.getInstance().getContext();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public static void setEditBoxViewRect(int left, int top, int width, int height) {
    }

    public static void setFont(int index, String fontName, float fontSize) {
        runOnUiThread(new EditBoxFontTask(index, fontName, fontSize));
    }

    /**
     * The task takes alpha first and then red, green and blue, unlike this method's parameter
     * order.
     */
    public static void setFontColor(int index, int red, int green, int blue, int alpha) {
        runOnUiThread(new EditBoxColorTask(index, alpha, red, green, blue));
    }

    public static void setInputFlag(int inputFlag) {
        runOnUiThread(new SetInputFlagTask(inputFlag));
    }

    public static void setInputMode(int index, int inputMode) {
        runOnUiThread(new SetInputModeTask(index, inputMode));
    }

    public static void setMaxLength(int maxLength) {
        runOnUiThread(new EditBoxMaxLengthTask(maxLength));
    }

    public static void setPlaceHolderText(int index, String text) {
        runOnUiThread(new EditBoxHintTask(index, text));
    }

    public static void setPlaceHolderTextColor(int index, int red, int green, int blue, int alpha) {
        runOnUiThread(new EditBoxHintColorTask(index, alpha, red, green, blue));
    }

    public static void setReturnType(int index, int returnType) {
        runOnUiThread(new SetReturnTypeTask(index, returnType));
    }

    public static void setText(String text) {
        runOnUiThread(new EditBoxTextTask(text));
    }

    public static void setTextHorizontalAlignment(int index, int alignment) {
        runOnUiThread(new SetAlignmentTask(index, alignment));
    }

    public static void setVisible(boolean visible) {
        runOnUiThread(new EditBoxVisibilityTask(visible));
    }

    public static void closeKeyboard(boolean force) {
        // Always passes true and endAction -1, whatever force holds.
        closeKeyboard(true, -1);
    }

    /**
     * Only endAction reaches the hide task; force has no effect.
     */
    public static void closeKeyboard(boolean force, int endAction) {
        runOnUiThread(new EditBoxHideTask(endAction));
    }

    public static void openKeyboard(int index, int left, int top, int width, int height, float fontSize, int inputMode, int inputFlag, int returnType, int alignment, String text, int maxLength) {
        // This must be computed before sCurIndex is overwritten. With sCurIndex 2, opening index 2
        // gives false; opening index 3 gives true and stores 3.
        boolean indexChanged = sCurIndex != index;
        sCurIndex = index;
        // returnType is passed before inputFlag, the reverse of this method's parameter order.
        runOnUiThread(new ShowEditBoxTask(index, indexChanged, text, maxLength, left, top, width, height, fontSize, inputMode, returnType, inputFlag, alignment));
    }
}

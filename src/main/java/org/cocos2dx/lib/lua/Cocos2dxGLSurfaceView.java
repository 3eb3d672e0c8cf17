/*
 * Turns Android touch, key, lifecycle and text-input callbacks into task objects that go through
 * queueEvent instead of being handled inside the callback. A static field holds the newest
 * instance, set in initView and again in onAttachedToWindow, and the static helpers for the
 * keyboard, network type, notch, accelerometer and system UI read it. setCocos2dxRenderer has to
 * run before the first size change, because onSizeChanged passes the new size straight to the
 * renderer. Teardown takes two calls in order: clearBeforeNative stops input and continuous
 * rendering, then clearAfterNative posts the rest of the clear to the UI thread.
 */
package org.cocos2dx.lib.lua;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.yy.webgame.runtime.none.AccelerometerTask;
import com.yy.webgame.runtime.none.ActionDownTask;
import com.yy.webgame.runtime.none.ClearNativeTask;
import com.yy.webgame.runtime.none.DeleteBackwardTask;
import com.yy.webgame.runtime.none.SingleTouchCancelTask;
import com.yy.webgame.runtime.none.InsertTextTask;
import com.yy.webgame.runtime.none.KeyDownTask;
import com.yy.webgame.runtime.none.KeyUpTask;
import com.yy.webgame.runtime.none.PauseTask;
import com.yy.webgame.runtime.none.ResumeTask;
import com.yy.webgame.runtime.none.TouchCancelTask;
import com.yy.webgame.runtime.none.PointerDownTask;
import com.yy.webgame.runtime.none.SingleTouchMoveTask;
import com.yy.webgame.runtime.none.MultiTouchMoveTask;
import com.yy.webgame.runtime.none.PointerUpTask;
import com.yy.webgame.runtime.none.TouchUpTask;

import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.NetworkUtils;

public class Cocos2dxGLSurfaceView extends GLSurfaceViewEx {
    /**
     * Fallback attribute list for Cocos2dxEGLConfigChooser, used only when the native
     * getGLContextAttrs returns null.
     */
    public static final int[] DEFAULT_GL_CONTEXT_ATTRS = new int[]{8, 8, 8, 8, 24, 8, 0};
    public static final int GAME_LOG_LEVEL_DEBUG = 0;
    public static final int GAME_LOG_LEVEL_ERROR = 2;
    public static final int GAME_LOG_LEVEL_INFO = 1;
    public static final String TAG = "Cocos2dxGLSurfaceView";
    /**
     * Shared instance used by every static helper; each new view replaces it, so helpers act on
     * the view built or attached most recently.
     */
    public static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView = null;
    public static String mStatisticsID = "YOUR_STATISTICS_APP_ID";
    /**
     * May be null; openIMEKeyboard, closeIMEKeyboard and setCocos2dxEditText all check it before
     * use.
     */
    public static Cocos2dxTextInputWrapper sCocos2dxTextInputWraper = null;
    public Cocos2dxEditBox editBox;
    /**
     * When false, moves and cancels forward only pointer id 0, and pointer down/up forward only
     * action index 0.
     */
    public boolean multipleTouchEnabled = true;
    public int navHeight = 0;
    public Cocos2dxRenderer renderer;
    /**
     * Zero means nothing is saved; restoreSystemUiVisibility skips the restore in that case.
     */
    public int savedSystemUiVisibility = 0;
    /**
     * Set from outside; the next touch hides the keyboard and clears this flag.
     */
    public boolean softKeyboardShown = false;

    public static native int[] getGLContextAttrs();

    public static native void nativeSetLogFPSInfo(boolean enable);

    public static native void nativeSetShaderCacheEnabled(boolean enable);

    /**
     * All setup happens in initView, which casts the context to Activity, so the context passed
     * here must be an Activity.
     */
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        initView();
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mCocos2dxGLSurfaceView;
    }

    public static void openIMEKeyboard() {
        if (sCocos2dxTextInputWraper != null) {
            sCocos2dxTextInputWraper.open();
        }
    }

    public static void closeIMEKeyboard() {
        if (sCocos2dxTextInputWraper != null) {
            sCocos2dxTextInputWraper.close();
        }
    }

    /**
     * Returns 0 when the launcher reports it cannot work normally, when no instance exists, or
     * when there is no activity; otherwise it returns the NetworkUtils result.
     */
    public static int getNetworkType() {
        if (!Cocos2dxLuaLauncher.isCanWorkNormal() || mCocos2dxGLSurfaceView == null) {
            return 0;
        }
        Activity act = Cocos2dxHelper.getActivity();
        return act != null ? NetworkUtils.getNetworkType(act) : 0;
    }

    /**
     * Returns false under the same three conditions as getNetworkType; otherwise it asks
     * AndroidHelper.hasNotch.
     */
    public static boolean isSupportNotch() {
        if (!Cocos2dxLuaLauncher.isCanWorkNormal() || mCocos2dxGLSurfaceView == null) {
            return false;
        }
        Activity act = Cocos2dxHelper.getActivity();
        return act != null ? AndroidHelper.hasNotch(act) : false;
    }

    @Override
    public void onAttachedToWindow() {
        // Publishes this view as the shared instance before the superclass attach runs.
        mCocos2dxGLSurfaceView = this;
        super.onAttachedToWindow();
    }

    @Override
    public void onSizeChanged(int pNewSurfaceWidth, int pNewSurfaceHeight, int pOldSurfaceWidth, int pOldSurfaceHeight) {
        // Skipped in a layout editor preview, where no renderer is set; in all other cases
        // renderer must already be assigned.
        if (!isInEditMode()) {
            Log.i("cocos2dglsurfaceview", "pNewSurfaceWidth:" + pNewSurfaceWidth + "," + pNewSurfaceHeight + " old=" + pOldSurfaceWidth + "," + pOldSurfaceHeight);
            this.renderer.setScreenWidthAndHeight(pNewSurfaceWidth, pNewSurfaceHeight);
        }
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        this.renderer = renderer;
        setRenderer(this.renderer);
    }

    /**
     * A non-null native attribute list takes precedence over the default array. On an emulator,
     * the second setEGLConfigChooser call replaces the first with a fixed chooser of 8-bit red,
     * green, blue and alpha, a 16-bit depth buffer and no stencil buffer.
     */
    public void initEGLConfigChooser() {
        int[] contextAttrs = getGLContextAttrs();
        if (contextAttrs == null) {
            contextAttrs = DEFAULT_GL_CONTEXT_ATTRS;
        }
        setEGLConfigChooser(new Cocos2dxEGLConfigChooser(contextAttrs));
        if (AndroidHelper.isAndroidEmulator()) {
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        }
    }

    public String getContentText() {
        return this.renderer.getContentText();
    }

    public void setMultipleTouchEnabled(boolean multipleTouchEnabled) {
        this.multipleTouchEnabled = multipleTouchEnabled;
    }

    public boolean isMultipleTouchEnabled() {
        return this.multipleTouchEnabled;
    }

    /**
     * Casts the layout params to FrameLayout.LayoutParams, so the view must sit in a FrameLayout;
     * any other params type throws ClassCastException.
     */
    public void setBottomMargin(int margin) {
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) getLayoutParams();
        frameParams.bottomMargin = margin;
        setLayoutParams(frameParams);
    }

    /**
     * Second half of the teardown, meant to follow clearBeforeNative. If there is no activity it
     * only logs and returns, and runAfterNative is never run.
     */
    public void clearAfterNative(final Runnable runAfterNative) {
        Log.i(TAG, "clearView part2");
        Activity activity = Cocos2dxHelper.getActivity();
        if (activity == null) {
            Log.e(TAG, "clearView part2, activity is null");
            return;
        }
        AndroidHelper.printMemoryUsage("stopGame end");
        // The rest of the clear, and then runAfterNative (may be null), runs on the UI thread.
        activity.runOnUiThread(new ClearNativeTask(this, runAfterNative));
    }

    /**
     * First half of the teardown: drops audio focus, blocks focus and input, and switches to
     * on-demand rendering so frames stop being drawn continuously.
     */
    public void clearBeforeNative() {
        Log.i(TAG, "clearView part1");
        Cocos2dxAudioFocusManager.unregisterAudioFocusListener(getContext());
        setFocusable(false);
        setEnabled(false);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Requests an OpenGL ES 2.0 context. The system dimen "navigation_bar_height" is looked up by
     * name; getIdentifier returns 0 when it is missing, and navHeight then stays 0.
     */
    public void initView() {
        mCocos2dxGLSurfaceView = this;
        setEGLContextClientVersion(2);
        setFocusableInTouchMode(true);
        Activity activity = (Activity) getContext();
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        this.navHeight = id == 0 ? 0 : resources.getDimensionPixelSize(id);
        Cocos2dxHelper.init(activity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent pMotionEvent) {
        // With the engine inactive, the event is still reported as consumed by returning true, but
        // nothing is queued.
        if (!Cocos2dxLuaLauncher.isEngineActive()) {
            Log.w(TAG, "onTouchEvent, engine is not active");
            return true;
        }
        int index;
        final int pointerNumber = pMotionEvent.getPointerCount();
        final int[] ids = new int[pointerNumber];
        final float[] xs = new float[pointerNumber];
        final float[] ys = new float[pointerNumber];
        // A touch while the soft keyboard is up dismisses it and gives focus back to this view.
        // The same touch is still forwarded below.
        if (this.softKeyboardShown) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = ((Activity) getContext()).getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            requestFocus();
            this.softKeyboardShown = false;
        }
        // Snapshot of every pointer's id and position. The arrays go to the move and cancel tasks
        // after this callback returns.
        for (int i = 0; i < pointerNumber; i++) {
            ids[i] = pMotionEvent.getPointerId(i);
            xs[i] = pMotionEvent.getX(i);
            ys[i] = pMotionEvent.getY(i);
        }
        // The mask drops the pointer-index bits, so a ACTION_POINTER_DOWN for any finger lands in
        // the same case.
        switch (pMotionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                queueEvent(new ActionDownTask(this, pMotionEvent.getPointerId(0), xs[0], ys[0]));
                break;
            case MotionEvent.ACTION_UP:
                queueEvent(new TouchUpTask(this, pMotionEvent.getPointerId(0), xs[0], ys[0]));
                break;
            case MotionEvent.ACTION_MOVE:
                // Multi-touch sends all pointers at once. Otherwise it searches for pointer id 0
                // and sends only that one. Example: ids {1,0} sends xs[1], ys[1] as id 0. If id 0
                // is no longer down, nothing is sent.
                if (this.multipleTouchEnabled) {
                    queueEvent(new MultiTouchMoveTask(this, ids, xs, ys));
                    break;
                } else {
                    for (index = 0; index < pointerNumber; index++) {
                        if (ids[index] == 0) {
                            queueEvent(new SingleTouchMoveTask(this, new int[]{0}, new float[]{xs[index]}, new float[]{ys[index]}));
                            break;
                        }
                    }
                    break;
                }
            // Same choice as for moves: cancel all pointers, or only pointer id 0 when multi-touch
            // is off.
            case MotionEvent.ACTION_CANCEL:
                if (this.multipleTouchEnabled) {
                    queueEvent(new TouchCancelTask(this, ids, xs, ys));
                    break;
                } else {
                    for (index = 0; index < pointerNumber; index++) {
                        if (ids[index] == 0) {
                            queueEvent(new SingleTouchCancelTask(this, new int[]{0}, new float[]{xs[index]}, new float[]{ys[index]}));
                            break;
                        }
                    }
                    break;
                }
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pointer index sits in the bits above ACTION_POINTER_INDEX_SHIFT (8). For
                // example, action 0x0105 gives 0x0105 >> 8 = 1, so index 1 is read.
                final int indexPointerDown = pMotionEvent.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                // In single-touch mode the filter is on the action index, not the pointer id, so
                // only the finger at index 0 gets through.
                if (this.multipleTouchEnabled || indexPointerDown == 0) {
                    queueEvent(new PointerDownTask(this, pMotionEvent.getPointerId(indexPointerDown),
                            pMotionEvent.getX(indexPointerDown), pMotionEvent.getY(indexPointerDown)));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int indexPointUp = pMotionEvent.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (this.multipleTouchEnabled || indexPointUp == 0) {
                    queueEvent(new PointerUpTask(this, pMotionEvent.getPointerId(indexPointUp),
                            pMotionEvent.getX(indexPointUp), pMotionEvent.getY(indexPointUp)));
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(final int pKeyCode, KeyEvent pKeyEvent) {
        // The listed keys are queued for the engine and consumed. Every other key goes to the
        // superclass, so the system handles it.
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                queueEvent(new KeyDownTask(this, pKeyCode));
                return true;
            default:
                return super.onKeyDown(pKeyCode, pKeyEvent);
        }
    }

    @Override
    public boolean onKeyUp(final int pKeyCode, KeyEvent pKeyEvent) {
        // Uses the same key list as onKeyDown, so each queued key-down has a matching queued
        // key-up.
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                queueEvent(new KeyUpTask(this, pKeyCode));
                return true;
            default:
                return super.onKeyUp(pKeyCode, pKeyEvent);
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        // The pause handler is queued before the render mode goes back to RENDERMODE_WHEN_DIRTY.
        queueEvent(new PauseTask(this));
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        // Reverse of onPause: the superclass resumes first, then continuous rendering starts
        // again, and only after that is the resume handler queued.
        super.onResume();
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        queueEvent(new ResumeTask(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Audio focus is registered again only when the window gains focus while the engine is
        // active. Losing focus does nothing here; clearBeforeNative is where the listener is
        // removed.
        if (!Cocos2dxLuaLauncher.isEngineActive()) {
            return;
        }
        if (hasFocus) {
            Cocos2dxAudioFocusManager.registerAudioFocusListener(getContext());
        }
    }

    /**
     * Stores the decor view's current system UI flags in the shared instance, not in this object.
     * Nothing is stored when the context or the shared instance is null.
     */
    public static void saveSystemUiVisibility(Context context) {
        if (context != null) {
            Activity act = (Activity) context;
            if (act != null && mCocos2dxGLSurfaceView != null) {
                mCocos2dxGLSurfaceView.savedSystemUiVisibility = act.getWindow().getDecorView().getSystemUiVisibility();
            }
        }
    }

    public static void restoreSystemUiVisibility(Context context) {
        if (context != null) {
            Activity act = (Activity) context;
            // Restores only a nonzero saved value, then resets it to 0, so a second restore
            // without a new save does nothing.
            if (act != null && mCocos2dxGLSurfaceView != null && mCocos2dxGLSurfaceView.savedSystemUiVisibility != 0) {
                act.getWindow().getDecorView().setSystemUiVisibility(mCocos2dxGLSurfaceView.savedSystemUiVisibility);
                mCocos2dxGLSurfaceView.savedSystemUiVisibility = 0;
            }
        }
    }

    /**
     * Text edits are queued like input events, so they stay in order with touch and key tasks.
     */
    public void insertText(final String pText) {
        queueEvent(new InsertTextTask(this, pText));
    }

    public void deleteBackward() {
        queueEvent(new DeleteBackwardTask(this));
    }

    public Cocos2dxEditBox getCocos2dxEditText() {
        return this.editBox;
    }

    /**
     * The editor action listener and the focus request happen only when both the edit box and the
     * static wrapper exist. Passing null just clears the field.
     */
    public void setCocos2dxEditText(Cocos2dxEditBox pCocos2dxEditText) {
        this.editBox = pCocos2dxEditText;
        if (this.editBox != null && sCocos2dxTextInputWraper != null) {
            this.editBox.setOnEditorActionListener(sCocos2dxTextInputWraper);
            requestFocus();
        }
    }

    public void setSoftKeyboardShown(boolean softKeyboardShown) {
        this.softKeyboardShown = softKeyboardShown;
    }

    public boolean isSoftKeyboardShown() {
        return this.softKeyboardShown;
    }

    /**
     * Checks only that the engine is active, then uses the shared instance, which must already be
     * set by then.
     */
    public static void queueAccelerometer(final float x, final float y, final float z, final long pTimeStamp) {
        if (!Cocos2dxLuaLauncher.isEngineActive()) {
            Log.w(TAG, "queueAccelerometer, engine is not active");
        } else {
            mCocos2dxGLSurfaceView.queueEvent(new AccelerometerTask(x, y, z, pTimeStamp));
        }
    }

    /**
     * Both setters pass the flag straight to native code and keep no Java-side state.
     */
    public void setLogFPSInfo(boolean bEnable) {
        nativeSetLogFPSInfo(bEnable);
    }

    public void setShaderCacheEnabled(boolean bEnable) {
        nativeSetShaderCacheEnabled(bEnable);
    }

    public int getNavHeight() {
        return this.navHeight;
    }
}

package com.yy.webgame.runtime.none;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.ICocos2dxLauncher;
import org.cocos2dx.lib.ICocos2dxLauncherCallback;
import org.cocos2dx.lib.js.Cocos2dxEditBox;
import org.cocos2dx.lib.js.Cocos2dxHelper;
import org.cocos2dx.lib.js.Cocos2dxRenderer;
import org.cocos2dx.lib.js.GLViewManager;

/**
 * Texture-backed GL view that snapshots input and hands it to postEvent, so the game sees it on
 * the GL thread, or on the logic thread when the launcher set a separate-thread poster.
 */
public class GameTextureView extends GLTextureViewHolder {
    public static final String TAG = "Cocos2dxGLTextureView";
    // ===========================================================
    // Fields
    // ===========================================================
    public Cocos2dxRenderer renderer;
    /**
     * When true, new touch-downs go to Cocos2dxEditBox.endEditing instead of the game. Moves, ups and
     * cancels are still forwarded.
     */
    public boolean stopHandlingEvents = false;

    // ===========================================================
    // Constructors
    // ===========================================================

    public GameTextureView(final Context context) {
        super(context);
        this.configure();
    }

    public GameTextureView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.configure();
    }

    public WeakReference<ICocos2dxLauncher> launcherRef = null;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // The launcher is looked up on the first touch and held weakly. If the lookup returns
        // null, it is retried on every event.
        if (launcherRef == null) {
            CocosJsLauncher cocosLauncher = Cocos2dxHelper.getLauncher(renderer.getLauncherId());
            if (cocosLauncher != null) {
                launcherRef = new WeakReference<ICocos2dxLauncher>(cocosLauncher);
            }
        }

        // With no launcher or callback every event passes through. If the callback returns true
        // (it handled the event), the event is swallowed and false is returned.
        boolean passThroughAll = true;
        if (launcherRef != null && launcherRef.get() != null) {
            ICocos2dxLauncherCallback callback = (launcherRef.get()).getCocos2dxLauncherCallback();
            if (callback != null) {
                passThroughAll = !callback.onPreHandleTouchEvent(event);
            }
        }
        if (passThroughAll) {
            return super.dispatchTouchEvent(event);
        }
        return false;
    }

    public Cocos2dxRenderer getCocos2dxRenderer() {
        return this.renderer;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Only these keys are consumed and queued; all other keys get default handling. Key-down
        // queues TextureKeyDownTask and key-up queues TextureKeyUpTask.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                this.postEvent(new TextureKeyDownTask(this, keyCode));
                return true;
            default:
                return super.onKeyDown(keyCode, keyEvent);
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                this.postEvent(new TextureKeyUpTask(this, keyCode));
                return true;
            default:
                return super.onKeyUp(keyCode, keyEvent);
        }
    }

    @Override
    public void onPause() {
        // TexturePauseTask is queued before the render mode changes.
        this.postEvent(new TexturePauseTask(this));
        setRenderMode(GLViewManager.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onResume() {
        // super.onResume runs before the render mode is set and TextureResumeTask is queued.
        super.onResume();
        setRenderMode(GLViewManager.RENDERMODE_CONTINUOUSLY);
        this.postEvent(new TextureResumeTask(this));
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Skipped in the layout editor preview.
        if (!this.isInEditMode()) {
            this.renderer.setSize(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // these data are used in ACTION_MOVE and ACTION_CANCEL
        final int pointerNumber = event.getPointerCount();
        final int[] ids = new int[pointerNumber];
        final float[] xs = new float[pointerNumber];
        final float[] ys = new float[pointerNumber];

        // Values are copied now because the MotionEvent is recycled after dispatch returns, while
        // the posted tasks run later on the GL or logic thread.
        for (int i = 0; i < pointerNumber; i++) {
            ids[i] = event.getPointerId(i);
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_POINTER_DOWN:
                if(stopHandlingEvents) {
                    Cocos2dxEditBox.endEditing(renderer.getLauncherId());
                } else {
                    // The pointer index sits above the shift. For example, action 0x0105 >> 8
                    // gives index 1, the second pointer.
                    final int indexPointerDown = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                    final int idPointerDown = event.getPointerId(indexPointerDown);
                    final float xPointerDown = event.getX(indexPointerDown);
                    final float yPointerDown = event.getY(indexPointerDown);
                    this.postEvent(new com.yy.webgame.runtime.none.TouchDownTask(this, idPointerDown, xPointerDown, yPointerDown));
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // there are only one finger on the screen
                if(stopHandlingEvents) {
                    Cocos2dxEditBox.endEditing(renderer.getLauncherId());
                } else {
                    final int idDown = event.getPointerId(0);
                    final float xDown = xs[0];
                    final float yDown = ys[0];
                    this.postEvent(new com.yy.webgame.runtime.none.TouchBeginTask(this, idDown, xDown, yDown));
                }
                break;
            // Ups are forwarded even when stopHandlingEvents is set, so pointers already down
            // still get released.
            case MotionEvent.ACTION_POINTER_UP:
                final int indexPointUp = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                final int idPointerUp = event.getPointerId(indexPointUp);
                final float xPointerUp = event.getX(indexPointUp);
                final float yPointerUp = event.getY(indexPointUp);
                this.postEvent(new com.yy.webgame.runtime.none.TouchEndTask(this, idPointerUp, xPointerUp, yPointerUp));
                break;
            case MotionEvent.ACTION_UP:
                // there are only one finger on the screen
                final int idUp = event.getPointerId(0);
                final float xUp = xs[0];
                final float yUp = ys[0];
                this.postEvent(new com.yy.webgame.runtime.none.TouchReleaseTask(this, idUp, xUp, yUp));
                break;
            case MotionEvent.ACTION_MOVE:
                this.postEvent(new TouchArrayMoveTask(this, ids, xs, ys));
                break;
            case MotionEvent.ACTION_CANCEL:
                this.postEvent(new TouchArrayCancelTask(this, ids, xs, ys));
                break;
        }

        // Always returns true so that the rest of the gesture keeps arriving.
        return true;
    }

    public void setCocos2dxRenderer(final Cocos2dxRenderer renderer) {
        this.renderer = renderer;
        this.setRenderer(this.renderer);
    }

    public static Cocos2dxRenderer rendererOf(GameTextureView v) {
        return v.renderer;
    }

    private void configure() {
        // Called from both constructors. The EGL context is kept across pause so GL resources
        // survive onPause.
        this.setEGLContextClientVersion(Cocos2dxHelper.getGLESVersionJNI());
        this.setPreserveEGLContextOnPause(true);
        this.setFocusableInTouchMode(true);
    }

    public void setStopHandleTouchAndKeyEvents(boolean stopHandlingEvents) {
        this.stopHandlingEvents = stopHandlingEvents;
    }
}

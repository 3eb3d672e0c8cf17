/*
 * GL surface view for a JS game that passes input and lifecycle to the engine as tasks given to
 * postEvent. The constructor sets the GLES version from Cocos2dxHelper and keeps the EGL context
 * across pauses. The touch and size paths dereference renderer, so setCocos2dxRenderer has to come
 * first. dispatchTouchEvent lets the host's launcher callback see each touch first; then
 * onTouchEvent copies the pointer data and posts one task per action, and game keys are posted the
 * same way. stopHandlingEvents turns new touch-downs into an end of edit-box editing.
 */
package com.yy.webgame.runtime.none;

import android.content.Context;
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
 * SurfaceView-backed game view, the twin of GameTextureView: it snapshots input and hands it to
 * postEvent, so the game sees it on the GL thread, or on the logic thread when the launcher set a
 * separate-thread poster.
 */
public class GameSurfaceView extends GLSurfaceViewHolder {
    public Cocos2dxRenderer renderer;
    /**
     * When true, new touch-downs go to Cocos2dxEditBox.endEditing instead of the game. Moves, ups and
     * cancels are still forwarded.
     */
    public boolean stopHandlingEvents = false;
    /**
     * Cached on the first touch that finds the launcher, and weak so the view does not keep the
     * launcher alive; while it is null, each touch looks the launcher up again.
     */
    public WeakReference<ICocos2dxLauncher> launcherRef = null;

    public GameSurfaceView(final Context context) {
        super(context);
        // The EGL context is kept across pause so GL resources survive onPause.
        this.setEGLContextClientVersion(Cocos2dxHelper.getGLESVersionJNI());
        this.setPreserveEGLContextOnPause(true);
        this.setFocusableInTouchMode(true);
    }

    public static Cocos2dxRenderer rendererOf(GameSurfaceView v) {
        return v.renderer;
    }

    public void setCocos2dxRenderer(final Cocos2dxRenderer renderer) {
        this.renderer = renderer;
        this.setRenderer(this.renderer);
    }

    public Cocos2dxRenderer getCocos2dxRenderer() {
        return this.renderer;
    }

    public void setStopHandleTouchAndKeyEvents(boolean stopHandlingEvents) {
        this.stopHandlingEvents = stopHandlingEvents;
    }

    /**
     * The host's onPreHandleTouchEvent sees each event first: true means it handled the event,
     * which then does not reach the game.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (launcherRef == null) {
            // The lookup uses the renderer's launcher id; a null result leaves launcherRef null,
            // so the next touch tries again.
            CocosJsLauncher cocosLauncher = Cocos2dxHelper.getLauncher(renderer.getLauncherId());
            if (cocosLauncher != null) {
                launcherRef = new WeakReference<ICocos2dxLauncher>(cocosLauncher);
            }
        }
        // With no launcher or no callback, every event passes through to the game.
        boolean passThroughAll = true;
        if (launcherRef != null && launcherRef.get() != null) {
            ICocos2dxLauncherCallback callback = launcherRef.get().getCocos2dxLauncherCallback();
            if (callback != null) {
                passThroughAll = !callback.onPreHandleTouchEvent(event);
            }
        }
        if (passThroughAll) {
            return super.dispatchTouchEvent(event);
        }
        // Returning false for a handled ACTION_DOWN means this view gets no further events of that
        // gesture, by Android's dispatch rules.
        return false;
    }

    /**
     * The keys the game receives; any other key falls back to the default View handling.
     */
    private static boolean isGameKey(int keyCode) {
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
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        if (isGameKey(keyCode)) {
            this.postEvent(new SurfaceKeyDownTask(this, keyCode));
            // Returning true consumes the key, so the system's own handling, for example of back,
            // does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent keyEvent) {
        if (isGameKey(keyCode)) {
            this.postEvent(new SurfaceKeyUpTask(this, keyCode));
            return true;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public void onPause() {
        // The pause task is posted before rendering switches to redraw-on-request.
        this.postEvent(new SurfacePauseTask(this));
        setRenderMode(GLViewManager.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onResume() {
        // super.onResume runs first, then continuous rendering resumes and the resume task is
        // posted.
        super.onResume();
        setRenderMode(GLViewManager.RENDERMODE_CONTINUOUSLY);
        this.postEvent(new SurfaceResumeTask(this));
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Skipped in edit mode, that is, in layout previews.
        if (!this.isInEditMode()) {
            this.renderer.setSize(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Copied now: the MotionEvent is recycled after dispatch, the tasks run later.
        final int pointerNumber = event.getPointerCount();
        final int[] ids = new int[pointerNumber];
        final float[] xs = new float[pointerNumber];
        final float[] ys = new float[pointerNumber];
        for (int i = 0; i < pointerNumber; i++) {
            ids[i] = event.getPointerId(i);
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
        }
        // The high bits of the action give the index of the pointer that went down or up; e.g.
        // action 0x0105 gives 0x0105 >> 8 = 1 for the index and 0x0105 & 0xFF = 5,
        // ACTION_POINTER_DOWN.
        final int index = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only downs are blocked: the touch ends editing, and the game never sees that
                // down.
                if (stopHandlingEvents) {
                    Cocos2dxEditBox.endEditing(renderer.getLauncherId());
                } else {
                    this.postEvent(new SurfacePointerDownTask(this, event.getPointerId(index), event.getX(index), event.getY(index)));
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (stopHandlingEvents) {
                    Cocos2dxEditBox.endEditing(renderer.getLauncherId());
                } else {
                    // ACTION_DOWN concerns the first pointer, so entry 0 of the copies is used.
                    this.postEvent(new SurfaceTouchDownTask(this, ids[0], xs[0], ys[0]));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pointer downs and ups read the event directly; the values are passed into the
                // task as primitives, so the event's later recycling does not affect them.
                this.postEvent(new SurfacePointerUpTask(this, event.getPointerId(index), event.getX(index), event.getY(index)));
                break;
            case MotionEvent.ACTION_UP:
                this.postEvent(new SurfaceTouchUpTask(this, ids[0], xs[0], ys[0]));
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves and cancels cover every pointer, so the whole arrays go into one task.
                this.postEvent(new SurfaceTouchMoveTask(this, ids, xs, ys));
                break;
            case MotionEvent.ACTION_CANCEL:
                this.postEvent(new SurfaceTouchCancelTask(this, ids, xs, ys));
                break;
        }
        // Always true so that the rest of the gesture keeps arriving.
        return true;
    }
}

package com.fentezo.games;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The host's part for runs and tests of the app: what the system and the user do around it, no more.
 */
public final class Host {

    /** Where MainActivity keeps its game files (its own fixed path). */
    public static final File GAME_DIR = new File("/storage/emulated/0/Android/data/com.fentezo.games/files/game");

    private Host() {}

    /** The user's answer to the storage permission request. */
    public static void grantStoragePermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the condition holds or the time is up; tells whether it held. */
    public static boolean idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Gives every SurfaceView in the tree that has no surface yet its surface, as the system would. */
    public static void giveSurfaces(View root, int width, int height) {
        if (root instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) root).getFakeSurfaceHolder();
            if (!Boolean.TRUE.equals(root.getTag(R.string.app_name))) {
                root.setTag(R.string.app_name, Boolean.TRUE);
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                    callback.surfaceCreated(holder);
                }
                holder.emitSurfaceChanged(android.graphics.PixelFormat.RGBA_8888, width, height);
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                giveSurfaces(group.getChildAt(i), width, height);
            }
        }
    }

    /** Whether the log holds a line with this text. */
    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** What the screen shows: the activity's views, the latest dialog and the latest toast. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        describe(activity.getWindow().getDecorView(), "", out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
            describe(dialog.getWindow().getDecorView(), "  ", out);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName())
           .append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Removes the folders that MainActivity made under its fixed storage path. */
    public static void removeGameFiles() {
        delete(new File("/storage/emulated/0/Android/data/com.fentezo.games"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}

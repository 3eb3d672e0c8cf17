package com.fentezo.games;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import servers.Servers;

/**
 * Starts the app as on a device: `mvn -q test -Dtest=StartApp`. It does the host's part only:
 * starts the server stand-ins, grants the storage permission, drives MainActivity through its
 * lifecycle, gives the game view its surface, waits for the start result and prints the screen and
 * the log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Servers servers = Servers.start(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = null;
        try {
            Host.grantStoragePermission();
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            final MainActivity activity = controller.get();
            boolean started = Host.idleUntil(() -> {
                Host.giveSurfaces(activity.getWindow().getDecorView(), 720, 1280);
                return Host.logged("onStartGameSuccess") || Host.logged("onStartGameFailure");
            }, 30000);
            SystemClock.sleep(300);
            Host.idleUntil(() -> false, 200);

            System.out.println("---- screen" + (started ? "" : " (no start result within 30 s)"));
            System.out.print(Host.screen(activity));
            System.out.println("---- log");
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                System.out.println(item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
            }
        } finally {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            servers.stop();
            Host.removeGameFiles();
        }
    }
}

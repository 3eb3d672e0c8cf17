/*
 * Checks that AndroidHelper reports device facts taken from the platform under a started Lua game,
 * with the active network shadowed as connected Wi-Fi. It also checks that an OBB file for the
 * package is returned as the assets path in place of the APK.
 */
package org.cocos2dx.lib.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AndroidHelperTest {
    private LuaGame game;

    @Before
    public void setUp() throws Exception {
        game = LuaGame.start();
    }

    @After
    public void tearDown() throws Exception {
        game.stop();
    }

    @Test
    public void deviceInfoComesFromThePlatform() {
        // The connectivity shadow is given a connected Wi-Fi network before getNetworkType is
        // read, which must then answer 1.
        ConnectivityManager cm = (ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        float density = game.activity.getResources().getDisplayMetrics().density;
        // The DPI is the display density times 160, truncated: a density of 1.5 gives 240.
        assertEquals((int) (density * 160), AndroidHelper.getDPI());
        assertEquals(Build.MODEL, AndroidHelper.getDeviceModel());
        assertEquals(35, AndroidHelper.getSDKVersion());
        assertEquals(Locale.getDefault().getLanguage(), AndroidHelper.getCurrentLanguage());
        assertEquals(game.activity.getFilesDir().getAbsolutePath(), AndroidHelper.getCocos2dxWritablePath());
        assertEquals(game.activity.getApplicationInfo().sourceDir, AndroidHelper.getAssetsPath());
        assertEquals(1, Cocos2dxGLSurfaceView.getNetworkType());
        // Only the prefix of the memory text is fixed, because the figure after it varies with the
        // environment.
        assertTrue(AndroidHelper.getAvailableMemory().startsWith("AvailMemory: "));
    }

    @Test
    public void anObbFileComesBeforeTheApk() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + game.activity.getPackageName());
        assertTrue(dir.mkdirs());
        // The file is named main.<version>.<package>.obb with version 1, under
        // Android/obb/<package> on external storage; an empty file is enough to be returned ahead
        // of sourceDir.
        File obb = new File(dir, "main.1." + game.activity.getPackageName() + ".obb");
        assertTrue(obb.createNewFile());
        assertEquals(obb.getAbsolutePath(), AndroidHelper.getAssetsPath());
    }
}

/*
 * Engine stand-in (not project code): answers GameLauncher's natives in place of the native engine
 * (libyyruntime.so), which can't be had here. The runtime version is RuntimeBuildConfig's; a game
 * package (.pkg) is read as a zip archive, since the PKG format itself is not in the code.
 */
package engine;

import com.yy.webgame.runtime.GameLauncher;
import com.yy.webgame.runtime.none.RuntimeBuildConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@Implements(value = GameLauncher.class, isInAndroidSdk = false)
public class ShadowGameLauncher {

    private static final Map<Long, ZipFile> OPEN = new HashMap<>();
    private static long nextHandle = 1;

    @Implementation
    protected static String nativeGetRuntimeVersion() {
        return RuntimeBuildConfig.VERSION_NAME;
    }

    @Implementation
    protected static synchronized long nativeOpenPKG(String fullPKGName) {
        try {
            OPEN.put(nextHandle, new ZipFile(fullPKGName));
            return nextHandle++;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    @Implementation
    protected static synchronized void nativeClosePKG(long pkg) {
        ZipFile zip = OPEN.remove(pkg);
        if (zip != null) {
            try {
                zip.close();
            } catch (IOException ignored) {
                // closing a read-only archive
            }
        }
    }

    @Implementation
    protected static synchronized boolean nativeIsFileExistInPKG(long pkg, String fileName) {
        ZipFile zip = OPEN.get(pkg);
        return zip != null && zip.getEntry(fileName) != null;
    }

    @Implementation
    protected static synchronized byte[] nativeReadFileBinaryInPKG(long pkg, String fileName) {
        ZipFile zip = OPEN.get(pkg);
        ZipEntry entry = zip == null ? null : zip.getEntry(fileName);
        if (entry == null) {
            return null;
        }
        try (InputStream in = zip.getInputStream(entry)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected static String nativeReadFileTextInPKG(long pkg, String fileName) {
        byte[] data = nativeReadFileBinaryInPKG(pkg, fileName);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}

/*
 * Checks and requests the external-storage read and write permissions through the AndroidX
 * compatibility helpers.
 */
package com.fentezo.games.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class StoragePermissions {
    public static boolean hasStoragePermission(Context context) {
        int writePermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        // True when either permission is anything other than denied; false only when both checks
        // return PERMISSION_DENIED.
        if (writePermission != PackageManager.PERMISSION_DENIED
                || readPermission != PackageManager.PERMISSION_DENIED) {
            return true;
        }
        return false;
    }

    public static void requestStoragePermission(Activity activity) {
        // Request code 0 is what the activity's permission-result callback receives for this
        // prompt.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 0);
    }
}

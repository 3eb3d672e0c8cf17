/*
 * Checks that StoragePermissions.hasStoragePermission reports false on a fresh application and
 * true once only the read-external-storage permission is granted.
 */
package com.fentezo.games.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoragePermissionsTest {
    @Test
    public void eitherStoragePermissionIsEnough() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh Robolectric application has no permissions granted, so the check must start out
        // false.
        assertFalse(StoragePermissions.hasStoragePermission(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(StoragePermissions.hasStoragePermission(app));
    }
}

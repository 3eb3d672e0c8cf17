/*
 * Base activity that asks for storage access on creation when it is missing, hides the system
 * bars, and shows a toast when a permission answer still leaves storage access missing.
 */
package com.fentezo.games;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.fentezo.games.permission.StoragePermissions;

public class BaseActivity extends AppCompatActivity {

    public void hideSystemUi() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // Above HONEYCOMB and below KITKAT the raw flag value 8 is set, KITKAT and later get
        // sticky immersive mode, and HONEYCOMB and older are left as they are.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB &&
            android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(8);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous, so hideSystemUi runs before the user answers, and the
        // answer arrives later in onRequestPermissionsResult.
        if (!StoragePermissions.hasStoragePermission(this)) {
            StoragePermissions.requestStoragePermission(this);
        }
        hideSystemUi();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the live permission state rather than grantResults, so the toast appears for any
        // request code while access is still missing.
        if (!StoragePermissions.hasStoragePermission(this)) {
            Toast.makeText(this,
                           "We need access to write and read files in your phone",
                           Toast.LENGTH_SHORT).show();
        }
    }
}

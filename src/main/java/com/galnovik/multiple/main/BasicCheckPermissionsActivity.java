package com.galnovik.multiple.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixrovik.lw065.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that asks for the permissions the app needs (location for the map and the flight
 * record, storage for the photos and videos) each time it comes to the front, until they are
 * granted or refused.
 */
public class BasicCheckPermissionsActivity extends FragmentActivity {
    /**
     * Results with any other request code are ignored here.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * From Android 13 the storage permissions are replaced by the READ_MEDIA ones, so each version
     * asks its own set.
     */
    protected String[] needPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * True only when every permission asked for is granted; false before the first check.
     */
    protected boolean hadPermissions = false;

    // Cleared once the user has answered, so a refusal is not asked again on every resume.
    private boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        // isNeedCheck belongs to this instance, so a newly created activity asks again.
        if (isNeedCheck) {
            checkPermissions(needPermissions);
        }
    }

    /** Asks for the permissions not granted yet; hadPermissions is true when none is missing. */
    protected void checkPermissions(String... permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty list means all granted and no request is made.
        hadPermissions = denied.isEmpty();
        if (!hadPermissions) {
            // Only the missing permissions are requested.
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]),
                    PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        isNeedCheck = false;
        // An empty result, as when the request is interrupted, counts as refused.
        hadPermissions = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                hadPermissions = false;
            }
        }
        if (!hadPermissions) {
            showMissingPermissionDialog();
        }
    }

    /** Tells that permissions are missing and offers the app's settings page. */
    private void showMissingPermissionDialog() {
        // Not cancelable, so the user must pick one of the two buttons.
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_missing)
                .setNegativeButton(R.string.permission_cancel, null)
                .setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Opens this app's own details page in the system settings.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .setCancelable(false)
                .show();
    }
}

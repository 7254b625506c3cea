/*
 * Checks runtime permissions for an activity through one shared instance: the first permission not
 * granted triggers a system request for the whole array, with request code 1, and an immediate
 * onDenied for that permission; only when all are granted, or the array is empty, does onGranted
 * run.
 */
package com.selrato.yichat.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsManager {
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    /** Grants go to onGranted; a missing permission is asked for and reported to onDenied. */
    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 1);
                action.onDenied(permission);
                return;
            }
        }
        action.onGranted();
    }
}

/*
 * Checks runtime permissions for one activity and asks for them; the answers reach that activity's
 * onRequestPermissionsResult with request code 100.
 */
package com.galbevel.kendatirecn.tools.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Checks and requests the runtime permissions of one activity.
 */
public class PermissionUtil {
    private static final int REQUEST_CODE = 100;
    private final Activity activity;

    public PermissionUtil(Activity activity) {
        this.activity = activity;
    }

    /** True when every permission is granted. */
    public boolean checkPermissionGranted(String[] permissions) {
        // Returns false at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void performCodeWithPermission(String[] permissions) {
        // Requests the whole array, granted or not.
        activity.requestPermissions(permissions, REQUEST_CODE);
    }
}

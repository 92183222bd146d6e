/*
 * Collects permission names through a chain started by with(). initPermission then checks each one
 * against the activity and requests only those not yet granted, in one batch.
 */
package com.example.cat_spirit.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Asks for the permissions added that are not granted yet. */
public class PermissionUtils {
    private final Activity activity;
    /**
     * Kept in adding order; a name added twice is checked and requested twice.
     */
    private final List<String> permissions = new ArrayList<>();

    private PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public static PermissionUtils with(Activity activity) {
        return new PermissionUtils(activity);
    }

    public PermissionUtils addPermission(String permission) {
        permissions.add(permission);
        return this;
    }

    /** Requests the missing ones and returns them (empty when all are granted). */
    public List<String> initPermission() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Request code 1 is what the activity's permission result callback receives.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
        // Returned before the user answers, so an empty list is the only sign that everything is
        // already granted.
        return missing;
    }
}

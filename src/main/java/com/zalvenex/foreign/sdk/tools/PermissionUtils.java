package com.zalvenex.foreign.sdk.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the SDK needs that are not granted yet; with none given, storage, where
 * the SDK keeps its cache.
 */
public class PermissionUtils {
    public static final int REQUEST_CODE = 1001;

    public void requestPermission(Activity activity, String[] permissions) {
        if (permissions == null) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}

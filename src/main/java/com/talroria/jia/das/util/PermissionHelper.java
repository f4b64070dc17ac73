/*
 * Checks a set of permissions in one call and treats all-files access separately. That access is
 * checked through Environment.isExternalStorageManager and requested by opening a system settings
 * screen. The other permissions go through the runtime request dialog. The callback runs only when
 * nothing is missing.
 */
package com.talroria.jia.das.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请
 */
public final class PermissionHelper {
    private static final int REQUEST_CODE = 1;

    /**
     * 所申请的权限都已持有时回调
     */
    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * 权限都已持有时立即回调onGranted，否则申请缺少的权限，不回调：授权后用户再点一次
     */
    public static void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        boolean storageMissing = false;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                // All-files access is checked here instead of through checkSelfPermission, and it
                // is never added to the runtime request list.
                storageMissing = !Environment.isExternalStorageManager();
            } else if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (storageMissing) {
            // The package URI opens the all-files access page for this app in particular.
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
        // With storage and camera both missing, the settings screen and the dialog both start in
        // one call, and the callback is skipped. The caller's action is dropped, so the user taps
        // again after granting.
        if (!storageMissing && missing.isEmpty()) {
            callback.onGranted();
        }
    }
}

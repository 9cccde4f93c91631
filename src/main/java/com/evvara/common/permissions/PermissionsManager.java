package com.evvara.common.permissions;

import android.os.Build;

import com.blankj.utilcode.util.PermissionUtils;

/**
 * Runtime permission checks and requests.
 */
public class PermissionsManager {

    /** Told whether every requested permission was granted. */
    public interface Callback extends PermissionUtils.SimpleCallback {
    }

    public static boolean checkPermission(String... permissions) {
        return PermissionUtils.isGranted(permissions);
    }

    /** Calls onGranted at once when everything is already granted, otherwise asks the user. */
    public static void queryPermission(Callback callback, String... permissions) {
        if (checkPermission(permissions)) {
            callback.onGranted();
        } else {
            PermissionUtils.permission(permissions).callback(callback).request();
        }
    }

    /** Storage access; from Android 10 the app writes through its own dirs and MediaStore, so none is asked. */
    public static void queryFilePermission(Callback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callback.onGranted();
        } else {
            queryPermission(callback, PermissionGroup.FILE_PERMISSIONS);
        }
    }
}

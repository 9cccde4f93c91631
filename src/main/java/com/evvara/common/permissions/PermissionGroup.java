/*
 * Named arrays of Android permissions that are asked for together, and a builder that joins
 * several arrays into one for a single request.
 */
package com.evvara.common.permissions;

import android.Manifest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Permission sets asked for together, and a builder joining several of them.
 */
public class PermissionGroup {
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    public static final String[] FILE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] CALL_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG};
    public static final String[] CONTACTS_PERMISSIONS = {Manifest.permission.READ_CONTACTS};
    public static final String[] SMS_PERMISSIONS = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};

    /**
     * append keeps order and duplicates:
     * append(CAMERA_PERMISSIONS).append(LOCATION_PERMISSIONS).build() gives CAMERA,
     * ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, and appending CAMERA_PERMISSIONS twice lists
     * CAMERA twice.
     */
    public static class MultipleBuild {
        private final List<String> mPermissions = new ArrayList<>();

        public MultipleBuild append(String[] permissions) {
            mPermissions.addAll(Arrays.asList(permissions));
            return this;
        }

        /**
         * Returns a new array on each call, so the builder can keep growing after a build.
         */
        public String[] build() {
            return mPermissions.toArray(new String[0]);
        }
    }
}

/*
 * Looks up the permission group name for a permission from a fixed table filled once when the
 * class loads. Callers pass that group to the package manager to get a display label for dialogs.
 */
package com.huawei.appgallery.permission.impl;

import android.os.Build;

import java.util.HashMap;

class PermissionGroupMapper {
    /**
     * Only written in the static block below. Any permission not in it maps to null, and the label
     * lookups then fall back to an empty string.
     */
    private static final HashMap<String, String> permissionGroups = new HashMap<>();

    static {
        // Below API 23 the map stays empty, so every lookup returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionGroups.put("android.permission.READ_EXTERNAL_STORAGE", "android.permission-group.STORAGE");
            permissionGroups.put("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission-group.STORAGE");
            permissionGroups.put("android.permission.READ_PHONE_STATE", "android.permission-group.PHONE");
            permissionGroups.put("android.permission.CAMERA", "android.permission-group.CAMERA");
            permissionGroups.put("com.android.permission.GET_INSTALLED_APPS", "com.android.permission-group.GET_INSTALLED_APPS");
        }
    }

    public static String getPermissionGroup(String permission) {
        return permissionGroups.get(permission);
    }
}

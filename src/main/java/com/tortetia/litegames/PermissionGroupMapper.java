/*
 * Maps a few Android permission names to display strings, resolved once at class load from three
 * string resource IDs. The two storage permissions share one string, as do the two calendar
 * permissions, and getPermissionGroup returns null for any other permission.
 */
package com.tortetia.litegames;

import java.util.HashMap;

class PermissionGroupMapper {

    private static final HashMap<String, String> permissionGroupMap = new HashMap<>(); // 权限组
    static {

        // The strings are fetched during class initialization and stored, so later resource
        // changes do not reach the map.
        int promptStringRes = StringResIds.promptStringRes;
        int okStringRes = StringResIds.okStringRes;
        int cancelStringRes = StringResIds.cancelStringRes;
        permissionGroupMap.put(
                "android.permission.READ_EXTERNAL_STORAGE",
                PermissionUtils.getStringById(promptStringRes));
        permissionGroupMap.put(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                PermissionUtils.getStringById(promptStringRes));
        permissionGroupMap.put(
                "android.permission.READ_PHONE_STATE",
                PermissionUtils.getStringById(okStringRes));
        permissionGroupMap.put(
                "android.permission.READ_CALENDAR",
                PermissionUtils.getStringById(cancelStringRes));
        permissionGroupMap.put(
                "android.permission.WRITE_CALENDAR",
                PermissionUtils.getStringById(cancelStringRes));
    }

    /**
     * get permission group
     *
     * @param permission permission name
     * @return Permission group corresponding to the permission
     */
    public static String getPermissionGroup(String permission) {
        return permissionGroupMap.get(permission);
    }
}

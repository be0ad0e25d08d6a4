package com.tortetia.litegames;

import java.util.HashMap;

/**
 * PermissionMapper
 */
public class PermissionMapper2 {
    /**
     * Filled once at class load and never changed afterwards.
     */
    private static final HashMap<String, String> permissionMap = new HashMap();
    static {
        permissionMap.put("com.huawei.android.permission.GET_CHR_DATA", "com.hihonor.android.permission.GET_CHR_DATA");
        permissionMap.put("com.huawei.permission.READ_INSTALLER_FILE", "com.hihonor.permission.READ_INSTALLER_FILE");
        permissionMap.put("com.huawei.permission.INSTALL_APP_DISABLE_VERIFY", "com.hihonor.permission.INSTALL_APP_DISABLE_VERIFY");
    }

    /**
     * Returns the permission that should be replaced with the specified permission
     *
     * @param permission permission to be replaced
     * @return Replaced permission
     */
    public static String mapPermission(String permission) {
        // Returns null for any permission not in the table. Keys match exactly, including case.
        return permissionMap.get(permission);
    }
}

/*
 * Maps storage, phone-state and calendar permissions onto the read permission of their group, and
 * indexes server configs so that a read permission's config also answers for its write
 * counterpart.
 */
package com.tortetia.litegames;

import java.util.HashMap;
import java.util.List;

class PermissionAliasUtil {
    private static final HashMap<String, String> PERMISSION_ALIASES = new HashMap<>();

    static {
        // Read permissions map to themselves and write permissions to their read counterpart; for
        // example WRITE_CALENDAR yields READ_CALENDAR.
        PERMISSION_ALIASES.put("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        PERMISSION_ALIASES.put("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        PERMISSION_ALIASES.put("android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_STATE");
        PERMISSION_ALIASES.put("android.permission.READ_CALENDAR", "android.permission.READ_CALENDAR");
        PERMISSION_ALIASES.put("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR");
    }

    public static String getAliasPermission(String permission) {
        // Returns null for any permission not in the table.
        return PERMISSION_ALIASES.get(permission);
    }

    /**
     * Configs named by a write or unlisted permission are skipped, and a later config with the
     * same read name overwrites an earlier one. A null name throws NullPointerException at the
     * switch.
     */
    public static HashMap<String, ServerConfig4> groupPermissionsByAlias(List<ServerConfig4> configs) {
        HashMap<String, ServerConfig4> configsByPermission = new HashMap<>();
        for (ServerConfig4 config : configs) {
            String name = config.getName();
            // only the read permission of a group is mapped, for itself and its write counterpart
            switch (name) {
                case "android.permission.READ_CALENDAR":
                    configsByPermission.put("android.permission.READ_CALENDAR", config);
                    configsByPermission.put("android.permission.WRITE_CALENDAR", config);
                    break;
                case "android.permission.READ_EXTERNAL_STORAGE":
                    configsByPermission.put("android.permission.READ_EXTERNAL_STORAGE", config);
                    configsByPermission.put("android.permission.WRITE_EXTERNAL_STORAGE", config);
                    break;
                case "android.permission.READ_PHONE_STATE":
                    configsByPermission.put("android.permission.READ_PHONE_STATE", config);
                    break;
                default:
                    break;
            }
        }
        return configsByPermission;
    }
}

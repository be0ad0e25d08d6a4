/*
 * Pairs each write permission with its read permission and indexes app items so one
 * read-permission item is found under both the read and the write name.
 */
package com.tortetia.litegames;

import java.util.HashMap;
import java.util.List;

/*package*/ class PermissionMapper {
    /**
     * Keys are permissions and values the read permission of their pair; READ_PHONE_STATE maps to
     * itself.
     */
    private static final HashMap<String, String> PERMISSION_GROUPS = new HashMap<String, String>();
    static {
        PERMISSION_GROUPS.put(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        PERMISSION_GROUPS.put(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        PERMISSION_GROUPS.put(
                "android.permission.READ_PHONE_STATE",
                "android.permission.READ_PHONE_STATE");
        PERMISSION_GROUPS.put(
                "android.permission.READ_CALENDAR",
                "android.permission.READ_CALENDAR");
        PERMISSION_GROUPS.put(
                "android.permission.WRITE_CALENDAR",
                "android.permission.READ_CALENDAR");
    }

    /**
     * Returns null for any permission not in the table.
     */
    public static String getPermissionGroup(String permission) {
        return PERMISSION_GROUPS.get(permission);
    }

    public static HashMap<String, AppItem> groupByPermission(List<AppItem> checkAppPermissionItems) {
        HashMap<String, AppItem> appItems = new HashMap<String, AppItem>();

        for (AppItem item : checkAppPermissionItems) {
            String permission = item.getPermission();
            // Example: a READ_CALENDAR item is stored under READ_CALENDAR and WRITE_CALENDAR,
            // while an item whose permission is WRITE_CALENDAR falls to default and is left out. A
            // later item with the same permission replaces an earlier one, and a null permission
            // throws NullPointerException in the switch.
            switch (permission) {
                case "android.permission.READ_EXTERNAL_STORAGE":
                    appItems.put("android.permission.READ_EXTERNAL_STORAGE", item);
                    appItems.put("android.permission.WRITE_EXTERNAL_STORAGE", item);
                    break;
                case "android.permission.READ_PHONE_STATE":
                    appItems.put("android.permission.READ_PHONE_STATE", item);
                    break;
                case "android.permission.READ_CALENDAR":
                    appItems.put("android.permission.READ_CALENDAR", item);
                    appItems.put("android.permission.WRITE_CALENDAR", item);
                    break;
                default:
                    break;
            }
        }
        return appItems;
    }
}

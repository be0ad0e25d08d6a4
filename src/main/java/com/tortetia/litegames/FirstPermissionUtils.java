/*
 * Records, per permission name, whether it has been asked about yet, in a preferences store named
 * "Permission_First" where a missing key reads as true.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.text.TextUtils;

public class FirstPermissionUtils {
    private static final String S_PERMISSION_FIRST_XML = "Permission_First";

    public static boolean isPermissionFirstAsked(Activity activity, String str) {
        // An empty name or null activity counts as a first ask, and marking such input writes
        // nothing.
        if (TextUtils.isEmpty(str) || activity == null) {
            return true;
        }
        return new PermissionPrefs(activity, S_PERMISSION_FIRST_XML).getBoolean(str, true);
    }

    public static void markPermissionAsked(Activity activity, String str) {
        if (TextUtils.isEmpty(str) || activity == null) {
            return;
        }
        new PermissionPrefs(activity, S_PERMISSION_FIRST_XML).putBoolean(str, false);
    }
}

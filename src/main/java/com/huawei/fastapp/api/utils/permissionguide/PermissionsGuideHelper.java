/*
 * Static helpers for the permission guide: opening system settings pages, reading and writing
 * boolean flags in the default shared preferences, and building the intent and choosing the
 * activity class that hosts a guide in the current process. Each settings method adds
 * FLAG_ACTIVITY_NEW_TASK so it can start from a context that is not an activity, and logs a
 * missing settings activity instead of throwing. The preference helpers hold the per-guide flags
 * that PermissionsGuideDialog writes from its checkbox and LocationGuideHelper reads.
 */
package com.huawei.fastapp.api.utils.permissionguide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.fastapp.utils.ActivityStartUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;

public class PermissionsGuideHelper {
    private static final String LOG_TAG = "PermissionsGuideHelper";

    /**
     * gotoSettings
     *
     * @param context context
     */
    public static void gotoSettings(Context context) {
        if (context == null) {
            FastLogUtils.e(LOG_TAG, "gotoAppSettings context == null ");
            return;
        }
        Intent intent = new Intent();
        // Starting an activity from a non-activity context requires a new task; without the flag
        // such a start fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_SETTINGS);
        // Only ActivityNotFoundException is caught; any other failure from the start propagates to
        // the caller.
        try {
            ActivityStartUtils.startContextActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(LOG_TAG, "gotoNetworkSettings throws ActivityNotFoundException ");
        }
    }

    public static void gotoLocationSettings(Context context) {
        if (context == null) {
            FastLogUtils.e(LOG_TAG, "gotoAppSettings context == null ");
            return;
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ActivityStartUtils.startContextActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(LOG_TAG, "gotoNetworkSettings throws ActivityNotFoundException ");
        }
    }

    /**
     * gotoAppSettings
     *
     * @param context context
     */
    public static void gotoAppSettings(Context context) {
        if (context == null) {
            FastLogUtils.e(LOG_TAG, "gotoAppSettings context == null ");
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        // A URI of the form package:<name> tells the details page which app to show.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        FastLogUtils.d(LOG_TAG, "gotoOpenNotificationPermission getPackageName() " + context.getPackageName());

        try {
            // The target is limited to the system settings package; if it cannot handle the
            // intent, the resulting ActivityNotFoundException is caught below along with
            // IllegalArgumentException.
            intent.setPackage("com.android.settings");
            ActivityStartUtils.startContextActivity(context, intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            FastLogUtils.e(LOG_TAG,
                    "procCheckNotifycationPosButton can not find APPLICATION_DETAILS_SETTINGS activity");
        }
    }

    public static boolean getBooleanPreference(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as false, so a guide stays enabled until its checkbox has been
        // ticked once.
        return sharedPreferences.getBoolean(key, false);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        // apply writes to disk in the background, but a later getBooleanPreference in the same
        // process already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null for a null context or class; message and key are put as given, even when null,
     * under the extras intent_message, intent_sharedpreferences_key and intent_action.
     */
    public static Intent createGuideIntent(Context context, Class<?> clz, String message,
                                           String sharedPreferencesKey, int action) {
        if (context == null || clz == null) {
            return null;
        }
        Intent intent = new Intent(context, clz);
        intent.putExtra("intent_message", message);
        intent.putExtra("intent_sharedpreferences_key", sharedPreferencesKey);
        intent.putExtra("intent_action", action);
        return intent;
    }

    /**
     * Maps the process name to one of seven guide activity classes by exact match against the
     * launcher keys, checked in order. For example a name equal to ProcessUtils.launcher2Key gives
     * PermissionsGuideActivity2, any other non-empty name gives PermissionsGuideActivity, and an
     * empty or null name gives null.
     */
    public static Class<?> getGuideActivityClass(String currentProcessName) {
        if (TextUtils.isEmpty(currentProcessName)) {
            return null;
        }
        if (currentProcessName.equals(ProcessUtils.launcher0Key)) {
            return PermissionsGuideActivity0.class;
        }
        if (currentProcessName.equals(ProcessUtils.launcher1Key)) {
            return PermissionsGuideActivity1.class;
        }
        if (currentProcessName.equals(ProcessUtils.launcher2Key)) {
            return PermissionsGuideActivity2.class;
        }
        if (currentProcessName.equals(ProcessUtils.launcher3Key)) {
            return PermissionsGuideActivity3.class;
        }
        if (currentProcessName.equals(ProcessUtils.launcher4Key)) {
            return PermissionsGuideActivity4.class;
        }
        if (currentProcessName.equals(ProcessUtils.launcher5Key)) {
            return PermissionsGuideActivity5.class;
        }
        return PermissionsGuideActivity.class;
    }
}

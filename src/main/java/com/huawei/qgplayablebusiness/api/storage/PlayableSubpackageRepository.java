package com.huawei.qgplayablebusiness.api.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.qgbase.log.QGLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Record of the installed playable subpackages: for each game package and subpackage, the version
 * that is installed and the directory it was installed to. Kept in the app's private preferences
 * "playable_subpackage", one JSON entry per "packageName/subpackageName".
 */
public class PlayableSubpackageRepository {
    private static final String TAG = "PlayableSubpackageRepository";

    private static final String PREFS_NAME = "playable_subpackage";

    private static final String KEY_VERSION_CODE = "versionCode";

    private static final String KEY_INSTALL_PATH = "installPath";

    /**
     * Stores (or replaces) the installed version and path; true when written.
     */
    public boolean addPlayableSubpackageEntry(Context context, String packageName, String subpackageName,
        String versionCode, String installPath) {
        JSONObject entry = new JSONObject();
        try {
            entry.put(KEY_VERSION_CODE, versionCode);
            entry.put(KEY_INSTALL_PATH, installPath);
        } catch (JSONException e) {
            QGLog.e(TAG, "build entry failed");
            return false;
        }
        return getPrefs(context).edit().putString(getKey(packageName, subpackageName), entry.toString()).commit();
    }

    /**
     * The stored entry, or null when the subpackage has no record (or it cannot be read).
     */
    public PlayableSubpackageEntry queryPlayableSubpackageEntry(Context context, String packageName,
        String subpackageName) {
        String value = getPrefs(context).getString(getKey(packageName, subpackageName), null);
        if (value == null) {
            return null;
        }
        try {
            JSONObject entry = new JSONObject(value);
            return new PlayableSubpackageEntry(entry.optString(KEY_VERSION_CODE, null),
                entry.optString(KEY_INSTALL_PATH, null));
        } catch (JSONException e) {
            QGLog.e(TAG, "read entry failed");
            return null;
        }
    }

    /**
     * Removes the record of the subpackage; true when written.
     */
    public boolean delPlayableSubpackageEntry(Context context, String packageName, String subpackageName) {
        return getPrefs(context).edit().remove(getKey(packageName, subpackageName)).commit();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String getKey(String packageName, String subpackageName) {
        return packageName + "/" + subpackageName;
    }

    /**
     * One installed subpackage: its version code and install directory.
     */
    public static class PlayableSubpackageEntry {
        private final String versionCode;

        private final String installPath;

        public PlayableSubpackageEntry(String versionCode, String installPath) {
            this.versionCode = versionCode;
            this.installPath = installPath;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getInstallPath() {
            return installPath;
        }
    }
}

/*
 * Saves and reads one string under "last_date" in the "Appgallery_ApkManagement" preferences
 * through PrefsStore2. Null or empty input is skipped, so a stored value is left unchanged.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

public class LastDateStore {

    private static String lastDateKey = "last_date";

    public static void saveLastDate(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return;
        }
        new PrefsStore2("Appgallery_ApkManagement").putString(lastDateKey, versionName);
    }
    public static String getLastDate() {
        return new PrefsStore2("Appgallery_ApkManagement").getString(lastDateKey, "");
    }
}

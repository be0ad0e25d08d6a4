/*
 * Persists one last-date string in the Appgallery_ApkManagement preferences file and reads it
 * back, returning an empty string when nothing is stored.
 */
package com.huawei.appgallery.apkmanagement.impl.storage;

import android.text.TextUtils;

public class CacheManager {
    private static String KEY_LAST_DATE = "last_date";
    private static final String PREFERENCES_NAME = "Appgallery_ApkManagement";

    public static void cacheLastDate(String lastDate){
        // Null or empty input is ignored, so the previously stored date is kept.
        if(!TextUtils.isEmpty(lastDate)) {
            new BaseSharedPreferences(PREFERENCES_NAME).putString(KEY_LAST_DATE, lastDate);
        }
    }

    public static String getLastDate(){
        return new BaseSharedPreferences(PREFERENCES_NAME).getString(KEY_LAST_DATE,"");
    }
}

package com.huawei.fastapp.api.configuration;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Data storage class to store i18n data.
 * Data will be process by {@link I18nProvider}
 *
 */
public class I18nData {
    /**
     * One entry per package name, in a static HashMap with no locking, shared by all callers.
     */
    private static Map<String, JSONObject> localeDataMap = new HashMap<>();

    /**
     * Put locale data.
     * Or update them if they already exist.
     *
     * @param packageName package's name.
     * @param localeData locale data.
     */
    public static void putLocaleData(String packageName, JSONObject localeData) {
        if (!TextUtils.isEmpty(packageName)) {
            // A null localeData is stored as well, and getLocaleData then returns null for that
            // package.
            localeDataMap.put(packageName, localeData);
        }
    }

    /**
     * Get locale data.
     *
     * @param packageName package's name.
     * @return locale data.
     */
    public static JSONObject getLocaleData(String packageName) {
        // An empty name gives a new empty object, but an unknown name gives null, so callers must
        // handle both.
        if (!TextUtils.isEmpty(packageName)) {
            return localeDataMap.get(packageName);
        } else {
            return new JSONObject();
        }
    }

    /**
     * Put locale data.
     * But not update if they already exist.
     *
     * @param packageName package's name.
     * @param localeData locale data.
     */
    public static void putLocaleDataIfAbsent(String packageName, JSONObject localeData) {
        // An entry that holds null counts as absent and is replaced.
        if (!TextUtils.isEmpty(packageName) && localeDataMap.get(packageName) == null) {
            localeDataMap.put(packageName, localeData);
        }
    }

    /**
     * Update locale data.
     * Create them if they do not exist yet.
     *
     * @param packageName package's name.
     * @param language    language.
     * @param country     country.
     * @param region      region.
     */
    public static void updateLocale(String packageName, String language, String country, String region) {
        if (!TextUtils.isEmpty(packageName)) {
            JSONObject localeData = localeDataMap.get(packageName);
            // The stored object is changed in place, so anyone already holding it sees the new
            // values.
            if (localeData != null) {
                localeData.put(I18nProvider.KEY_LANGUAGE, language);
                localeData.put(I18nProvider.KEY_COUNTRY_OR_REGION, country);
                localeData.put(I18nProvider.KEY_LANGUAGE_REGION, region);
            } else {
                localeData = new JSONObject();
                localeData.put(I18nProvider.KEY_LANGUAGE, language);
                localeData.put(I18nProvider.KEY_COUNTRY_OR_REGION, country);
                localeData.put(I18nProvider.KEY_LANGUAGE_REGION, region);
                localeDataMap.put(packageName, localeData);
            }
        }
    }

    /**
     * Delete locale data for packageName
     * @param packageName the app package name
     */
    public static void removeLocaleData(String packageName){
        // Empty names are ignored, the same as in the put methods.
        if(!TextUtils.isEmpty(packageName)){
            localeDataMap.remove(packageName);
        }
    }
}

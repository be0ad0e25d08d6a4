/*
 * Persists splash image cache entries, a display count and a language/region key in the private
 * "StartImageInfo" SharedPreferences. Each cache entry is split into an image JSON and a fragment
 * JSON, stored under keys suffixed with the format number, and rebuilt from both on read. Reads
 * that hit a wrongly typed or unreadable value remove the key and return the default; writes log
 * failures instead of throwing. The stored region key is compared with one rebuilt from the app
 * tag and build details to detect a change.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.splashscreen.impl.cache.CacheEntry;
import com.huawei.appgallery.splashscreen.impl.cache.FragmentCacheBean;
import com.huawei.appgallery.splashscreen.impl.cache.ImageCacheBean;

import org.json.JSONException;
import org.json.JSONObject;

public class StartImageCacheStore {
    private static final String LANG_REGION_KEY = "startImage_lang_region_key";
    private static final String SHARE_PREFERENCE_FILE_NAME = "StartImageInfo";
    private static final String SHARE_PREFERENCE_IMAGE_KEY = "festival_image_info_key";
    private static final String SHARE_PREFERENCE_FRAGMENT_KEY = "festival_fragment_info_key";
    private static final String START_IMAGE_COUNT_KEY = "startImagecount";
    /**
     * Opened when the class is initialized, so the app context must already be available by then.
     */
    protected static final SharedPreferences prefs = AppContextHolder2.getContext().getSharedPreferences(SHARE_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);

    /**
     * Calling this static method triggers class initialization, which opens prefs.
     */
    public static void initialize() {
        // 空实现
    }

    public static CacheEntry getCache(int format) {
        // Keys carry the format number; for example, format 2 reads "festival_image_info_key2" and
        // "festival_fragment_info_key2".
        String imageJson = getStringOrClear(SHARE_PREFERENCE_IMAGE_KEY + format, "");
        String fragmentJson = getStringOrClear(SHARE_PREFERENCE_FRAGMENT_KEY + format, "");
        // Only the image part is checked here. An empty fragment string still reaches new
        // JSONObject, which throws JSONException and makes the method return null.
        if (TextUtils.isEmpty(imageJson)) {
            return null;
        }
        CacheEntry cacheEntry = new CacheEntry();
        ImageCacheBean imageCacheBean = new ImageCacheBean();
        FragmentCacheBean fragmentCacheBean = new FragmentCacheBean();
        try {
            imageCacheBean.fromJson(new JSONObject(imageJson));
            fragmentCacheBean.fromJson(new JSONObject(fragmentJson));
            cacheEntry.setImageBean(imageCacheBean);
            cacheEntry.setFragmentBean(fragmentCacheBean);
            return cacheEntry;
        } catch (IllegalAccessException e) {
            SplashScreenType.SPLASH_SCREEN.e("SplashScreenSP", "getStartImageCache error: " + e.toString());
        } catch (InstantiationException e) {
            SplashScreenType.SPLASH_SCREEN.e("SplashScreenSP", "getStartImageCache error: " + e.toString());
        } catch (ClassNotFoundException e) {
            SplashScreenType.SPLASH_SCREEN.e("SplashScreenSP", "getStartImageCache error: " + e.toString());
        } catch (JSONException e) {
            SplashScreenType.SPLASH_SCREEN.e("SplashScreenSP", "getStartImageCache error: " + e.toString());
        }
        return null;
    }

    /**
     * 获取语言和地域相关的Key。
     */
    private static String buildRegionKey() {
        String appTag = HostEnvironment.getAppTag();
        String buildId = DeviceInfoUtil2.getBuildId();
        String kernelVersion = DeviceInfoUtil2.getKernelVersion();
        String romVersion = DeviceInfoUtil2.getRomVersion();
        // For example, app tag "A", build "B", kernel "K" and ROM "R" give "AB_K_R"; with no
        // kernel version the key is "AB_R".
        StringBuilder sb = new StringBuilder(appTag).append(buildId).append("_");
        if (!TextUtils.isEmpty(kernelVersion)) {
            sb.append(kernelVersion).append("_");
        }
        return sb.append(romVersion).toString();
    }

    public static int getStartImageCount() {
        return getIntOrClear(START_IMAGE_COUNT_KEY, 0);
    }

    private static int getIntOrClear(String key, int defValue) {
        try {
            return prefs.getInt(key, defValue);
        } catch (ClassCastException unused) {
            prefs.edit().remove(key).apply();
            return defValue;
        }
    }

    private static String getStringOrClear(String key, String defValue) {
        try {
            return prefs.getString(key, defValue);
        } catch (Exception e) {
            prefs.edit().remove(key).apply();
            return defValue;
        }
    }

    /**
     * 判断语言或地域是否更改。
     */
    public static boolean isLangRegionChanged() {
        // An empty or missing stored key counts as a change, so a change is reported until
        // saveLangRegion has stored a key.
        String storedKey = getStringOrClear(LANG_REGION_KEY, "");
        if (TextUtils.isEmpty(storedKey)) {
            return true;
        }
        return !storedKey.equals(buildRegionKey());
    }

    private static void putIntSafe(String key, int value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
            SplashScreenType.SPLASH_SCREEN.e("SplashScreenSP", "putInt error!!key:" + key);
        }
    }

    private static void putStringSafe(String key, String value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            SplashScreenType.SPLASH_SCREEN.e("SplashScreenSP", "putString error!!key:" + key);
        }
    }

    public static void saveCache(CacheEntry cacheEntry, int format) {
        if (cacheEntry == null) {
            return;
        }
        // If toJson throws, the content stays null, and putString with null removes that key, so
        // getCache later finds nothing for this format.
        String cacheContent = null;
        String fragmentCacheContent = null;
        try {
            cacheContent = cacheEntry.getImageBean().toJson();
            fragmentCacheContent = cacheEntry.getFragmentBean().toJson();
        } catch (IllegalAccessException e) {
            SplashScreenType.SPLASH_SCREEN.e("SplashScreenSP", "cacheStartImage error: " + e.toString());
        }
        putStringSafe(SHARE_PREFERENCE_IMAGE_KEY + format, cacheContent);
        putStringSafe(SHARE_PREFERENCE_FRAGMENT_KEY + format, fragmentCacheContent);
    }

    public static void setStartImageCount(int count) {
        putIntSafe(START_IMAGE_COUNT_KEY, count);
    }

    /**
     * 保存语言或地域信息。
     */
    public static void saveLangRegion() {
        putStringSafe(LANG_REGION_KEY, buildRegionKey());
    }

}

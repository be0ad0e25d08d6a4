package com.tortetia.litegames;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tool class is used to obtain device attributes.
 */
public class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    private static DisplayMetrics displayMetrics;

    /**
     * Holds the locale strings under Lang, Script and Country, and the total memory in bytes as a
     * Long under TotalMem. ConcurrentHashMap rejects null values, so every stored value must be
     * non-null.
     */
    private static Map<String, Object> deviceInfoCache = new ConcurrentHashMap();

    private static final String LANGUAGE_KEY = "Lang";

    private static final String SCRIPT_KEY = "Script";

    private static final String COUNTRY_KEY = "Country";

    private static final String MEM_KEY = "TotalMem";

    private static String emptyValue = "";

    /**
     * Total memory in bytes, read by the isMemoryAtMost checks. Zero means it is not known yet.
     */
    private static long cachedTotalMem;

    private static String screenLayoutType;

    private static boolean metricsCached = false;

    /**
     * Cache language, region and script info.
     */
    private static void cacheLocale() {
        String country = "US";
        Locale def = Locale.getDefault();
        String script = emptyValue;
        String language = "en";
        if (def != null) {
            language = def.getLanguage();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                script = def.getScript();
            }
            country = def.getCountry();
        }
        if (TextUtils.isEmpty(language)) {
            language = "en";
        }

        if (TextUtils.isEmpty(script)) {
            script = emptyValue;
        }

        if (TextUtils.isEmpty(country)) {
            country = "US";
        }
        deviceInfoCache.put(LANGUAGE_KEY, language);
        deviceInfoCache.put(SCRIPT_KEY, script);
        deviceInfoCache.put(COUNTRY_KEY, country);
    }

    /**
     * When the language or region changes, call this method to clear the cache.
     */
    public static void clearLocale() {
        // Stores empty strings instead of removing the keys, because getLanguage and getCountry
        // treat an empty entry as missing and read the locale again. getScript checks only for
        // null, so its entry is removed instead.
        deviceInfoCache.put(LANGUAGE_KEY, "");
        deviceInfoCache.remove(SCRIPT_KEY);
        deviceInfoCache.put(COUNTRY_KEY, "");
    }

    /**
     * Get the display version.
     *
     * @return Display version
     */
    public static String getDisplayVersion() {
        // Reads the static DISPLAY field of the vendor class through reflection. Build.DISPLAY is
        // returned when the class or field is absent, when the field cannot be accessed, or when
        // its value is null.
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object display = buildExClass.getField("DISPLAY").get(null);
            return display == null ? Build.DISPLAY : display.toString();
        } catch (IllegalAccessException e) {
            return Build.DISPLAY;
        } catch (NoSuchFieldException e) {
            return Build.DISPLAY;
        } catch (ClassNotFoundException e) {
            return Build.DISPLAY;
        }
    }

    /**
     * Obtain cached region information.
     *
     * @return string
     */
    public static String getCountry() {
        String country = (String) deviceInfoCache.get(COUNTRY_KEY);
        if (TextUtils.isEmpty(country)) {
            cacheLocale();
            country = (String) deviceInfoCache.get(COUNTRY_KEY);
        }
        return country;
    }

    /**
     * Obtain the pixel density of the current device.
     *
     * @return Density dpi, or 320 if the display metrics cannot be obtained.
     */
    public static int getDensityDpi() {
        // Returns 320 when the metrics cannot be obtained, while getDensityDpiString returns an
        // empty string in the same case.
        DisplayMetrics metrics = getDisplayMetrics(ApplicationWrapper.getInstance().getContext());
        if (metrics != null) {
            return metrics.densityDpi;
        } else {
            return 320;
        }
    }

    /**
     * Obtain the real resolution of the current device.
     *
     * @param context Context object
     * @return DisplayMetrics Real resolution
     */
    private static DisplayMetrics getRealDisplayMetrics(Context context) {
        // getRealMetrics reports the full display size, including the areas taken by system bars.
        // Returns null when the window service or the default display is unavailable.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }
        Display display = wm.getDefaultDisplay();
        if (display == null) {
            return null;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return metrics;
    }

    /**
     * Get the model of the current device.
     *
     * @return Current device model
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Get the size of the current device screen.
     *
     * @param context Context object
     * @return Size of the current device screen
     */
    private static String getScreenLayoutName(Context context) {
        // A null context and any size bucket other than the four named below both give
        // "undefined". ensureScreenLayout retries on that value.
        if (context == null) {
            return "undefined";
        }
        // Determine the display size.
        int screenSize = context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            default:
                return "undefined";
        }
    }

    /**
     * Get Display Metrics data.
     *
     * @return Display Metrics
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        ensureDisplayMetrics(context);
        return displayMetrics;
    }

    /**
     * Obtain the user ID logged in to the current device.
     *
     * @return User ID
     */
    public static int getCurrentUserId() {
        // myUserId is read through reflection and is static, so the receiver passed to invoke is
        // ignored. Any reflection failure is logged and 0 is returned.
        int uid = 0;
        try {
            Class<?> userHandle = Class.forName("android.os.UserHandle");
            Method method = userHandle.getMethod("myUserId");
            uid = (Integer) method.invoke(userHandle);
        } catch (IllegalArgumentException e) {
            AppLogger2.logError(TAG, "get current uid IllegalArgumentException! " + e.toString());
        } catch (ClassNotFoundException e) {
            AppLogger2.logError(TAG, "get current uid ClassNotFoundException! " + e.toString());
        } catch (NoSuchMethodException e) {
            AppLogger2.logError(TAG, "get current uid NoSuchMethodException! " + e.toString());
        } catch (InvocationTargetException e) {
            AppLogger2.logError(TAG, "get current uid InvocationTargetException! " + e.toString());
        } catch (IllegalAccessException e) {
            AppLogger2.logError(TAG, "get current uid IllegalAccessException! " + e.toString());
        }
        return uid;
    }

    /**
     * Obtain cached device language information.
     *
     * @return String Device languages
     */
    public static String getLanguage() {
        String lang = (String) deviceInfoCache.get(LANGUAGE_KEY);
        if (TextUtils.isEmpty(lang)) {
            cacheLocale();
            lang = (String) deviceInfoCache.get(LANGUAGE_KEY);
        }
        return lang;
    }

    /**
     * Obtain the device resolution.
     *
     * @return Resolution of the current device (width_height)
     */
    public static String getScreenResolution() {
        DisplayMetrics metrics = DeviceUtil.getDisplayMetrics(ApplicationWrapper.getInstance().getContext());
        String screenSize = "";
        if (metrics != null) {
            // Example: a width of 1080 and a height of 2340 give "1080_2340". The result is empty
            // when the metrics are null.
            screenSize = String.valueOf(metrics.widthPixels) + "_"
                + String.valueOf(metrics.heightPixels);
        }
        return screenSize;
    }

    /**
     * Obtain the SDK version of the current device.
     *
     * @return SDK version of the current device
     */
    public static String getSdkVersion() {
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    /**
     * Obtain the pixel density of the current device.
     *
     * @return Pixel density of the current device
     */
    public static String getDensityDpiString() {
        DisplayMetrics metrics = DeviceUtil.getDisplayMetrics(ApplicationWrapper.getInstance().getContext());
        String density = "";
        if (metrics != null) {
            density = String.valueOf(metrics.densityDpi);
        }
        return density;
    }

    /**
     * Always recomputes the layout, whereas getScreenLayout recomputes only when the cached value
     * is empty or "undefined".
     */
    public static void initScreenLayout(Context context) {
        screenLayoutType = getScreenLayoutName(context);
    }

    /**
     * Get screen layout.
     *
     * @param context Context object
     * @return Device screen layout
     */
    public static String getScreenLayout(Context context) {
        ensureScreenLayout(context);
        return screenLayoutType;
    }

    /**
     * Obtain cached scripting information.
     *
     * @return String Script
     */
    public static String getScript() {
        String script = (String) deviceInfoCache.get(SCRIPT_KEY);
        // Only null triggers a refill here, because an empty script is a valid cached value.
        if (script == null) {
            cacheLocale();
            script = (String) deviceInfoCache.get(SCRIPT_KEY);
        }
        return script;
    }

    /**
     * Obtain the total memory size of the device.
     *
     * @return long Total memory size in bytes
     */
    public static long getTotalMem(Context context) {
        // A cached value is returned without logging. A result of 0 means failure and is not
        // cached, so the next call tries again. The map and cachedTotalMem are updated together.
        Long totalMem = (Long) deviceInfoCache.get(MEM_KEY);
        long memSize = 0;
        if (totalMem != null) {
            memSize = totalMem.longValue();
        } else {
            if (VersionInfoManager.supportsTotalMemApi()) {
                memSize = getTotalMemFromActivityManager(context);
            } else {
                memSize = getTotalMemFromFile(context);
            }

            if (memSize > 0) {
                deviceInfoCache.put(MEM_KEY, memSize);
                cachedTotalMem = memSize;
            }
            AppLogger2.logInfo(TAG, "getTotalMem: " + memSize);
        }
        return memSize;
    }

    /**
     * The first line of /proc/meminfo has the form "MemTotal:  3801234 kB". Token [1] is the count
     * in kB, which is multiplied by 1024 to give bytes, e.g. 3801234 kB gives 3892463616. Any read
     * or parse failure returns 0.
     */
    private static long getTotalMemFromFile(Context context) {
        // Read the total memory (in kB) from the first line of /proc/meminfo.
        final String meminfo_path = "/proc/meminfo";
        long memSize = 0;
        String firstLine;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(meminfo_path),
                "UTF-8"));
            firstLine = reader.readLine();
            if (firstLine != null) {
                memSize = Long.parseLong(firstLine.split("\\s+")[1]);
            }
        } catch (NumberFormatException e) {
            AppLogger2.logError(TAG, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            AppLogger2.logError(TAG, e.getMessage());
        } catch (FileNotFoundException e) {
            AppLogger2.logError(TAG, "getTotalMemFromFile FileNotFoundException");
        } catch (IOException e) {
            AppLogger2.logError(TAG, e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                AppLogger2.logError(TAG, e.getMessage());
            }
        }
        return memSize * 1024;
    }

    @SuppressLint("NewApi")
    private static long getTotalMemFromActivityManager(Context context) {
        // Every exception is caught, including one from a null ActivityManager, and the method
        // then returns 0.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        } catch (Exception e) {
            AppLogger2.logError(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * Obtain some information of the device in advance to ensure that the information is obtained quickly.
     *
     * @param context Context object
     */
    public static void initDeviceInfo(Context context) {
        // Warms the memory and locale caches so that later getters return without doing the lookup
        // themselves.
        getTotalMem(context);
        cacheLocale();
    }

    /**
     * Determine whether the local screen has been initialized and assign the initialized value.
     *
     * @param context Context object
     */
    private static void ensureDisplayMetrics(Context context) {
        // While metricsCached stays false, every call reads the real metrics again, so the values
        // follow screen rotation.
        if (displayMetrics == null || !metricsCached) {
            displayMetrics = DeviceUtil.getRealDisplayMetrics(context);
        }
    }

    private static void ensureScreenLayout(Context context) {
        if (TextUtils.isEmpty(screenLayoutType) || "undefined".equals(screenLayoutType)) {
            screenLayoutType = getScreenLayoutName(context);
        }
    }

    /**
     * Check whether the device is in tablet mode.
     *
     * @return boolean
     */
    @Deprecated
    public static boolean isTablet() {
        return UiHelper.isTabletMode(ApplicationWrapper.getInstance().getContext());
    }

    /**
     * Whether the current screen is landscape.
     *
     * @param context Context object
     * @return true if the screen is landscape.false if not
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * When the memory does not exceed 3G, this method returns true; otherwise, it returns false.
     */
    public static boolean isMemoryAtMost3Gb(Context context) {
        // Zero means the size is unknown. The size is then taken only from ActivityManager, with
        // no fallback to the file and without filling deviceInfoCache. If the result is still 0,
        // the check returns true. The limit is 3L * 1024^3 = 3221225472 bytes.
        if (cachedTotalMem == 0) {
            cachedTotalMem = getTotalMemFromActivityManager(context);
        }

        if (cachedTotalMem <= 3L * 1024 * 1024 * 1024) {
            return true;
        }
        return false;
    }

    /**
     * When the memory does not exceed 5G, this method returns true; otherwise, it returns false.
     */
    public static boolean isMemoryAtMost5Gb(Context context) {
        if (cachedTotalMem == 0) {
            cachedTotalMem = getTotalMemFromActivityManager(context);
        }

        // The long literal matters: 5 * 1024^3 = 5368709120 would overflow int arithmetic.
        if (cachedTotalMem <= 5L * 1024 * 1024 * 1024) {
            return true;
        }
        return false;
    }

    /**
     * This method will recalculate the screen size attributes (screen width, height and density) when the screen rotates on the device.
     * @param context Context object
     */
    public static void refreshDisplayMetrics(Context context) {
        // Reads the metrics unconditionally, without the check that ensureDisplayMetrics makes.
        displayMetrics = DeviceUtil.getRealDisplayMetrics(context);
    }
}

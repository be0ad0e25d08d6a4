/*
 * Collects device facts and caches them in static state shared by all callers: language, script
 * and country (read from Locale.getDefault) plus total RAM sit in the concurrent map, while
 * display metrics, screen layout size and RAM size sit in static fields. init preloads memory and
 * locale, but the getters also fill the cache lazily whenever an entry is missing or empty, and
 * clear makes the next locale getter read the locale again. Display metrics are read afresh on
 * every call unless setSupportCacheMetrics(true) was called; the reset methods force a reread. The
 * build version and user id are read by reflection and fall back to Build.DISPLAY and 0.
 */
package com.huawei.appmarket.sdk.foundation.utils.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.VersionInfo;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  <br>功能描述: 获取设备信息 <br>
 */
public class DeviceUtil {

    /**
     * Map key for the cached country; the same map also stores total memory as a Long under
     * "TotalMem".
     */
    private static final String KEY_COUN = "Country";
    /**
     *  <br>key是getLang <br>
     */
    private static final String KEY_LANG = "Lang";
    /**
     * key是getScript <br>
     */    
    private static final String KEY_SCRIPT = "Script";
    /**
     * default lang <br>
     */    
    public static final String DEFAULT_LANG = "en";
    /**
     * default script <br>
     */
    public static final String DEFAULT_SCRIPT = "";
    /**
     * default country <br>
     */
    public static final String DEFAULT_COUNTRY = "US";
    /**
     * 1024*1024*1024 is 1,073,741,824, which still fits an int; multiplying by 3L moves to long,
     * giving 3,221,225,472 bytes, and MEM_5G gives 5,368,709,120.
     */
    private static final long MEM_3G = 1024 * 1024 * 1024 * 3L;
    private static final long MEM_5G = 1024 * 1024 * 1024 * 5L;
    /**
     * 默认imei <br>
     */    
    public static final String DEFAULT_IMEI = "000000000000000";
    /**
     * 中国 <br>
     */
    private static final String CHINA = "CN";
    private static final String TAG = "DeviceUtil";
    private static final String SCREENLAYOUT_SIZE_UNDEFINED_STR = "undefined";
    
    /**
     * Cached screen size bucket; it is recomputed while it is empty or still "undefined".
     */
    private static String mScreenLayoutSize;
    private static DisplayMetrics mDisplayMetrics;
    /**
     * Total RAM in bytes, where 0 means not yet known; filled by getTotalMem or by the low-end
     * checks.
     */
    private static long memSize;
    
    /**
     * map存储 国家 语言 key 是 {@value #KEY_COUN} ,{@value #KEY_LANG}
     */
    private static Map<String, Object> deviceInfoMap = new ConcurrentHashMap<String, Object>();

    private static String localeStr = "";
    
    /**
     * Defaults to false, which makes getDisplayMetrics query the display again on every call.
     */
    private static boolean supportCacheMetrics = false;

    /**
     * <br>功能描述:clear <br>
     * 功能详细描述:
     */
    public static void clear() {
    	// Values are set to "" because ConcurrentHashMap rejects null values. getLang and
    	// getCountry reload on "", but getScript reloads only on null, so its entry is removed
    	// instead.
    	deviceInfoMap.put(KEY_LANG, "");
    	deviceInfoMap.remove(KEY_SCRIPT);
    	deviceInfoMap.put(KEY_COUN, "");
    }
    

    /**
     * <br>功能描述:获取可用内存 <br>
     * 功能详细描述: Ram size, get ramsize method
     * 
     * @param context
     * @return 格式化后的可用内存
     */
    public static String getAvailMemory(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // availMem is in bytes; Formatter turns it into a short, human-readable size string.
        return Formatter.formatFileSize(context, mi.availMem);
    }

    /**
     * get buile vesion <br>
     * 
     * @return System BuildEx version
     */
    public static String getBuildVersion() {
        Class<?> buildExClass;
        try {
            // BuildEx.DISPLAY is a static field, so it is read with a null receiver; a missing
            // class or field, denied access or a null value all fall back to Build.DISPLAY.
            buildExClass = Class.forName("com.huawei.system.BuildEx");
            Field field = buildExClass.getField("DISPLAY");
            Object object = field.get(null);
            if (object == null) {
                return Build.DISPLAY;
            }
            return object.toString();
        } catch (IllegalAccessException e) {
            return Build.DISPLAY;
        } catch (NoSuchFieldException e) {
            return Build.DISPLAY;
        } catch (ClassNotFoundException e) {
            return Build.DISPLAY;
        }
    }
    
    
    /**
     * <br>功能描述:得到当前页面的国家代码<br>
     * 功能详细描述:
     * @return String 国家代码<br>
     */
    public static String getCountry() {
        String country = (String) deviceInfoMap.get(KEY_COUN);
        // ConcurrentHashMap.get gives null for a missing key, and TextUtils.isEmpty treats null
        // and "" alike, so both the first call and a call after clear() reload the language,
        // script and country together.
        if (TextUtils.isEmpty(country)) {
            setLangScriptCountry();
            country = (String) deviceInfoMap.get(KEY_COUN);
        }
        return country;
    }
    
    /**
     * <br>功能描述:获得屏幕分辨率对应的dpi <br>
     * 功能详细描述:
     * 
     * @return int
     */
    public static int getDensityDpi() {
        DisplayMetrics metrics = getDisplayMetrics(ApplicationWrapper.getInstance().getContext());
        if (metrics != null) {
            return metrics.densityDpi;
        } else {
            // DENSITY_XHIGH (320 dpi) is the fallback when no display metrics can be obtained.
            return DisplayMetrics.DENSITY_XHIGH;
        }
    }

    private static DisplayMetrics getDeviceDisplayMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                DisplayMetrics mDisplayMetrics = new DisplayMetrics();
                // getRealMetrics reports the full display size, including areas taken by system
                // bars. The local variable shadows the static field, so this method does not touch
                // the cache itself.
                display.getRealMetrics(mDisplayMetrics);

                return mDisplayMetrics;
            }
        }
        return null;
    }

    /**
     * 获取设备型号 <br>
     * 
     * @return 获取设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
    

    private static String getDeviceScreenLayoutSize(Context context) {
        if (context == null) {
            return SCREENLAYOUT_SIZE_UNDEFINED_STR;
        }
        
        // The mask keeps only the size bits; values outside the four known buckets, such as
        // SCREENLAYOUT_SIZE_UNDEFINED, map to "undefined".
        int screenLayout = context.getResources().getConfiguration().screenLayout 
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            default:
                return SCREENLAYOUT_SIZE_UNDEFINED_STR;
        }
    }
    
    /**
     * 获取DisplayMetrics
     * 
     * @return 获取DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Can return null when the window manager or default display is unavailable; callers below
        // fall back in that case.
        initDisplayMetrics(context);
        return mDisplayMetrics;
    }

    /**
     * 获取当前用户ID
     * 
     * @return 当前用户ID
     */
    public static int getDuplicateUserId() {
        int duplicateUserId = 0;
        Class<?> userHandle = null;
        try {
            userHandle = Class.forName("android.os.UserHandle");
            Method myUserId = userHandle.getMethod("myUserId");
            // myUserId is static, so the object passed to invoke is ignored. Any reflection
            // failure is logged and the result stays 0.
            duplicateUserId = (Integer) myUserId.invoke(userHandle);
        } catch (IllegalArgumentException e) {
            HiAppLog.e(TAG, "get current uid IllegalArgumentException! " + e.toString());
        } catch (ClassNotFoundException e) {
            HiAppLog.e(TAG, "get current uid ClassNotFoundException! " + e.toString());
        } catch (NoSuchMethodException e) {
            HiAppLog.e(TAG, "get current uid NoSuchMethodException! " + e.toString());
        } catch (InvocationTargetException e) {
            HiAppLog.e(TAG, "get current uid InvocationTargetException! " + e.toString());
        } catch (IllegalAccessException e) {
            HiAppLog.e(TAG, "get current uid IllegalAccessException! " + e.toString());
        }
        return duplicateUserId;
    }
    
    /**
     * <br>功能描述:得到当前页面的语言代码,如果缓存中没有则重新获取<br>
     * 功能详细描述:
     * @return String 语言代码<br>
     */
    public static String getLang() {
        String lang = (String) deviceInfoMap.get(KEY_LANG);
        if (TextUtils.isEmpty(lang)) {
            setLangScriptCountry();
            lang = (String) deviceInfoMap.get(KEY_LANG);
        }
        return lang;
    }

    /**
     * <br>功能描述:localeStr <br>
     * 功能详细描述:
     * 
     * @return String
     */
    public static String getLocaleStr() {
        // Returns "" until setLocaleStr is called; nothing in this class derives it from the
        // device locale.
        return localeStr;
    }

    /**
     * 获取操作系统版本 <br>
     * 
     * @return String
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
    
    /**
     * <br>功能描述:屏幕分辨率 <br>
     * 功能详细描述:
     * 
     * @return String
     */
    public static String getResolution() {
        DisplayMetrics dm = getDisplayMetrics(ApplicationWrapper.getInstance().getContext());
        if (dm != null) {
            // Formats pixel size as width_height, e.g. 1080_2340.
            StringBuilder puilder = new StringBuilder().append(String.valueOf(dm.widthPixels)).append("_")
                    .append(String.valueOf(dm.heightPixels));
            return puilder.toString();
        } else {
            return "";
        }
    }

    /**
     * 获取系统SDK版本 <br>
     * 
     * @return String
     */
    public static String getSDKVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 获取设备屏幕分辨率dpi <br>
     * 
     * @return 设备屏幕分辨率dpi
     */
    public static String getScreenDPI() {

        DisplayMetrics dm = getDisplayMetrics(ApplicationWrapper.getInstance().getContext());
        if (dm != null) {
            return String.valueOf(dm.densityDpi);
        } else {
            return "";
        }
    }
    
    public static String getScreenLayoutSize(Context context) {
        initScreenLayoutSize(context);
        return mScreenLayoutSize;
    }
    
    /**
     * <br>功能描述:得到当前页面的语言脚本,如果缓存中没有则重新获取<br>
     * 功能详细描述:
     * @return String 获取脚本
     */
    public static String getScript() {
        // Unlike getLang and getCountry, an empty string is a valid cached script
        // (DEFAULT_SCRIPT), so only a missing entry triggers a reload.
        String script = (String) deviceInfoMap.get(KEY_SCRIPT);
        if (script == null) {
            setLangScriptCountry();
            script = (String) deviceInfoMap.get(KEY_SCRIPT);
        }
        return script;
    }
    
    /**
     * 获取系统总内存 <br>
     * 
     * @param context 内容
     * @return 获取系统总内存
     */
    public static long getTotalMem(Context context) {
        
        // A cached positive value is returned at once. Zero is never stored, so a failed read is
        // retried on the next call.
        Long totalMemC = (Long) deviceInfoMap.get("TotalMem");
        if (totalMemC != null) {
            return totalMemC;
        }
        long totalRamSize = 0;
        
        // When VersionInfo.hasJellyBean() is true, memory comes from ActivityManager; otherwise it
        // comes from /proc/meminfo. Either way a positive result also fills memSize for the
        // low-end checks.
        if (VersionInfo.hasJellyBean()) {
            totalRamSize = getTotalMemFromService(context);
        } else {
            totalRamSize = getTotalMemFromFile(context);
        }
 
        if (totalRamSize > 0) {
            deviceInfoMap.put("TotalMem", totalRamSize);
            memSize = totalRamSize;
        }
        HiAppLog.i(TAG, "getTotalMem: " + totalRamSize);
        return totalRamSize;
    }
    
	/**
	 * 获取系统总内存
	 * 
	 * @param context
	 *            内容
	 * @return 获取系统总内存
	 */
    private static long getTotalMemFromFile(Context context) {
        long totalRamSize = 0;

        String totalRamSizeStr = null;
        String[] splitRet = null;
        
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/meminfo"), "UTF-8"));
            totalRamSizeStr = br.readLine();
            if (totalRamSizeStr != null) {
                splitRet = totalRamSizeStr.split("\\s+");
                // The first line looks like "MemTotal:  3876544 kB"; splitting on whitespace gives
                // ["MemTotal:", "3876544", "kB"], and the value 3876544 becomes 3,969,581,056
                // bytes after the multiplication below.
                totalRamSize = Long.parseLong(splitRet[1]);
            }
        } catch (NumberFormatException e) {
            HiAppLog.e(TAG, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            HiAppLog.e(TAG, e.getMessage());
        } catch (FileNotFoundException e) {
            HiAppLog.e(TAG, "getTotalMemFromFile FileNotFoundException");
        } catch (IOException e) {
            HiAppLog.e(TAG, e.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    HiAppLog.e(TAG, e.getMessage());
                }
            }
        }

        // meminfo values are in kB
        return totalRamSize * 1024;
    }

    /**
     * MemoryInfo.totalMem is not in the oldest API levels, hence the lint suppression; getTotalMem
     * sends the other branch to the file reader.
     */
    @SuppressLint("NewApi")
    private static long getTotalMemFromService(Context context) {
        long totalRamSize = 0;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);

            totalRamSize = mi.totalMem;
            return totalRamSize;
        } catch (Exception e) {
            HiAppLog.e(TAG, e.getMessage());
        }
        // Any exception, for example from a null context, results in 0 instead of propagating.
        return totalRamSize;
    }
    
    /**
     * <br>功能描述:初始化 <br>
     * 功能详细描述:
     */
    public static void init(Context context) {
        // Warms the memory and locale caches; the getters work without it but then load on their
        // first call.
        getTotalMem(context);
        setLangScriptCountry();
    }
    
    private static void initDisplayMetrics(Context context) {
        // With caching off, every call replaces the field with a new query, so a rotated or
        // resized display is picked up.
        if (mDisplayMetrics == null || !supportCacheMetrics) {
            mDisplayMetrics = getDeviceDisplayMetrics(context);
        }
    }
    
    private static void initScreenLayoutSize(Context context) {
        if (TextUtils.isEmpty(mScreenLayoutSize) || SCREENLAYOUT_SIZE_UNDEFINED_STR.equals(mScreenLayoutSize)) {
            mScreenLayoutSize = getDeviceScreenLayoutSize(context);
        }
    }

    /**
     * 判断手机是否联网
     * @deprecated use {@link NetworkUtil#hasActiveNetwork(Context)}
     * NetworkUtil.hasActiveNetwork(Context context)
     * @return true为联网，false为无网络连接
     */
    @Deprecated
    public static boolean isConnectNet() {
        return NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext());
    }

    /**
     * 判断屏幕是否为横屏
     * 
     * @return 若为横屏返回true，否则返回false
     */
    public static boolean isLandscape(Context context) {
        return Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation;
    }

    public static boolean isLowEndDevice(Context context) {
        // When memSize is still 0, ActivityManager is asked directly. That value is not put into
        // the map, and a result of 0 leaves memSize at 0, which passes the <= test and gives true.
        // Example: 4 GB (4,294,967,296 bytes) exceeds MEM_3G, so the result is false.
        if (memSize == 0)
        {
            memSize = getTotalMemFromService(context);
        }
        if (memSize <= MEM_3G)
        {
            return true;
        }
        return false;
    }
    
    public static boolean isLowMenDeviceUnder5G(Context context) {
        if (memSize == 0)
        {
            memSize = getTotalMemFromService(context);
        }
        // With the 5 GB bound, the same 4 GB device returns true.
        if (memSize <= MEM_5G)
        {
            return true;
        }
        return false;
    }
      
    /**
     * 重置DisplayMetrics
     */
    public static void resetDisplayMetrics(Context context) {
        // Rereads unconditionally, whatever the cache flag says.
        mDisplayMetrics = getDeviceDisplayMetrics(context);
    }
    
    public static void resetScreenLayoutSize(Context context) {
        mScreenLayoutSize = getDeviceScreenLayoutSize(context);
    }
    
    /**
     * <br>功能描述:设置语言，国家，语言脚本<br>
     * 功能详细描述:
     */
    private static void setLangScriptCountry() {
        // The defaults en / "" / US stand in whenever the locale gives an empty part. Script is
        // read only on Lollipop and later; for example, zh-Hans-CN yields "zh", "Hans", "CN", and
        // en-US yields "en", "", "US". All three map entries are rewritten together.
        String lang = DEFAULT_LANG;
        String script = DEFAULT_SCRIPT;
        String coun = DEFAULT_COUNTRY;
        Locale defaultLocale = Locale.getDefault();
        if (defaultLocale != null) {
            lang = defaultLocale.getLanguage();
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                script = defaultLocale.getScript();
            }
            coun = defaultLocale.getCountry();
        }
        if (TextUtils.isEmpty(lang)) {
            lang = DEFAULT_LANG;
        }
        if (TextUtils.isEmpty(script)) {
            script = DEFAULT_SCRIPT;
        }
        if (TextUtils.isEmpty(coun)) {
            coun = DEFAULT_COUNTRY;
        }
        deviceInfoMap.put(KEY_LANG, lang);
        deviceInfoMap.put(KEY_SCRIPT, script);
        deviceInfoMap.put(KEY_COUN, coun);
    }

    /**
     * <br>功能描述:设置LocaleStr <br>
     * 功能详细描述:
     * 
     * @param locale
     */
    public static void setLocaleStr(String locale) {
        localeStr = locale;
    }
    
    /**
     * <br>功能描述:配置setDisplayMetrics缓存标志<br>
     * 功能详细描述:
     * @param isSupport<br> 
     */
    public static void setSupportCacheMetrics(boolean isSupport) {
        // true lets a metrics object obtained once be reused until resetDisplayMetrics is called.
        supportCacheMetrics = isSupport;
    }

}

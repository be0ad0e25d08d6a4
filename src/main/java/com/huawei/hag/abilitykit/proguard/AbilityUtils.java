/*
 * Static helpers for the ability kit. They cover Glide image loading behind parameter validation
 * and a default logging listener, capping text size against the system font scale, and comparing
 * and validating dotted version strings. They also look up names in KitApiVersionTable, read
 * system properties by reflection, resolve dimensions through the application held by
 * AbilityThreadUtil, and check a module name against installed bundle info. Handled failures are
 * logged through AbilityKitLog and mapped to neutral results (empty string, 0 or false) instead of
 * exceptions.
 */
package com.huawei.hag.abilitykit.proguard;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hag.abilitykit.entities.LoadImageByUrlParam;
import com.tortetia.litegames.DeviceInfoUtils;
import com.huawei.ohos.localability.base.BundleInfo;
import com.huawei.ohos.localability.base.HapModuleInfo;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class AbilityUtils {
    /**
     * Name of the method looked up by reflection in getSysProperty; it is resolved with two String
     * parameters, a key and a fallback.
     */
    private static final String KEY_PROPERTIES = "get";

    private static final String TAG = "Utils";

    public static ScheduledThreadPoolExecutor scheduledExecutor;

    /**
     * 设置图片的占位图
     *
     * @param defaultPicDrawableResId 设置图片id
     * @return RequestOptions 设置options
     */
    public static RequestOptions placeholderOptions(int defaultPicDrawableResId) {
        // The same resource serves as the placeholder while loading and as the error image when
        // the load fails.
        return new RequestOptions()
                .placeholder(defaultPicDrawableResId)
                .error(defaultPicDrawableResId);
    }

    /**
     * 调用SystemPropertiesEx获取property://ro.build.characteristics的值,字段固定，获取默认值为unknow
     *
     * @return String 字段
     */
    public static String getDeviceCharacteristics() {
        String characteristics = "ro.build.characteristics";
        String characteristicsDefault = "";
        // Returns whatever the reflective property call yields when it succeeds, and the empty
        // string only when reflection itself fails.
        return AbilityUtils.getSysProperty(characteristics, characteristicsDefault);
    }

    /**
     * 获取kitApi版本
     *
     * @param kitApi kit api名称
     * @return String kitApi版本
     */
    public static String getApiVersion(String kitApi) {
        String version = "";
        // Linear scan that takes the version of the first entry whose name equals kitApi; with no
        // match the empty string is returned.
        for (int index = 0; index < KitApiVersionTable.API_VERSIONS.length; index++) {
            if (KitApiVersionTable.API_VERSIONS[index].getApiName().equals(kitApi)) {
                version = KitApiVersionTable.API_VERSIONS[index].getApiVersion();
                break;
            }
        }
        return version;
    }

    /**
     * Returns the last substring that matches pattern, because each find() overwrites the previous
     * match; e.g. pattern \d+\.\d+ on "v 2.0 build 3.1" yields "3.1". The result is empty when the
     * input is empty, the pattern is null, or nothing matches.
     */
    public static String getRomVersion(String romVersion, Pattern pattern) {
        if (TextUtils.isEmpty(romVersion) || pattern == null) {
            AbilityKitLog.error(TAG, "getRomVersionStr romVersion is null or empty or patter is null");
            return "";
        }
        String romVersionStr = "";
        Matcher matcher = pattern.matcher(romVersion);
        while (matcher.find()) {
            romVersionStr = matcher.group();
        }
        return romVersionStr;
    }

    /**
     * adjust text size to the font size adjusment limit
     *
     * @param textViewContext context
     * @param limitFontScaleSize limited font scale size
     * @param textView textView
     */
    public static void adjustTextSize(Context textViewContext, float limitFontScaleSize, TextView textView) {
        if (textView == null) {
            AbilityKitLog.error(TAG, "textView is null");
            return;
        }
        // textViewContext must be non-null; only textView is checked above.
        final float fontScale = textViewContext.getResources().getConfiguration().fontScale;
        // A zero scale is rejected here because it becomes the divisor below.
        if (Float.compare(fontScale, 0.0F) == 0) {
            AbilityKitLog.error(TAG, "fontScale invalid");
            return;
        }
        // Only shrinks text: above the limit, the current pixel size is multiplied by
        // limit/fontScale so the effective scale equals the limit. E.g. a size of 20 at scale 2.0
        // is 40px, and with limit 1.5 it becomes 40 * 0.75 = 30px, i.e. 20 * 1.5. Scales at or
        // below the limit leave the view untouched.
        if (Float.compare(fontScale, limitFontScaleSize) > 0) {
            // adjust text size to the font size adjusment limit
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (textView.getTextSize() * (limitFontScaleSize / fontScale)));
        }
    }

    /**
     * Glide加载图片封装
     *
     * @param params glide url params
     */
    public static void loadImageByUrl(LoadImageByUrlParam params) {
        // On invalid parameters nothing is requested, so the image view keeps its current content.
        if (!isParamsValid(params)) {
            AbilityKitLog.error("GlideUtil", "loadImageByUrl isParamsValid failed");
            return;
        }
        try {
            // Decodes as RGB_565 (no alpha, half the memory of ARGB_8888) and applies the caller's
            // options. Cross-fades over 200 ms when enabled and uses a logging-only
            // GlideLoadListener when the caller set none. The thumbnail is a second request for
            // the same URL with the same format and options.
            Glide.with(params.getContext())
                .load(params.getUrl())
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(params.getRequestOptions())
                .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(200)
                    .setCrossFadeEnabled(params.isCrossFadeEnable())
                    .build()))
                .listener(params.getRequestListener() == null ? new GlideLoadListener() : params.getRequestListener())
                .thumbnail(Glide.with(params.getContext())
                    .load(params.getUrl())
                    .format(DecodeFormat.PREFER_RGB_565)
                    .apply(params.getRequestOptions()))
                .into(params.getImageView());
        } catch (IllegalArgumentException exception) {
            // The exception is logged and swallowed, so a rejected request simply leaves the view
            // unchanged.
            AbilityKitLog.error("GlideUtil", "loadImageByUrl illegal argument exception");
        }
    }

    /**
     * Checks context, destroyed Activity, image view, request options and URL in that order,
     * logging and returning false at the first failure; params itself must be non-null.
     */
    private static boolean isParamsValid(LoadImageByUrlParam params) {
        Context context = params.getContext();
        RequestOptions requestOptions = params.getRequestOptions();
        ImageView imageView = params.getImageView();
        String url = params.getUrl();
        if (context == null) {
            AbilityKitLog.error("GlideUtil", "isContextAndViewInvalid context is null");
            return false;
        }
        // A destroyed Activity is refused before Glide is asked to tie a load to its lifecycle.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            AbilityKitLog.error("GlideUtil", "isContextAndViewInvalid activity is destroyed");
            return false;
        }
        if (imageView == null) {
            AbilityKitLog.error("GlideUtil", "isContextAndViewInvalid imageView is null");
            return false;
        }
        if (requestOptions == null) {
            AbilityKitLog.error("GlideUtil", "isParamsInvalid requestOptions is null");
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            AbilityKitLog.error("GlideUtil", "glide url is invalid");
            return false;
        }
        return true;
    }

    /**
     * 判断版本号
     *
     * @param firstVersion 第一个版本号
     * @param secondVersion 第二个版本号
     * @return boolean 第一个版本不低于第二个版本时返回true
     */
    public static boolean isVersionAtLeast(String firstVersion, String secondVersion) {
        // Identical strings short-circuit to true; otherwise segments are compared as integers.
        // Both arguments must be non-null.
        if (firstVersion.equals(secondVersion)) {
            return true;
        }

        // 用"."作为分割的条件
        String[] firstVersionArray = firstVersion.split("\\.");
        String[] secondVersionArray = secondVersion.split("\\.");
        int index = 0;

        // 获取最小长度值
        int minLength = Math.min(firstVersionArray.length, secondVersionArray.length);
        int diff = 0;

        // 循环判断每位的大小
        for (index = 0; index < minLength; index++) {
            try {
                // Numeric difference, so "1.10" vs "1.9" gives 10 - 9 = 1 and returns true, unlike
                // string order. A non-integer segment makes the whole comparison return false.
                diff = Integer.parseInt(firstVersionArray[index]) - Integer.parseInt(secondVersionArray[index]);
            } catch (NumberFormatException exception) {
                AbilityKitLog.error(TAG,
                    "firstVersionArray item or secondVersionArray item NumberFormatException");
                return false;
            }
            // Stop at the first differing segment; when none differ, index ends at minLength and
            // marks where the longer array's tail begins.
            if (diff != 0) {
                break;
            }
        }
        if (diff != 0) {
            return diff > 0;
        }
        // With an equal common prefix, only the extra segments decide. E.g. "1.2.3" vs "1.2" has
        // tail "3" > 0, giving true, and "1.0" vs "1" has tail "0", which counts as equal and
        // gives true.
        try {
            // 如果位数不一致，比较多余位数
            return checkOtherPosition(firstVersionArray, secondVersionArray, index);
        } catch (NumberFormatException exception) {
            AbilityKitLog.error(TAG,
                "diff=0 firstVersionArray item or secondVersionArray item NumberFormatException");
            return false;
        }
    }

    /**
     * needPosition is the shorter length, so at most one of the two loops scans anything. A
     * positive segment in the first tail means newer, and in the second tail means older. An
     * all-zero or empty tail counts as equal and returns true. A NumberFormatException propagates
     * to isVersionAtLeast, which maps it to false.
     */
    private static boolean checkOtherPosition(String[] firstVersionArray, String[] secondVersionArray,
        int needPosition) {
        for (int j = needPosition; j < firstVersionArray.length; j++) {
            if (Integer.parseInt(firstVersionArray[j]) > 0) {
                // 如果第一个版本后面多余位数大于0，第一个版本高
                return true;
            }
        }
        for (int j = needPosition; j < secondVersionArray.length; j++) {
            if (Integer.parseInt(secondVersionArray[j]) > 0) {
                // 如果第二个版本后面多余位数大于0，第一个版本低
                return false;
            }
        }
        // 多余位数均为0，视为相同版本
        return true;
    }

    /**
     * 根据资源ID得到相应的dimension的值，计算方式为(int)(dimension * density + 0.5f)
     *
     * @param id 资源ID
     * @return 资源对应的值
     */
    public static int getDimensionPixelSize(int id) {
        // Yields 0 when the application or its resources are missing or the id is not found, so
        // callers get a zero size rather than an exception.
        Context application = AbilityThreadUtil.getApplication();
        if (application == null) {
            AbilityKitLog.error(TAG, "getDimensionPixelSize application is null");
            return 0;
        }
        Resources res = application.getResources();
        if (res == null) {
            AbilityKitLog.error(TAG, "getDimensionPixelSize resources is null");
            return 0;
        }
        int result = 0;
        try {
            result = res.getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            AbilityKitLog.error(TAG, "getDimensionPixelSize throw NotFoundException");
        }
        return result;
    }

    /**
     * 获取property值
     *
     * @param key 属性名称
     * @param defaultValue 属性默认值
     * @return String 字段值
     */
    public static String getSysProperty(String key, String defaultValue) {
        String errMsg = "getSysProperty IllegalAccessException";
        try {
            // The class is resolved at run time, so where it does not exist the
            // ClassNotFoundException path returns defaultValue.
            Class<?> clz = Class.forName("com.huawei.android.os.SystemPropertiesEx");
            Method method = clz.getMethod(KEY_PROPERTIES, String.class, String.class);
            // On success the invocation result goes through String.valueOf, so a null result
            // becomes "null". defaultValue is returned only after one of the reflection exceptions
            // below is caught.
            Object invoke = method.invoke(clz, key, "unknown");
            return String.valueOf(invoke);
        } catch (NoSuchMethodException exception) {
            errMsg = "getSysProperty NoSuchMethodException";
        } catch (ClassNotFoundException exception) {
            errMsg = "getSysProperty ClassNotFoundException";
        } catch (InvocationTargetException exception) {
            errMsg = "getSysProperty InvocationTargetException";
        } catch (IllegalAccessException ignore) {
            // errMsg already describes this case
        }
        AbilityKitLog.error(TAG, errMsg);
        return defaultValue;
    }

    /**
     * 判断应用是否带有FLAG_SYSTEM标志
     *
     * @return boolean
     */
    public static boolean isDebuggable() {
        ApplicationInfo applicationInfo = AbilityThreadUtil.getApplication().getApplicationInfo();
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
    }

    /**
     * 判断api是否在表中
     *
     * @param kitApi kit api名称
     * @return boolean
     */
    public static boolean isKnownApi(String kitApi) {
        boolean isKey = false;
        // Same scan as getApiVersion, reporting only whether a matching name exists.
        for (int i = 0; i < KitApiVersionTable.API_VERSIONS.length; i++) {
            if (KitApiVersionTable.API_VERSIONS[i].getApiName().equals(kitApi)) {
                isKey = true;
                break;
            }
        }
        return isKey;
    }

    /**
     * 判断是否是版本号
     *
     * @param version 版本号
     * @return boolean
     */
    public static boolean isVersionNumber(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        // Whole-string match of one or two digit groups joined by a dot: "10" and "1.2" pass,
        // while "1.2.3", "1." and "v1" fail. The pattern is compiled on every call.
        Pattern pattern =
            Pattern.compile("\\d+(\\.\\d+)?");
        Matcher matcher = pattern.matcher(version);
        return matcher.matches();
    }

    /**
     * 判断模块是否与bundle相匹配
     *
     * @param faName bundleName
     * @param moduleName moduleName
     * @return boolean true or false
     */
    public static boolean isModuleInBundle(String faName, String moduleName) {
        if (TextUtils.isEmpty(faName) || TextUtils.isEmpty(moduleName)) {
            AbilityKitLog.error("FaValidCheckUtil", "bundleName or moduleName is empty");
            return false;
        }
        try {
            // 获取 bundle 信息，包含模块列表信息
            Optional<BundleInfo> bundleInfo = DeviceInfoUtils.getBundleInfo(faName, 0);
            if (!bundleInfo.isPresent()) {
                AbilityKitLog.error("FaValidCheckUtil", "get bundle info failed");
                return false;
            }
            // 遍历是否存在相同模块名称
            for (HapModuleInfo hapModuleInfo : bundleInfo.get().getHapModuleInfos()) {
                if (moduleName.equals(hapModuleInfo.getModuleName())) {
                    return true;
                }
            }
            return false;
        } catch (NoSuchMethodError error) {
            AbilityKitLog.error("FaValidCheckUtil", "get bundle info exception");
            return false;
        }
    }
}

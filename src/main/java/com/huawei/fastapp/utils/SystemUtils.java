/*
 * Wraps platform lookups that may be missing or hidden: system properties, fold-screen manager
 * queries, the user id and the status-bar height are reached through reflection, and most failures
 * become a fallback value (null, false, 0, -999 or an empty string) instead of an exception.
 * getSystemProperty is the common reader behind getCharacteristics, isDarkThemeProperty and
 * DeviceInfo2. Two results are cached in static fields, the status-bar height and whether the
 * device folds, and neither is recomputed once set, even after a failure. Dark-mode checks use the
 * configuration's night flag above API 28 and a theme property below. The remaining helpers guard
 * activity calls and collections against null and exceptions.
 */
package com.huawei.fastapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * 系统工具
 */
public class SystemUtils {

    /**
     * -1 means not yet computed; a caught failure stores 0, so that lookup is never retried.
     */
    private static int statusBarHeight = -1;

    // 0: 未知, 1: 可折叠, 2: 不可折叠
    private static int foldableState = 0;

    /**
     * With nullable false, a null value throws NullPointerException; a non-null value of the wrong
     * type throws ClassCastException; a null value with nullable true is returned as null. The
     * final cast is unchecked and adds no check of its own.
     */
    public static <T> T cast(Object value, @NonNull Class<T> clazz, boolean nullable) {
        if (!nullable) {
            Objects.requireNonNull(value, "can not be null");
        }
        if (!clazz.isInstance(value) && value != null) {
            throw new ClassCastException("can not cast to " + clazz.getSimpleName());
        } else {
            return (T) value;
        }
    }

    /**
     * 获取屏幕密度
     *
     * @param context context
     * @return 屏幕密度
     */
    public static float getDensity(Context context) {
        // A null context gives 0.0f instead of throwing.
        return context == null
                ? 0.0f
                : context.getResources().getDisplayMetrics().density;
    }

    /**
     * get ro.build.characteristics
     * @return String
     */
    public static String getCharacteristics() {
        String characteristics = getSystemProperty("ro.build.characteristics");
        // Null from the reflective reader becomes "", so callers such as isTv can compare without
        // a null check.
        if (characteristics == null) {
            return "";
        }
        return characteristics;
    }

    /**
     * 获取折叠屏显示模式
     *
     * @return 显示模式
     */
    public static int getFoldDisplayMode() {
        int defaultDisplayMode = 0;
        String errorPrefix = "other error when getProperty1.";
        Class<?> cl;
        Method method;
        try {
            cl = Class.forName("com.huawei.android.fsm.HwFoldScreenManagerEx");
            method = cl.getDeclaredMethod("getDisplayMode");
            // A null result gives 0; a non-Integer result makes cast throw ClassCastException,
            // which the generic handler catches, logging the default message and returning 0.
            Integer displayMode = cast(method.invoke(cl), Integer.class, true);
            return displayMode != null ? displayMode : defaultDisplayMode;
        } catch (ClassNotFoundException e) {
            errorPrefix = "class not found.";
        } catch (NoSuchMethodException e) {
            errorPrefix = "method not found.";
        } catch (Exception e) {
        }
        FastLogUtils.e("utils", errorPrefix);
        return defaultDisplayMode;
    }

    /**
     * getHihonorFoldableState
     * @return 荣耀手机折叠状态
     */
    public static Integer getHihonorFoldableState() {
        String errMsg = "getHihonorFoldableState: other error when getProperty.";
        Class<?> cl;
        Method method;
        try {
            cl = Class.forName("com.hihonor.android.fsm.HwFoldScreenManagerEx");
            method = cl.getDeclaredMethod("getFoldableState");
            Object result = method.invoke(cl);
            // Null covers both a non-Integer result, which is not logged, and any reflective
            // failure, which is logged.
            if (result instanceof Integer) {
                return (Integer)result;
            }
            return null;
        } catch (ClassNotFoundException e) {
            errMsg = "getHihonorFoldableState: class not found.";
        } catch (NoSuchMethodException e) {
            errMsg = "getHihonorFoldableState: method not found.";
        } catch (Exception e) {

        }
        FastLogUtils.eF("CommonUtils", errMsg);

        return null;
    }

    /**
     * getHwFoldableState
     * @return Integer
     */
    public static Integer getHwFoldableState() {
        String errMsg = "getHwFoldableState: other error when getProperty.";
        Class<?> cl;
        Method method;
        try {
            cl = Class.forName("com.huawei.android.fsm.HwFoldScreenManagerEx");
            method = cl.getDeclaredMethod("getFoldableState");
            Object result = method.invoke(cl);
            // Same pattern as getHihonorFoldableState; only the class looked up and the log text
            // differ.
            if (result instanceof Integer) {
                return (Integer)result;
            }
            return null;
        } catch (ClassNotFoundException e) {
            errMsg = "getHwFoldableState: class not found.";
        } catch (NoSuchMethodException e) {
            errMsg = "getHwFoldableState: method not found.";
        } catch (Exception e) {

        }
        FastLogUtils.eF("CommonUtils", errMsg);

        return null;
    }

    /**
     * 是否处于黑暗主题下
     *
     * @param context context
     * @return 是否处于黑暗主题下
     */
    public static boolean isDarkTheme(Context context) {
        // SDK levels above 28 read the night flag from the configuration; older ones fall back to
        // the theme property.
        if (isSdkAbove28()) {
            return isNightMode(context);
        } else {
            return isDarkThemeProperty();
        }
    }

    /**
     * 构建一个没有null的list
     *
     * @param collection 数据集合
     * @param <T> 数据类型
     * @return 新的list，不含空对象
     */
    public static <T> List<T> nonNullList(@NonNull Collection<T> collection) {
        // Keeps the input's iteration order and sizes the list for the case of no nulls; an empty
        // input gives an empty list.
        List<T> list = new ArrayList<>(collection.size());
        for (T item : collection) {
            if (item == null) {
                continue;
            }
            list.add(item);
        }
        return list;
    }

    /**
     * get status bar height
     *
     * @param context context
     * @return status bar height
     */
    public static int getStatusBarHeight(Context context) {
        // Computed once per process: the context is used only on the first call, and later calls
        // return the cached value whatever context they pass.
        if (statusBarHeight == -1) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Resources resources = context.getResources();
                    // If the dimension is not found, getIdentifier returns 0 and
                    // getDimensionPixelSize throws Resources.NotFoundException, which the catch
                    // below turns into 0.
                    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                    statusBarHeight = resources.getDimensionPixelSize(resourceId);
                    FastLogUtils.i("CommonUtils", "statusBarHeight =" + statusBarHeight);
                } else {
                    // Below API 30, the internal R$dimen class is read reflectively to get the
                    // resource id of status_bar_height.
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object dimenInstance = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    Object object = field.get(dimenInstance);
                    if (object instanceof Integer) {
                        int id = (Integer) object;
                        statusBarHeight = context.getResources().getDimensionPixelSize(id);
                    } else {
                        statusBarHeight = 0;
                        FastLogUtils.e("getStatusBarHeight", "mGetMethod is not String");
                    }
                }
            } catch (ClassNotFoundException
                    | Resources.NotFoundException
                    | InstantiationException
                    | IllegalAccessException
                    | NoSuchFieldException
                    | IllegalArgumentException
                    ignored) {
                // Other runtime exceptions, such as the one from a null context, are not caught
                // here and leave the cache at -1.
                statusBarHeight = 0;
            }
        }
        return statusBarHeight;
    }

    /**
     * 读取系统布尔属性
     *
     * @param key 键
     * @param def 默认值
     * @return get key
     */
    public static boolean getBooleanProperty(String key, boolean def) {
        String errorPrefix = "";
        Method mGetMethod = null;
        Class<?> cl = null;
        try {
            cl = Class.forName("android.os.SystemProperties");
            mGetMethod = cl.getDeclaredMethod("getBoolean", String.class, boolean.class);
        } catch (ClassNotFoundException e) {
            errorPrefix = "class not found.";
        } catch (NoSuchMethodException e) {
            errorPrefix = "method not found.";
        } catch (Exception e) {
            errorPrefix = "other error when getProperty1.";
        }
        // When the reflective lookup fails, false is returned without consulting def; def is
        // passed only to the platform method.
        if (mGetMethod == null) {
            FastLogUtils.e("utils", errorPrefix);
            return false;
        }
        try {
            Object object = mGetMethod.invoke(cl, key, def);
            // A non-Boolean result, or any failure during the call, also gives false.
            if (object instanceof Boolean) {
                return (boolean) object;
            } else {
                return false;
            }
        } catch (IllegalAccessException e) {
            errorPrefix = "illegal access.";
        } catch (IllegalArgumentException e) {
            errorPrefix = "illegal argument.";
        } catch (InvocationTargetException e) {
            errorPrefix = "illegal invocation.";
        } catch (Exception e) {
            errorPrefix = "other error when getProperty2.";
        }
        FastLogUtils.e("utils", errorPrefix);
        return false;
    }

    public static int getUserId() {
        // -999 is returned when UserHandle.myUserId cannot be reached reflectively.
        int userId = -999;
        try {
            Class<?> cl = Class.forName("android.os.UserHandle");
            Method method = cl.getDeclaredMethod("myUserId");
            userId = cast(method.invoke(cl), Integer.class, true);
            FastLogUtils.d("getUserId", "getUserId:" + userId);
        } catch (ClassNotFoundException |
                NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            FastLogUtils.d("getUserId", " getUserId wrong");
        }
        return userId;
    }

    /**
     * 检查intent是否有问题
     *
     * @param activityIntent intent
     * @return 是否有问题
     */
    @Deprecated
    public static boolean hasParseException(Intent activityIntent) {
        try {
            if (activityIntent != null) {
                // Reading any extra makes the intent's extras bundle be unpacked, so a bundle that
                // cannot be read throws here and the method reports true; a null intent reports
                // false.
                activityIntent.getStringExtra("TestIntent");
            }
        } catch (Throwable e) {
            FastLogUtils.e("hasParseException", "intent has some error");
            return true;
        }
        return false;
    }

    public static boolean isDarkThemeProperty() {
        boolean isDarkTheme = false;
        try {
            // The per-user key is checked first, e.g. "persist.deep.theme_0" for user 0 or
            // "persist.deep.theme_-999" when the id is unknown, then the global key; only the
            // exact value "dark" counts.
            String darkProperty = getSystemProperty("persist.deep.theme_" + SystemUtils.getUserId());
            if ("dark".equals(darkProperty)) {
                isDarkTheme = true;
            } else {
                darkProperty = getSystemProperty("persist.deep.theme");
                if ("dark".equals(darkProperty)) {
                    isDarkTheme = true;
                }
            }
        } catch (Exception e) {
            FastLogUtils.w("dark", "read deep theme flag failed.");
        }
        return isDarkTheme;
    }

    public static boolean isDarkMode(Context context) {
        // Same decision as isDarkTheme, with identical branches.
        if (isSdkAbove28()) {
            return isNightMode(context);
        } else {
            return isDarkThemeProperty();
        }
    }

    public static boolean isFoldable() {
        // Cached answer: after the first call, the reflective lookup is skipped.
        if (foldableState == 1) {
            return true;
        }
        if (foldableState == 2) {
            return false;
        }
        String errorPrefix = "other error when getProperty1.";
        Class<?> cl;
        Method method;
        try {
            cl = Class.forName("com.huawei.android.fsm.HwFoldScreenManagerEx");
            method = cl.getDeclaredMethod("isFoldable");
            // A null result unboxed into boolean throws NullPointerException, and a non-Boolean
            // one makes cast throw ClassCastException; both reach the generic catch, which logs
            // and caches 2, so later calls return false without retrying.
            boolean isFoldable = cast(method.invoke(cl), Boolean.class, true);
            foldableState = isFoldable ? 1 : 2;
            return isFoldable;
        } catch (ClassNotFoundException e) {
            errorPrefix = "class not found.";
        } catch (NoSuchMethodException e) {
            errorPrefix = "method not found.";
        } catch (Exception e) {
        }
        FastLogUtils.e("utils", errorPrefix);
        foldableState = 2;
        return false;
    }

    /**
     * 荣耀是否折叠手机
     * @return boolean
     */
    public static Boolean isHihonorFoldable() {
        String errMsg = "isHihonorFoldable other error when getProperty1.";
        Class<?> cl;
        Method method;
        try {
            cl = Class.forName("com.hihonor.android.fsm.HwFoldScreenManagerEx");
            method = cl.getDeclaredMethod("isFoldable");
            Object result = method.invoke(cl);
            // Tri-state result: TRUE or FALSE from the platform, or null when the class or method
            // is missing, the call fails or the result is not a Boolean; nothing is cached, so
            // every call repeats the reflection.
            if (result instanceof Boolean) {
                return (Boolean)result;
            }
            return null;
        } catch (ClassNotFoundException e) {
            errMsg = "isHihonorFoldable class not found.";
        } catch (NoSuchMethodException e) {
            errMsg = "isHihonorFoldable method not found.";
        } catch (Exception e) {
        }
        FastLogUtils.e("CommonUtils", errMsg);
        return null;
    }

    public static Boolean isHwFoldable() {
        String errMsg = "isHwFoldable other error when getProperty1.";
        Class<?> cl;
        Method method;
        try {
            cl = Class.forName("com.huawei.android.fsm.HwFoldScreenManagerEx");
            method = cl.getDeclaredMethod("isFoldable");
            Object result = method.invoke(cl);
            // Identical to isHihonorFoldable except for the Huawei class name and the log text.
            if (result instanceof Boolean) {
                return (Boolean)result;
            }
            return null;
        } catch (ClassNotFoundException e) {
            errMsg = "isHwFoldable class not found.";
        } catch (NoSuchMethodException e) {
            errMsg = "isHwFoldable method not found.";
        } catch (Exception e) {
        }
        FastLogUtils.e("CommonUtils", errMsg);

        return null;
    }

    public static boolean isSdkAbove28() {
        // Above P means API 29 and later; API 28 itself returns false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return true;
        }
        return false;
    }

    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        // Only the night bits of uiMode are compared, so the uiMode type bits do not affect the
        // result; a null context gives false.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isTv() {
        return getCharacteristics().equalsIgnoreCase("tv");
    }

    /**
     * activity安全finish
     *
     * @param activity activity
     */
    public static void finishSafely(Activity activity) {
        // Null activities are ignored, and any Throwable from finish is logged and swallowed, so
        // callers never see an exception.
        if (activity != null) {
            try {
                activity.finish();
            } catch (Throwable e) {
                FastLogUtils.e("Activity finish error:");
            }
        }
    }

    /**
     * 跳转至其他activity，并期望获取返回数据
     *
     * @param context context
     * @param intent intent
     * @param requestCode requestCode
     * @return 跳转是否成功
     */
    public static boolean startActivityForResultSafely(Activity context, Intent intent, int requestCode) {
        if (context != null) {
            try {
                // Returns true once the launch call returns, and false for a null activity or when
                // the call throws an Exception such as ActivityNotFoundException.
                context.startActivityForResult(intent, requestCode);
                return true;
            } catch (Exception e) {
                FastLogUtils.e("Activity start error");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Calls the hidden SystemProperties.get(String) through reflection, looking up the class and
     * method on every call. It returns null when any step fails or the value is not a String,
     * logging each failure.
     */
    public static String getSystemProperty(String key) {
        String retVal = null;
        Class<?> cl = null;
        Method mGetMethod = null;
        try {
            cl = Class.forName("android.os.SystemProperties");
            mGetMethod = cl.getDeclaredMethod("get", String.class);
        } catch (ClassNotFoundException e) {
            FastLogUtils.e("utils", "class not found.");
        } catch (NoSuchMethodException e) {
            FastLogUtils.e("utils", "method not found.");
        } catch (Exception e) {
            FastLogUtils.e("utils", "other error when getProperty1.");
        }
        if (mGetMethod != null) {
            try {
                Object object = mGetMethod.invoke(cl, key);
                if (object instanceof String) {
                    retVal = (String) object;
                } else {
                    FastLogUtils.e("utils", "mGetMethod is not String");
                }
            } catch (IllegalAccessException e) {
                FastLogUtils.e("utils", "illegal access.");
            } catch (IllegalArgumentException e) {
                FastLogUtils.e("utils", "illegal argument.");
            } catch (InvocationTargetException e) {
                FastLogUtils.e("utils", "illegal invocation.");
            } catch (Exception e) {
                FastLogUtils.e("utils", "other error when getProperty2.");
            }
        }
        return retVal;
    }
}

/*
 * Static helpers for the host runtime: API level and night-mode checks, Android system properties
 * and fold-screen state read through reflection, status bar height, SHA-256 hex hashing,
 * PendingIntent flag adjustment and guarded activity starts. Reflection targets hidden or vendor
 * classes looked up by name. Each lookup failure is logged and turned into a fallback value, such
 * as null, 0, false, "" or a sentinel, instead of an exception. The fold state and the status bar
 * height are cached statically on their first call, so later context or configuration changes do
 * not refresh them.
 */
package com.huawei.fastapp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommonUtils {
    private static final String TAG = "CommonUtils";
    private static final int FOLDABLE_CACHE_UNSET = 0;
    private static final int FOLDABLE_CACHE_TRUE = 1;
    private static final int FOLDABLE_CACHE_FALSE = 2;
    /**
     * Real heights are zero or more, and a failed lookup stores 0, so -1 only means the height has
     * not been computed yet.
     */
    private static final int STATUS_BAR_HEIGHT_UNSET = -1;

    /**
     * Values for cachedFoldableState. isFoldableDevice stores only FOLDABLE or NOT_FOLDABLE,
     * replacing the initial UNKNOWN.
     */
    public static final int FOLD_STATE_UNKNOWN = 0;
    public static final int FOLD_STATE_FOLDABLE = 1;
    public static final int FOLD_STATE_NOT_FOLDABLE = 2;
    public static final int FOLD_STATE_OTHER = 3;
    public static final int FOLD_STATE_OTHER_EXTRA = 4;
    public static final String USE_BRAND_CUST_PROPERTY = "hw_sc.product.useBrandCust";


    /**
     * Written by getStatusBarHeight on its first call; nothing here resets it.
     */
    private static int cachedStatusBarHeight = STATUS_BAR_HEIGHT_UNSET;
    /**
     * Written by isFoldableDevice; once it leaves UNKNOWN, the reflective check is skipped.
     */
    private static int cachedFoldableState = FOLD_STATE_UNKNOWN;


    /**
     * Checks if the device's API level is at least a certain level.
     *
     * @param level The minimum API level required.
     * @return True if the current API level is at least the specified level, false otherwise.
     */
    public static boolean isSdkAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    /**
     * getDisplayDensity
     *
     * @param context Context
     * @return displaydensity
     */
    public static float getDisplayDensity(Context context) {
        // A null context yields 0.0f rather than an exception, so a caller that divides by the
        // density has to handle zero.
        if (context == null) {
            return 0.0f;
        }
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Checks whether the device runs API level 29 or above.
     *
     * @return true or false
     */
    public static boolean isApi29OrAbove() {
        // P is API 28, so the strict comparison is true from API 29 upward.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    /**
     * Determine if nightMode or not from Configuration#uiMode.
     *
     * @param context context
     * @return boolean
     */
    public static boolean isUiModeDark(Context context) {
        if (context == null) {
            return false;
        }
        int uiMode = context.getResources().getConfiguration().uiMode;
        // The mask isolates the night bits of uiMode, so other mode bits have no effect, and
        // "night unspecified" counts as not dark.
        return ((uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
    }

    public static boolean isNightMode(Context context) {
        // From API 29 the configuration decides; older releases fall back to the deep theme system
        // properties. isNightModeEnabled uses the same logic.
        if (isApi29OrAbove()) {
            return isUiModeDark(context);
        } else {
            return isDeepThemeDark();
        }
    }

    public static String getHost3(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            URI uri = URI.create(url.replace(" ", ""));
            return uri.getHost();
        } catch (IllegalArgumentException e) {
            FastLogUtils.e("getHost error");
            return "";
        }
    }

    public static String getSystemProperty(String key) {
        String ret = null;
        Method mGetMethod = null;
        Class clazz = null;
        try {
            // SystemProperties is a hidden framework class, so it is reached by name. If either
            // lookup fails, mGetMethod stays null and the method returns null.
            clazz = Class.forName("android.os.SystemProperties");
            mGetMethod = clazz.getDeclaredMethod("get", String.class);
        } catch (ClassNotFoundException e) {
            FastLogUtils.e("utils", "class not found.");
        } catch (NoSuchMethodException e) {
            FastLogUtils.e("utils", "method not found.");
        } catch (Exception e) {
            FastLogUtils.e("utils", "other error when getProperty1.");
        }
        if (mGetMethod != null) {
            try {
                // get is static, so the receiver argument is ignored. A result that is not a
                // String is logged and gives null.
                Object result = mGetMethod.invoke(clazz, key);
                if (result instanceof String) {
                    ret = (String) result;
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
        return ret;
    }

    /**
     * Same reflection pattern as getSystemProperty, but it calls getInt with the default. Any
     * reflection failure leaves the result at 0.
     */
    public static int getSystemIntProperty(String key, int def) {
        int ret = 0;
        Method mGetMethod = null;
        Class clazz = null;
        try {
            clazz = Class.forName("android.os.SystemProperties");
            mGetMethod = clazz.getDeclaredMethod("getInt", String.class, int.class);
        } catch (ClassNotFoundException e) {
            FastLogUtils.e("utils", "class not found.");
        } catch (NoSuchMethodException e) {
            FastLogUtils.e("utils", "method not found.");
        } catch (Exception e) {
            FastLogUtils.e("utils", "other error when getProperty1.");
        }
        if (mGetMethod != null) {
            try {
                ret = (int) mGetMethod.invoke(clazz, key, def);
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
        return ret;
    }

    /**
     * Calls getBoolean with the default. The result stays false when reflection fails or the
     * returned value is not a Boolean.
     */
    public static boolean getSystemBooleanProperty(String key, boolean def) {
        boolean ret = false;
        Method mGetMethod = null;
        Class clazz = null;
        try {
            clazz = Class.forName("android.os.SystemProperties");
            mGetMethod = clazz.getDeclaredMethod("getBoolean", String.class, boolean.class);
        } catch (ClassNotFoundException e) {
            FastLogUtils.e("utils", "class not found.");
        } catch (NoSuchMethodException e) {
            FastLogUtils.e("utils", "method not found.");
        } catch (Exception e) {
            FastLogUtils.e("utils", "other error when getProperty1.");
        }

        if (mGetMethod != null) {
            try {
                Object result = mGetMethod.invoke(clazz, key, def);
                if (result instanceof Boolean) {
                    ret = (boolean) result;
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
        return ret;
    }

    public static String getDeviceType() {
        // A missing property becomes "" so callers can compare without a null check. On a foldable
        // device the property value, e.g. "tablet", is replaced by "foldable".
        String deviceType = getSystemProperty("ro.build.characteristics");
        if (deviceType == null) {
            deviceType = "";
        }
        if (isFoldableDevice()) {
            //单独处理可折叠设备
            deviceType = "foldable";
        }
        return deviceType;
    }

    /**
     * Tri-state result: the Integer from the fold manager, or null when the class or method is
     * missing or the result is not an Integer. Nothing is cached.
     */
    public static Integer getHihonorFoldableState() {
        try {
            Class clazz = Class.forName("com.hihonor.android.fsm.HwFoldScreenManagerEx");
            Object result = clazz.getDeclaredMethod("getFoldableState").invoke(clazz);
            if (result instanceof Integer) {
                return (Integer) result;
            }
        } catch (ClassNotFoundException e) {
            FastLogUtils.eF(TAG, "getHihonorFoldableState: class not found.");
        } catch (NoSuchMethodException e) {
            FastLogUtils.eF(TAG, "getHihonorFoldableState: method not found.");
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getHihonorFoldableState: other error when getProperty.");
        }
        return null;
    }

    public static int getHwDisplayMode() {
        int ret = 0;
        try {
            Class clazz = Class.forName("com.huawei.android.fsm.HwFoldScreenManagerEx");
            // checkedCast allows null, so a null result maps to 0. A result that is not an Integer
            // throws ClassCastException, which the generic handler catches, also giving 0.
            Integer result = checkedCast(clazz.getDeclaredMethod("getDisplayMode").invoke(clazz), Integer.class, true);
            return result != null ? result : ret;
        } catch (ClassNotFoundException e) {
            FastLogUtils.e("utils", "class not found.");
        } catch (NoSuchMethodException e) {
            FastLogUtils.e("utils", "method not found.");
        } catch (Exception e) {
            FastLogUtils.e("utils", "other error when getProperty1.");
        }
        return 0;
    }

    /**
     * Same as getHihonorFoldableState, but against com.huawei.android.fsm.HwFoldScreenManagerEx.
     */
    public static Integer getHwFoldableState() {
        try {
            Class clazz = Class.forName("com.huawei.android.fsm.HwFoldScreenManagerEx");
            Object result = clazz.getDeclaredMethod("getFoldableState").invoke(clazz);
            if (result instanceof Integer) {
                return (Integer) result;
            }
        } catch (ClassNotFoundException e) {
            FastLogUtils.eF(TAG, "getHwFoldableState: class not found.");
        } catch (NoSuchMethodException e) {
            FastLogUtils.eF(TAG, "getHwFoldableState: method not found.");
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getHwFoldableState: other error when getProperty.");
        }
        return null;
    }

    public static boolean isFoldableDevice() {
        if (cachedFoldableState != FOLD_STATE_UNKNOWN) {
            return cachedFoldableState == FOLD_STATE_FOLDABLE;
        }
        try {
            Class clazz = Class.forName("com.huawei.android.fsm.HwFoldScreenManagerEx");
            // A null result passes checkedCast but then fails in booleanValue with a
            // NullPointerException, which the generic catch handles.
            boolean r = checkedCast(clazz.getDeclaredMethod("isFoldable").invoke(clazz), Boolean.class, true).booleanValue();
            cachedFoldableState = r ? FOLD_STATE_FOLDABLE : FOLD_STATE_NOT_FOLDABLE;
            return r;
        } catch (ClassNotFoundException e) {
            FastLogUtils.e("utils", "class not found.");
        } catch (NoSuchMethodException e) {
            FastLogUtils.e("utils", "method not found.");
        } catch (Exception e) {
            FastLogUtils.e("utils", "other error when getProperty1.");
        }
        // Every failure path caches NOT_FOLDABLE, so a device whose fold manager cannot be reached
        // is treated as not foldable for all later calls.
        cachedFoldableState = FOLD_STATE_NOT_FOLDABLE;
        return false;
    }

    /**
     * Unlike isFoldableDevice, this and isHwFoldable return null when the answer is unavailable
     * and leave the cache alone, so callers can tell "unknown" from false.
     */
    public static Boolean isHihonorFoldable() {
        try {
            Class clazz = Class.forName("com.hihonor.android.fsm.HwFoldScreenManagerEx");
            Object result = clazz.getDeclaredMethod("isFoldable").invoke(clazz);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (ClassNotFoundException e) {
            FastLogUtils.e("CommonUtils", "isHihonorFoldable class not found.");
        } catch (NoSuchMethodException e) {
            FastLogUtils.e("CommonUtils", "isHihonorFoldable method not found.");
        } catch (Exception e) {
            FastLogUtils.e("CommonUtils", "isHihonorFoldable other error when getProperty1.");
        }
        return null;
    }

    public static Boolean isHwFoldable() {
        try {
            Class clazz = Class.forName("com.huawei.android.fsm.HwFoldScreenManagerEx");
            Object result = clazz.getDeclaredMethod("isFoldable").invoke(clazz);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (ClassNotFoundException e) {
            FastLogUtils.e("CommonUtils", "isHwFoldable class not found.");
        } catch (NoSuchMethodException e) {
            FastLogUtils.e("CommonUtils", "isHwFoldable method not found.");
        } catch (Exception e) {
            FastLogUtils.e("CommonUtils", "isHwFoldable other error when getProperty1.");
        }
        return null;
    }

    public static boolean isTvDevice() {
        String deviceType = getDeviceType();
        // Because getDeviceType replaces the type with "foldable", a foldable device is never
        // reported as a TV. The comparison ignores case.
        return deviceType.equalsIgnoreCase("tv");
    }

    public static int getStatusBarHeight(Context context) {
        int currentsdk = Build.VERSION.SDK_INT;
        // Only the first call computes the height, and it needs a non-null context. Later calls
        // return the cached value for any context, and a failed lookup is cached as 0 so it is not
        // retried.
        if (cachedStatusBarHeight == STATUS_BAR_HEIGHT_UNSET) {
            int res = 0;
            try {
                // From API 30 the public identifier lookup is used. A missing name gives
                // identifier 0, and getDimensionPixelSize then throws Resources.NotFoundException,
                // which is caught below as 0.
                if (currentsdk >= 30) {
                    Resources r = context.getResources();
                    int id = r.getIdentifier("status_bar_height", "dimen", "android");
                    res = r.getDimensionPixelSize(id);
                    cachedStatusBarHeight = res;
                    FastLogUtils.i(TAG, "statusBarHeight =" + cachedStatusBarHeight);
                    return res;
                }
                // Older releases read the id from the internal R$dimen class by reflection. The
                // created instance only serves as the argument to Field.get.
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();

                Field mMethod = clazz.getField("status_bar_height");
                Object id = mMethod.get(object);

                if (id instanceof Integer) {
                    res = context.getResources().getDimensionPixelSize((Integer) id);
                    cachedStatusBarHeight = res;
                } else {
                    FastLogUtils.e("getStatusBarHeight", "mGetMethod is not String");
                    cachedStatusBarHeight = 0;
                }
            } catch (ClassNotFoundException exception) {
                cachedStatusBarHeight = 0;
            } catch (Resources.NotFoundException exception) {
                cachedStatusBarHeight = 0;
            } catch (InstantiationException exception) {
                cachedStatusBarHeight = 0;
            } catch (IllegalAccessException exception) {
                cachedStatusBarHeight = 0;
            } catch (NoSuchFieldException exception) {
                cachedStatusBarHeight = 0;
            } catch (IllegalArgumentException exception) {
                cachedStatusBarHeight = 0;
            }
        }
        return cachedStatusBarHeight;
    }

    public static int getUserId() {
        // -999 is the result when the hidden UserHandle.myUserId call cannot be reached.
        int userId = -999;
        try {
            @SuppressLint("PrivateApi") Class<?> clazz = Class.forName("android.os.UserHandle");
            @SuppressLint("DiscouragedPrivateApi") Method method = clazz.getDeclaredMethod("myUserId");
            userId = checkedCast(method.invoke(clazz), Integer.class, true);
            FastLogUtils.d("getUserId", "getUserId:" + userId);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            FastLogUtils.d("getUserId", " getUserId wrong");
        }
        return userId;
    }

    public static boolean isDeepThemeDark() {
        try {
            final String IS_DARK = "dark";
            // The per-user key is checked first, e.g. "persist.deep.theme_0" for user 0 (or
            // "_-999" if getUserId fails), then the global key. The literal is the receiver of
            // equals, so a null property counts as not dark.
            return IS_DARK.equals(getSystemProperty("persist.deep.theme_" + getUserId())) || IS_DARK.equals(getSystemProperty("persist.deep.theme"));
        } catch (Exception e) {
            FastLogUtils.w("dark", "read deep theme flag failed.");
        }
        return false;
    }

    public static <T> List<T> nonNullList(@NonNull Collection<T> list) {
        // Keeps the original order and drops null elements. The capacity is the input size, so the
        // list never grows. A null collection throws a NullPointerException.
        List<T> result = new ArrayList<>(list.size());
        for (T item : list) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Casts an object to the given class, throwing when it is null and not nullable
     * or when it is not an instance of the class.
     */
    public static <T> T checkedCast(Object object, @NonNull Class<T> clazz, boolean nullable) {
        // With nullable true, a null object passes both checks and is returned as null. The
        // unchecked cast holds because isInstance has already accepted any non-null object. For
        // example, checkedCast(5, Integer.class, false) returns 5, and checkedCast("5",
        // Integer.class, true) throws.
        if (!nullable && object == null) {
            throw new NullPointerException("can not be null");
        }
        if (!clazz.isInstance(object) && object != null)
            throw new ClassCastException("can not cast to " + clazz.getSimpleName());
        return (T) object;
    }

    public static boolean isNightModeEnabled(Context context) {
        if (isApi29OrAbove()) {
            return isUiModeDark(context);
        } else {
            return isDeepThemeDark();
        }
    }


    public static String sha256Hex(String info) {
        String s = "";
        try {
            // A null info throws a NullPointerException. When the algorithm or encoding is
            // unavailable, the empty string is returned instead of a hash.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA256");
            messageDigest.update(info.getBytes("UTF-8"));
            return toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.w(TAG, "NoSuchAlgorithmException!");
        } catch (UnsupportedEncodingException e) {
            FastLogUtils.w(TAG, "UnsupportedEncodingException!");
        }
        return s;
    }


    private static String toHexString(byte[] bArr) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bArr.length; i++) {
            // The 255 mask turns the signed byte into 0..255, so byte -1 becomes "ff". A one-digit
            // result such as "a" for byte 10 gets a leading 0, giving "0a", so every byte takes
            // exactly two characters.
            String hexString = Integer.toHexString(bArr[i] & 255);
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    @Deprecated
    public static boolean hasIntentParseError(Intent intent) {
        // A null intent counts as having no parse error.
        if (null != intent) {
            // reading an extra forces the extras to unparcel and exposes a malformed intent
            try {
                intent.getStringExtra("TestIntent");
            } catch (Throwable e) {
                FastLogUtils.e("hasParseException", "intent has some error");
                return true;
            }
        }

        return false;
    }

    public static PendingIntent getBroadcastPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        // From API 31, the bit 1 << 25 is always added to the caller's flags; on older releases
        // the flags pass through unchanged.
        if (isSdkAtLeast(31)) {
            flags |= 1 << 25;
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags, int setImmutable) {
        // setImmutable is OR-ed in only when it equals FLAG_IMMUTABLE on API 23+ or 1 << 25 on API
        // 31+. Any other value, or a matching value on an older release such as FLAG_IMMUTABLE on
        // API 22, leaves the flags as given.
        if ((isSdkAtLeast(23) && setImmutable == PendingIntent.FLAG_IMMUTABLE)
                || (isSdkAtLeast(31) && setImmutable == (1 << 25))) {
            flags |= setImmutable;
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }


    public static void finishActivity(Activity activity) {
        if (null != activity) {
            try {
                // Any Throwable from finish is logged and swallowed; a null activity makes this a
                // no-op.
                activity.finish();
            } catch (Throwable e) {
                FastLogUtils.e("Activity finish error:");
            }
        }
    }

    /**
     * Returns true only when the start call completes normally. A null activity, or any Exception
     * such as ActivityNotFoundException, gives false.
     */
    public static boolean startActivityForResultSafe(Activity activity, Intent intent, int requestCode) {
        boolean ret = false;
        if (null != activity) {
            try {
                activity.startActivityForResult(intent, requestCode);
                ret = true;
            } catch (Exception e) {
                FastLogUtils.e("Activity start error");
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Same contract as startActivityForResultSafe, but the start goes through the fragment.
     */
    public static boolean startFragmentActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        boolean ret = false;
        if (null != fragment) {
            try {
                fragment.startActivityForResult(intent, requestCode);
                ret = true;
            } catch (Exception e) {
                FastLogUtils.e("Activity start error");
                ret = false;
            }
        }
        return ret;
    }

    /**
     * A start with no result: true only when startActivity returns normally, false for a null
     * fragment or any Exception.
     */
    public static boolean startFragmentActivity(Fragment fragment, Intent intent) {
        boolean ret = false;
        if (null != fragment) {
            try {
                fragment.startActivity(intent);
                ret = true;
            } catch (Exception e) {
                FastLogUtils.e("Activity start error");
                ret = false;
            }
        }
        return ret;
    }
}

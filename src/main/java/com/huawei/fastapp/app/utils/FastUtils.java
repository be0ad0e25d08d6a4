/*
 * Static helpers that absorb null input and failures: varargs argument access, Boolean and list
 * checks, package and version lookups, Intent extras, fastjson conversion, number parsing with
 * defaults and View layout tweaks. The helpers share no state, only constants. Most turn null
 * input or a caught exception into a neutral value (null, an empty string or collection, zero or a
 * caller default) and log it, so callers need not catch.
 */
package com.huawei.fastapp.app.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastUtils {
    public static final String POST_NOTIFICATIONS_PERMISSION = "android.permission.POST_NOTIFICATIONS";
    public static final int TIRAMISU_SDK_INT = 33;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_TWO = 2;
    private static final String TAG = "FastUtils";

    /**
     * Returns null when args is null or empty; otherwise the first element, typed to whatever the
     * caller assigns it to.
     */
    public static <T> T getFirstArgument(Object... args) {
        if (args == null || args.length < 1) {
            return null;
        }
        try {
            return (T) args[0];
        } catch (Exception e) {
            FastLogUtils.e(TAG, "ignore");
            return null;
        }
    }

    public static Object getFirstArgumentAsObject(Object... args) {
        if (args == null || args.length < 1) {
            return null;
        }
        return args[0];
    }

    public static <T> T getReferent(WeakReference<T> reference) {
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    /**
     * Bounds-checked access: a negative index or one at or past args.length yields null instead of
     * an ArrayIndexOutOfBoundsException, e.g. index 2 of a two-element array returns null.
     */
    public static <T> T getArgumentAt(int index, Object... args) {
        if (args == null || index < 0 || index >= args.length) {
            return null;
        }
        try {
            return (T) args[index];
        } catch (Exception e) {
            FastLogUtils.e(TAG, "ignore");
            return null;
        }
    }

    public static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Only an Application or an Activity yields a result; any other Context, such as a service or
     * a wrapper around an Activity, returns null, as does null itself.
     */
    public static Application getApplication2(Context context) {
        if (context instanceof Application) {
            return (Application) context;
        }
        if (context instanceof Activity) {
            return ((Activity) context).getApplication();
        }
        return null;
    }

    /**
     * True only when the running package name equals one of two fixed names, the base one or its
     * .dev variant; a null context or an empty name gives false.
     */
    public static boolean isFastAppPackage(Context context) {
        if (context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return "com.huawei.fastapp".equals(packageName) || "com.huawei.fastapp.dev".equals(packageName);
    }

    /**
     * Looks up this package's own PackageInfo; a failed lookup is logged and gives an empty
     * string, though a package without a versionName can still return null.
     */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        String versionName = "";
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            FastLogUtils.e(TAG, "getAppVersionName throw");
        }
        return versionName;
    }

    /**
     * Reads the legacy int versionCode of this package, returning 0 for a null context or a failed
     * lookup.
     */
    public static int getAppVersionCode(Context context) {
        if (context == null) {
            return 0;
        }
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            FastLogUtils.e(TAG, "getAppVersionName throw");
        }
        return versionCode;
    }

    /**
     * Returns an empty string for a null intent, an empty name or a thrown exception, but null
     * when the extra is simply absent.
     */
    public static String getStringExtra(Intent intent, String name) {
        if (intent == null || TextUtils.isEmpty(name)) {
            return "";
        }
        try {
            return intent.getStringExtra(name);
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "getStringExtra exception.");
            return "";
        }
    }

    public static boolean isTrueString(String value) {
        return "true".equals(value);
    }

    /**
     * Inclusive comparison: a version code of 1000 against a target of 1000 returns true.
     * errorState is returned when no package info is supplied.
     */
    public static boolean isVersionCodeAbove(PackageInfo fastappPackageInfo, long targetVersionCode, boolean errorState) {
        long longVersion;
        boolean result;
        if (fastappPackageInfo == null) {
            return errorState;
        }
        // From API 28 the long version code is used, which includes the major part; older releases
        // only have the int versionCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            longVersion = fastappPackageInfo.getLongVersionCode();
            result = longVersion >= targetVersionCode;
            FastLogUtils.d(TAG,
                "isVersionCodeAbove:" + ",packageName:" + fastappPackageInfo.packageName + ",longVersion:"
                    + longVersion + ",target:" + targetVersionCode + ",result:" + result);
        } else {
            longVersion = fastappPackageInfo.versionCode;
            result = fastappPackageInfo.versionCode >= targetVersionCode;
            FastLogUtils.d(TAG,
                "isVersionCodeAbove:" + ",packageName:" + fastappPackageInfo.packageName + ",versionCode:" + longVersion
                    + ",target:" + targetVersionCode + ",result:" + result);
        }
        return result;
    }

    public static Map<String, String> jsonStringToMap(String json) {
        Map<String, String> res = new HashMap<>();
        if (TextUtils.isEmpty(json) || "{}".equals(json)) {
            return res;
        }

        try {
            Object parsed = JSON.parse(json);
            // Only a JSON object is copied into the map; arrays or scalars leave it empty. Keys
            // and values become strings via String.valueOf and JSON nulls stay null, so
            // {"a":1,"b":null} gives a mapped to "1" and b mapped to null.
            if (parsed instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) parsed).entrySet()) {
                    Object value = entry.getValue();
                    res.put(String.valueOf(entry.getKey()), value == null ? null : String.valueOf(value));
                }
            }
        } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException exception) {
            FastLogUtils.e(TAG, "jsonStringToMap exception.");
        }

        return res;
    }

    // True when both strings are non-empty, equally long, and source sorts before target.
    public static boolean isShorterThanSameLength(String source, String target) {
        // Example: abc and abd have equal length and give true; ab and abc give false because
        // their lengths differ, whatever their order.
        return !TextUtils.isEmpty(source) && !TextUtils.isEmpty(target) && source.length() == target.length()
            && source.compareTo(target) < 0;
    }

    public static String nullToEmpty(String src) {
        if (src == null) {
            return "";
        }
        return src;
    }

    /**
     * Any object is parsed through its String.valueOf text, so Integer 5 and "5" both give 5,
     * while "5.0", " 5" or a value past the int range fall back to defNom.
     */
    public static int parseInt(Object value, int defNom) {
        if (value == null) {
            return defNom;
        }
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            FastLogUtils.e(TAG, "parseInt exception:" + value);
            return defNom;
        }
    }

    /**
     * No trimming or decimal handling: "12" gives 12, while "12L", "1.5" or an overflowing number
     * return defNom.
     */
    public static long parseLong(String value, long defNom) {
        if (value == null) {
            return defNom;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            FastLogUtils.eF(TAG, "parseLong exception:" + value);
            return defNom;
        }
    }

    /**
     * Detaches the view only when its parent is a ViewGroup; other parents and removal failures
     * leave it attached, the latter logged.
     */
    public static void removeFromParent(View child) {
        if (child == null) {
            return;
        }
        ViewParent viewParent = child.getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) child.getParent();
            try {
                parentViewGroup.removeView(child);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "removeFromParent:ignore");
            }
        }
    }

    /**
     * Changes only the bottom margin and reassigns the params so the view requests a new layout;
     * no-op when the params are absent or have no margins.
     */
    public static void setBottomMargin(View child, int px) {
        if (child == null) {
            return;
        }
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
            lp.bottomMargin = px;
            child.setLayoutParams(lp);
        }
    }

    public static void setMargins(View child, int left, int top, int right, int bottom) {
        if (child == null) {
            return;
        }

        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            // left and right are applied as start and end margins, so in a right-to-left layout
            // the left value lands on the right side.
            marginLayoutParams.setMarginStart(left);
            marginLayoutParams.topMargin = top;
            marginLayoutParams.setMarginEnd(right);
            marginLayoutParams.bottomMargin = bottom;
            child.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Any out-of-range or reversed index pair returns an empty string: ("hello", 1, 3) gives "el",
     * ("hello", 3, 1) gives "".
     */
    public static String subString(String text, int startIndex, int endIndex) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return text.substring(startIndex, endIndex);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "sub string throw.");
            return "";
        }
    }

    /**
     * Both results are new mutable ArrayLists; null gives an empty list rather than a list holding
     * null.
     */
    public static <T> List<T> toList(T element) {
        if (element == null) {
            return new ArrayList<>();
        }
        List<T> list = new ArrayList<>();
        list.add(element);
        return list;
    }

    public static String toJsonString(Object obj) {
        if (obj != null) {
            try {
                return JSON.toJSONString(obj);
            } catch (JSONException | com.alibaba.fastjson2.JSONException exception) {
                FastLogUtils.e(TAG, "toJsonString exception:");
                return "";
            }
        }
        return "";
    }
}

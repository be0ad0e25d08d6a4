/*
 * Gathers static helpers for sizing and placing floating windows: dp-to-pixel conversion, full
 * screen size, the overlay permission check, and vendor side-area and cutout settings on window
 * layout params. Platform and vendor APIs that may be absent are reached through reflection, and
 * the failures caught from those calls are logged rather than thrown.
 */
package com.huawei.appmarket.component.buoywindow.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class UiHelper {
    /**
     * 悬浮窗权限对应的AppOps操作码
     */
    private static final int APP_OPS_MANAGER_MODE_ALLOWED = 24;
    /**
     * 应用使用侧边区的模式值
     */
    private static final int APP_USE_SIDE_MODE_EXPANDED = 1;
    private static final String TAG = "UiHelper";
    /**
     * Filled on the first dp2px call and reused afterwards.
     */
    private static DisplayMetrics metrics = null;

    /**
     * 单位转换：dp转为px
     *
     * @param dp 需要转换的值
     * @return 转换结果
     */
    public static int dp2px(Context context, int dp) {
        // Metrics are read once from the first context passed, and later calls use that cached
        // density whatever context they give. The product is truncated toward zero: for example,
        // dp 3 at density 2.75 gives 8.25, which is returned as 8.
        if (metrics == null) {
            metrics = getDisplayMetrics(context);
        }
        return (int) (dp * metrics.density);
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // A null context returns a fresh metrics object with nothing read from the display.
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics;
    }

    private static DisplayMetrics getFullDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (context == null) {
            return metrics;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        try {
            // getRealMetrics is called reflectively; unlike getMetrics, it reports the whole
            // display, including areas taken by system bars. On failure the metrics are returned
            // unfilled.
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);
        } catch (Exception e) {
            Log.w(TAG, "get full display metrics error!" + e.toString());
        }
        return metrics;
    }

    /**
     * Height and width come from the full display metrics, so they are 0 when the context is null
     * or the reflective call fails.
     */
    public static int getTotalHeight(Context context) {
        DisplayMetrics dm = getFullDisplayMetrics(context);
        return dm.heightPixels;
    }

    public static int getTotalWidth(Context context) {
        DisplayMetrics dm = getFullDisplayMetrics(context);
        return dm.widthPixels;
    }

    public static boolean hasFloatPermission(Context context) {
        boolean hasPermission = false;
        try {
            // Below API 23 the app-ops check is made reflectively against MODE_ALLOWED. API 23 to
            // 25 relies on Settings.canDrawOverlays alone. API 26 and up accepts either that or an
            // allowed SYSTEM_ALERT_WINDOW app-op for this uid.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Class clsContext = Class.forName("android.content.Context");
                Field f = clsContext.getDeclaredField("APP_OPS_SERVICE");
                f.setAccessible(true);
                Object value = f.get(clsContext);
                // If the service name field is not a String, this path falls through and returns
                // false.
                if (value instanceof String) {
                    Method methodGetSystemService = clsContext.getMethod("getSystemService", String.class);
                    Object object = methodGetSystemService.invoke(context, value);
                    Class<?> opsManagerClazz = Class.forName("android.app.AppOpsManager");
                    Field fMODE_ALLOWED = opsManagerClazz.getDeclaredField("MODE_ALLOWED");
                    fMODE_ALLOWED.setAccessible(true);
                    Method m = opsManagerClazz.getMethod("checkOp", int.class, int.class, String.class);
                    int result = (Integer) m.invoke(object, APP_OPS_MANAGER_MODE_ALLOWED, Binder.getCallingUid(), context.getPackageName());
                    int modeAllowed = fMODE_ALLOWED.getInt(opsManagerClazz);
                    return result == modeAllowed;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
                if(appOpsManager == null) {
                    return hasPermission;
                }
                int result = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), context.getPackageName());
                hasPermission = Settings.canDrawOverlays(context) || (result == AppOpsManager.MODE_ALLOWED);
            } else {
                hasPermission = Settings.canDrawOverlays(context);
            }
        } catch (Throwable e) {
            Log.e(TAG, "check FloatPermission error");
        }
        return hasPermission;
    }

    public static boolean isAppUserSideArea(String pkgName) {
        boolean ret = false;
        try {
            Class<?> packageMgrClass = Class.forName("com.huawei.android.app.PackageManagerEx");
            Method method = packageMgrClass.getDeclaredMethod("getAppUseSideMode", String.class);
            // Invoked as a static method; a result of 1 means the app uses the side area, and
            // anything else gives false.
            Object result = method.invoke(packageMgrClass, pkgName);
            ret = APP_USE_SIDE_MODE_EXPANDED == (Integer) result;
        } catch (NoSuchMethodException e) {
            Log.e(TAG, " PackageManagerEx.getAppUseNotchMode meet NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, " PackageManagerEx.getAppUseNotchMode meet IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.e(TAG, " PackageManagerEx.getAppUseNotchMode meet InvocationTargetException");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, " PackageManagerEx.getAppUseNotchMode meet ClassNotFoundException");
        }
        return ret;
    }

    public static void setLayoutInDisplayCutoutMode(final WindowManager.LayoutParams lp) {
        final String layoutMode = "layoutInDisplayCutoutMode";
        try {
            // The field is looked up by name on the runtime class, so on platforms without it only
            // a warning is logged and lp is left unchanged.
            Field cut = lp.getClass().getDeclaredField(layoutMode);
            cut.setInt(lp, BuoyConstants.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        } catch (Exception e) {
            Log.w(TAG, "setLayoutMode error");
        }
    }

    public static void setLayoutInDisplaySideMode(final WindowManager.LayoutParams lp) {
        try {
            // The vendor LayoutParamsEx wrapper is built around lp, and setDisplaySideMode is
            // called on it with the always mode; the wrapper is not kept after the call.
            Class<?> clazz = Class.forName("com.huawei.android.view.WindowManagerEx$LayoutParamsEx");
            Constructor<?> constructor = clazz.getDeclaredConstructor(WindowManager.LayoutParams.class);
            Object object = constructor.newInstance(lp);
            Method method = clazz.getDeclaredMethod("setDisplaySideMode", int.class);
            method.invoke(object, BuoyConstants.LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS);
        } catch (InstantiationException e) {
            Log.e(TAG, "setLayoutInDisplaySideMode InstantiationException");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "setLayoutInDisplaySideMode InvocationTargetException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "setLayoutInDisplaySideMode NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "setLayoutInDisplaySideMode IllegalAccessException");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setLayoutInDisplaySideMode ClassNotFoundException");
        }
    }
}

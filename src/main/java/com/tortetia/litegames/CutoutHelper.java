/*
 * Measures the display cutout (notch) height of the device and keeps it in
 * DeviceInfoSharedPreference. A separate stored value is used while a foldable is folded, and -1
 * means no height has been measured yet. updateCutoutHeight measures once from the decor view's
 * root window insets. From Android P it reads DisplayCutout safe insets by reflection, and
 * non-foldable devices fall back to the Huawei HwNotchSizeUtil class when that gives 0.
 * requestCutoutSize adds a one-shot callback held in the singleton. The public query methods
 * derive their answers from the saved height.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appmarket.support.storage.DeviceInfoSharedPreference;

import java.lang.reflect.Method;

public class CutoutHelper {

    /**
     * Pending callback set by requestCutoutSize; handleCutoutSize delivers the measured height to
     * it once and clears it. The helper is a singleton, so only one request can be pending.
     */
    private CutoutCallback callback;

    private static CutoutHelper instance;

    /**
     * 获取刘海屏辅助类实例
     *
     * @return CutoutHelper
     */
    public static synchronized CutoutHelper getInstance() {
        if (instance == null) {
            instance = new CutoutHelper();
        }
        return instance;
    }

    /**
     * On foldables the height is saved in the folded or unfolded slot according to the current
     * fold state, even when it is 0. Other devices retry with the Huawei API when the standard
     * insets give 0, then save the result.
     */
    private void handleCutoutSize(View view, WindowInsets windowInsets,
                                  Activity activity) {
        AppLogger2.logInfo("PetalFloatCutoutHelper", "handle Get Cutout Size");
        if (view == null) {
            return;
        }
        int cutoutHeight = getCutoutHeight(view.getContext(), windowInsets);
        AppLogger2.logInfo("PetalFloatCutoutHelper", "get Cutout GoogleApi height: " + cutoutHeight);
        if (DeviceInfoUtil2.isFoldDevice()) {
            AppLogger2.logInfo("PetalFloatCutoutHelper", "handleGetCutoutSize isFoldableDevice.");
            if (DeviceInfoUtil2.isFolded()) {
                DeviceInfoSharedPreference.getInstance(activity)
                        .saveCutoutHeightOnFoldableDeviceFullScreenDisplayMode(cutoutHeight);
            } else {
                DeviceInfoSharedPreference.getInstance(activity).saveCutoutHeight(cutoutHeight);
            }
        } else {
            if (cutoutHeight == 0) {
                cutoutHeight = getHwCutoutHeight(view.getContext());
                AppLogger2.logInfo("PetalFloatCutoutHelper", "handleGetCutoutSize from Hw API height: " + cutoutHeight);
            }
            DeviceInfoSharedPreference.getInstance(activity).saveCutoutHeight(cutoutHeight);
        }

        // Cleared after delivery so that requestCutoutSize can see the callback was served and a
        // later measurement does not call it again.
        if (callback != null) {
            callback.onCutoutSizeReady(activity, cutoutHeight);
            callback = null;
        }
    }

    /**
     * Takes the cutout from the edge it sits on: in landscape the left safe inset, or the right
     * one when left is 0; in portrait the top inset, or the bottom one when top is 0. For example,
     * a portrait top notch of 80 px gives 80. An undefined orientation gives 0.
     */
    private int getCutoutHeight(Context context, WindowInsets windowInsets) {
        if (context == null) {
            AppLogger2.logInfo("PetalFloatCutoutHelper", "getCutoutHeightGoogleApi context is null");
            return 0;
        } else {
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int leftInset = getLeftInset(windowInsets);
                return leftInset == 0 ? getRightInset(windowInsets) : leftInset;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                int topInset = getTopInset(windowInsets);
                return topInset == 0 ? getBottomInset(windowInsets) : topInset;
            } else {
                return 0;
            }
        }
    }

    private int getLeftInset(WindowInsets windowInsets) {
        return getInsetByName(windowInsets, "getSafeInsetLeft");
    }

    private int getTopInset(WindowInsets windowInsets) {
        return getInsetByName(windowInsets, "getSafeInsetTop");
    }

    private int getRightInset(WindowInsets windowInsets) {
        return getInsetByName(windowInsets, "getSafeInsetRight");
    }

    private int getBottomInset(WindowInsets windowInsets) {
        return getInsetByName(windowInsets, "getSafeInsetBottom");
    }

    /**
     * Any non-Integer result, including the placeholder Object returned when reflection fails,
     * counts as 0.
     */
    private int getInsetByName(WindowInsets windowInsets, String name) {
        Object safeInsetDistance = invokeInsetGetter(windowInsets, name);
        if (safeInsetDistance instanceof Integer) {
            return (Integer) safeInsetDistance;
        }
        return 0;
    }

    /**
     * Calls getDisplayCutout and then the named DisplayCutout getter by reflection. Any exception,
     * including a null cutout, is caught, and the placeholder Object is returned.
     */
    private Object invokeInsetGetter(WindowInsets windowInsets, String name) {
        Object result = new Object();
        try {
            Class<?> cutoutClass = Class.forName("android.view.DisplayCutout");
            Method getDisplayCutoutMethod = windowInsets.getClass().getDeclaredMethod(
                    "getDisplayCutout");
            Object displayCutout = getDisplayCutoutMethod.invoke(windowInsets);

            Method getSafeInsgetMethod = cutoutClass.getDeclaredMethod(name);
            result = getSafeInsgetMethod.invoke(displayCutout);
        } catch (Exception exception) {
            AppLogger2.logWarning("PetalFloatCutoutHelper", "getSafeInsetDistance failed, method = " + name);
        }
        return result;
    }

    private int getHwCutoutHeight(Context context) {
        return getHwNotchSize(context)[1];
    }

    /**
     * Calls the static getNotchSize of HwNotchSizeUtil through the context's class loader. If the
     * class or call fails, {0, 0} is returned, so getHwCutoutHeight, which takes element 1, yields
     * 0.
     */
    private static int[] getHwNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            AppLogger2.logError("test", "getCutoutSizeHwApi meet exception");
        }
        return ret;
    }

    /**
     * 获取并保存刘海屏高度
     *
     * @param activity 页面实例
     */
    public void updateCutoutHeight(Activity activity) {
        if (ActivityUtil.isActivityUnavailable(activity)) {
            AppLogger2.logWarning("PetalFloatCutoutHelper", "activity is Destroyed.");
            return;
        }

        int savedHeight = getSavedCutoutHeight(activity);
        if (savedHeight != -1) {
            AppLogger2.logInfo("PetalFloatCutoutHelper", "CutoutHeight not default value, so unnecessary obtain again.");
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        if (rootWindowInsets == null) {
            AppLogger2.logWarning("PetalFloatCutoutHelper", "windowInsets is null");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AppLogger2.logInfo("PetalFloatCutoutHelper", "sdk version < O, set cutoutHeight is zero.");
            resetCutoutHeight(activity);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            AppLogger2.logInfo("PetalFloatCutoutHelper", "sdk version <= P.");
        } else {
            if (rootWindowInsets.getDisplayCutout() != null) {
                handleCutoutSize(decorView, rootWindowInsets, activity);
            } else {
                AppLogger2.logWarning("PetalFloatCutoutHelper", "displayCutout is null.");
            }
        }
    }

    /**
     * Measures and saves the cutout height like updateCutoutHeight and hands the height to
     * callback: the measured one, or, when there was nothing to measure (already saved, no
     * cutout, no window insets yet), the saved one (0 while none was saved).
     *
     * @param activity 页面实例
     * @param callback 测量完成后的回调
     */
    public void requestCutoutSize(Activity activity, CutoutCallback callback) {
        // The callback is stored first so handleCutoutSize can deliver a freshly measured height
        // during updateCutoutHeight.
        this.callback = callback;
        updateCutoutHeight(activity);
        // Still set means no measurement delivered it. In that case the saved height (clamped to
        // 0) is delivered instead, unless the activity is unavailable.
        if (this.callback == callback) {
            this.callback = null;
            if (!ActivityUtil.isActivityUnavailable(activity)) {
                callback.onCutoutSizeReady(activity, getCutoutHeight(activity));
            }
        }
    }

    /**
     * True unless the system setting display_notch_status hides the notch (value 1), in which case
     * the content starts below the cutout.
     */
    public boolean isNotchDisplayAllowed(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0) != 1;
    }

    /**
     * 获取保存的刘海屏高度
     *
     * @param context activity实例
     * @return 高度
     */
    public int getSavedCutoutHeight(Context context) {
        // The slot is chosen by the fold state at the time of the call, matching how
        // handleCutoutSize stored it.
        boolean isFolded = DeviceInfoUtil2.isFolded();
        DeviceInfoSharedPreference deviceInfoSharedPreference = DeviceInfoSharedPreference.getInstance(context);
        if (isFolded) {
            return deviceInfoSharedPreference.getCutoutHeightOnFoldableDeviceFullScreenDisplayMode();
        } else {
            return deviceInfoSharedPreference.getCutoutHeight();
        }
    }

    /**
     * The saved cutout height, or 0 while none has been measured (saved value -1).
     */
    public int getCutoutHeight(Context context) {
        return Math.max(0, getSavedCutoutHeight(context));
    }

    /**
     * True when the device has a measured cutout and the context is in portrait.
     */
    public boolean isCutoutPortScreen(Context context) {
        return getCutoutHeight(context) > 0
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * True when the activity's window is laid out into the cutout area (short edges or always, from
     * Android P on).
     */
    public boolean isActivityUseNotchArea(Activity activity) {
        // Before Android P the window attribute layoutInDisplayCutoutMode does not exist, so false
        // is returned.
        if (ActivityUtil.isActivityUnavailable(activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        int mode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
        return mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                || mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    /**
     * True when the app's content may reach into the cutout: the device has one and the system
     * setting does not hide it.
     */
    public boolean isAdaptNotchArea(Context context, String packageName) {
        boolean adapt = getCutoutHeight(context) > 0 && isNotchDisplayAllowed(context);
        AppLogger2.logInfo("PetalFloatCutoutHelper", "isAdaptNotchArea " + packageName + ": " + adapt);
        return adapt;
    }

    /**
     * Writes 0 rather than -1 to both slots, which marks the device as measured for
     * updateCutoutHeight.
     */
    private void resetCutoutHeight(Activity activity) {
        DeviceInfoSharedPreference.getInstance(activity).saveCutoutHeight(0);
        DeviceInfoSharedPreference.getInstance(activity).saveCutoutHeightOnFoldableDeviceFullScreenDisplayMode(0);
    }

    /**
     * Invoked synchronously from within requestCutoutSize, at most once per request.
     */
    public interface CutoutCallback {
        /**
         * 刘海屏高度
         *
         * @param activity activity
         * @param height   刘海屏高度
         */
        void onCutoutSizeReady(Activity activity, int height);
    }
}

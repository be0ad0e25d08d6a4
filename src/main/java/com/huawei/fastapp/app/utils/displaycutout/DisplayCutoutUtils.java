/*
 * Reads and changes how an activity's window lays out around a display cutout. On API 28 and above
 * it uses the platform DisplayCutout insets and layoutInDisplayCutoutMode; below that it reaches
 * HwNotchSizeUtil and LayoutParamsEx through reflection and reads the display_notch_status secure
 * setting. setDisplayCutoutMode picks the path by SDK level, and both paths check the mode against
 * the three MODE constants first. Reflection and settings failures are logged and turned into
 * zeros, null or false; only an unrecognised mode is thrown to the caller.
 */
package com.huawei.fastapp.app.utils.displaycutout;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * DisplayCutoutUtils
 *
 */
public class DisplayCutoutUtils {
    /**
     * MODE_DEFAULT
     */
    public static final int MODE_DEFAULT = 0;
    /**
     * MODE_SHORT_EDGES
     */
    public static final int MODE_SHORT_EDGES = 1;
    /**
     * MODE_NEVER
     */
    public static final int MODE_NEVER = 2;
    /**
     * info for hw
     */
    public static final String DISPLAY_NOTCH_STATUS_KEY = "display_notch_status";
    /**
     * NOTCH_STATUS_DEFAULT
     */
    public static final int NOTCH_STATUS_DEFAULT = 0;
    /**
     * NOTCH_STATUS_ON
     */
    public static final int NOTCH_STATUS_ON = 1;
    /**
     * flag to apply notch
     */
    public static final int FLAG_NOTCH_SCREEN = 0x00010000;
    private static final String TAG = "DisplayCutoutUtils";

    /**
     *  get safe insets
     *
     * @param view view
     * @return int array
     */
    @SuppressLint("NewApi")
    public static int[] getSafeInsets(View view) {
        // The result is ordered left, top, right, bottom and stays all zeros when there are no
        // root insets, no cutout or no bounding rects. No SDK check is made here before using
        // DisplayCutout, which needs API 28, so callers must check the level first, as hasNotch
        // does for itself.
        int[] insets = new int[]{0, 0, 0, 0};
        if (view == null || view.getRootWindowInsets() == null) {
            return insets;
        }
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        DisplayCutout displayCutoutCopy = rootWindowInsets.getDisplayCutout();
        if (displayCutoutCopy == null) {
            return insets;
        }

        // Safe insets are only reported when the cutout has at least one bounding rect.
        List<Rect> array = displayCutoutCopy.getBoundingRects();
        if (array == null || array.size() <= 0) {
            return insets;
        }

        insets[0] = displayCutoutCopy.getSafeInsetLeft();
        insets[1] = displayCutoutCopy.getSafeInsetTop();
        insets[2] = displayCutoutCopy.getSafeInsetRight();
        insets[3] = displayCutoutCopy.getSafeInsetBottom();
        return insets;
    }

    /**
     * check if notch size has non zero values
     *
     * @param notchSize
     * @return true
     */
    public static boolean hasNotchSize(int[] notchSize) {
        // Expects the two-element array from getNotchSize: {0, 0} gives false, {100, 80} gives
        // true, and null or any other length gives false.
        return notchSize != null && notchSize.length == 2 && (notchSize[0] != 0 || notchSize[1] != 0);
    }

    /**
     * check if invalid mode
     *
     * @param mode
     * @return true
     */
    private static boolean isInvalidMode(int mode) {
        // Only 0, 1 and 2 pass; for example mode 3 is invalid and makes both mode setters throw.
        return mode != MODE_DEFAULT && mode != MODE_NEVER && mode != MODE_SHORT_EDGES;
    }

    /**
     * get notch size
     *
     * @param context
     * @return int array
     */
    public static int[] getNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            // Loaded through the context's class loader; where the class or method is missing the
            // result stays {0, 0}, and if the call returns null that null is returned, which
            // hasNotchSize treats as no notch.
            Class notchSizeUtilClass = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = notchSizeUtilClass.getMethod("getNotchSize");
            ret = (int[]) method.invoke(null);

        } catch (ClassNotFoundException e) {
            FastLogUtils.e(TAG, "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            FastLogUtils.e(TAG, "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "getNotchSize Exception");
        }
        return ret;
    }

    /**
     * get notch status
     *
     * @param context
     * @return value of notch status
     */
    public static int getNotchStatus(Context context) {
        // A null context, a missing setting and any read failure all give NOTCH_STATUS_DEFAULT
        // (0).
        int ret = NOTCH_STATUS_DEFAULT;
        if (context == null) {
            return ret;
        }

        try {
            ret = Settings.Secure.getInt(context.getContentResolver(), DISPLAY_NOTCH_STATUS_KEY,
                NOTCH_STATUS_DEFAULT);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "getNotchStatus Exception");
        }

        return ret;

    }

    /**
     * check if safe insets has non zero values
     *
     * @param insets
     * @return true
     */
    public static boolean hasSafeInsets(int[] insets) {
        // Expects the four-element array from getSafeInsets: {0, 80, 0, 0} gives true, all zeros,
        // null or another length gives false.
        return insets != null && insets.length == 4
            && (insets[0] != 0 || insets[1] != 0 || insets[2] != 0 || insets[3] != 0);
    }

    /**
     * get method
     * @param className
     * @param mothodName
     * @param paramsType
     * @return method
     */
    private static Method getMethodOrNull(String className, String mothodName, Class<?>... paramsType) {
        Method result = null;
        try {
            // Any lookup failure yields null, which addHwNotchFlag and clearHwNotchFlag turn into
            // a false return.
            result = Class.forName(className).getMethod(mothodName, paramsType);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            FastLogUtils.e(TAG, "hw add notch screen flag api error");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "other Exception");
        }
        return result;
    }

    /**
     * check if devie is Android P
     *
     * @return true if device is Android P and above
     */
    public static boolean isAndroidPOrAbove() {
        // API 28; this decides which path setDisplayCutoutMode takes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * check has notch screen
     *
     * @param view
     * @return true if has notch screen
     */
    @SuppressLint("NewApi")
    public static boolean hasNotch(View view) {
        // Same checks as getSafeInsets, but this method guards the SDK level itself, so it is
        // callable on any version and returns false below API 28.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        if (view == null || view.getRootWindowInsets() == null) {
            return false;
        }
        DisplayCutout displayCutoutCopy = view.getRootWindowInsets().getDisplayCutout();
        if (displayCutoutCopy == null) {
            return false;
        }
        List<Rect> array = displayCutoutCopy.getBoundingRects();
        return array != null && array.size() > 0;
    }

    /**
     * check has notch screen
     *
     * @param context
     * @return true if has notch screen
     */
    public static boolean queryHasNotchInScreen(Context context) {
        // Stays false unless the reflective call returns a Boolean; a missing class, method or any
        // other exception also gives false.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class notchSizeUtilClass = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method hasNotchInScreen = notchSizeUtilClass.getMethod("hasNotchInScreen");
            Object result = hasNotchInScreen.invoke(null);
            if (result instanceof Boolean) {
                ret = (boolean) result;
            } else {
                FastLogUtils.e(TAG, "obj cannot cast Boolean");
            }

        } catch (ClassNotFoundException e) {
            FastLogUtils.e(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            FastLogUtils.e(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "hasNotchInScreen Exception");
        }
        return ret;
    }

    /**
     * check if notch status default
     *
     * @param context
     * @return true if status default
     */
    public static boolean isNotchStatusDefault(Context context) {
        // A null context or unreadable setting also counts as default, since getNotchStatus falls
        // back to 0 in those cases.
        return getNotchStatus(context) == NOTCH_STATUS_DEFAULT;
    }

    /**
     * set display cut out mode
     *
     * @param activity
     * @param mode
     * @return true if set succesfully
     */
    public static boolean setDisplayCutoutMode(Activity activity, int mode) {
        // For example on API 27 MODE_SHORT_EDGES goes to addHwNotchFlag, while on API 28 it is
        // written to layoutInDisplayCutoutMode.
        if (isAndroidPOrAbove()) {
            return setDisplayCutoutModeAndroid(activity, mode);
        } else {
            return setDisplayCutoutModeHuawei(activity, mode);
        }
    }

    /**
     * set display mode for android P
     *
     * @param activity
     * @param mode
     * @return true if set succesfully
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static boolean setDisplayCutoutModeAndroid(Activity activity, int mode) {
        if (activity == null) {
            FastLogUtils.e(TAG, "setDisplayCutoutModeAndroid failed with activity is null");
            return false;
        }

        // A null activity is checked first and only gives false; an unrecognised mode is thrown so
        // the caller sees it.
        if (isInvalidMode(mode)) {
            throw new IllegalArgumentException("setDisplayCutoutModeAndroid with an unrecognized mode: " + mode);
        }

        // The mode constants share their values with the platform's layoutInDisplayCutoutMode
        // values and are written unchanged; setAttributes pushes the edited attributes back so the
        // window applies them.
        WindowManager.LayoutParams windowLayoutParams = activity.getWindow().getAttributes();
        windowLayoutParams.layoutInDisplayCutoutMode = mode;
        activity.getWindow().setAttributes(windowLayoutParams);
        return true;
    }

    /**
     * set display mode for devices less than Android P
     *
     * @param activity
     * @param mode
     * @return true if set succesfully
     */
    public static boolean setDisplayCutoutModeHuawei(Activity activity, int mode) {
        if (activity == null) {
            FastLogUtils.e(TAG, "setDisplayCutoutModeHuawei failed with activity is null");
            return false;
        }

        if (isInvalidMode(mode)) {
            throw new IllegalArgumentException("setDisplayCutoutModeHuawei with an unrecognized mode: " + mode);
        }

        // Only MODE_SHORT_EDGES sets the vendor flag; MODE_DEFAULT and MODE_NEVER both clear it.
        if (mode == MODE_SHORT_EDGES) {
            return addHwNotchFlag(activity.getWindow());
        } else {
            return clearHwNotchFlag(activity.getWindow());
        }
    }

    /**
     * add notch flag
     *
     * @param window
     * @return true if flag added succesfully
     */
    public static boolean addHwNotchFlag(Window window) {
        if (window == null) {
            return false;
        }

        try {
            WindowManager.LayoutParams attr = window.getAttributes();
            Class layoutParamsExClass = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor constructor = layoutParamsExClass.getConstructor(WindowManager.LayoutParams.class);
            // The wrapper is built around the window's own attribute object, and that same object
            // is what applyWindowAttributes pushes after addHwFlags runs.
            Object layoutParamsExObject = constructor.newInstance(attr);
            Method method = getMethodOrNull("com.huawei.android.view.LayoutParamsEx", "addHwFlags", int.class);
            if (method == null) {
                return false;
            }
            method.invoke(layoutParamsExObject, FLAG_NOTCH_SCREEN);
            applyWindowAttributes(window, attr);
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
            InstantiationException | InvocationTargetException e) {
            FastLogUtils.e(TAG, "hw add notch screen flag api error");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "other Exception");
        }
        return false;
    }

    private static void applyWindowAttributes(Window window, WindowManager.LayoutParams attr) {
        // peekDecorView does not create a decor view; the layout update is sent only when the
        // decor exists and is already attached to a parent, otherwise nothing is pushed here.
        View decorView = window.peekDecorView();
        if (decorView != null && decorView.getParent() != null) {
            window.getWindowManager().updateViewLayout(decorView, attr);
        }
    }

    /**
     * clear notch flag
     *
     * @param window
     * @return true if flag cleared succesfully
     */
    public static boolean clearHwNotchFlag(Window window) {
        if (window == null) {
            return false;
        }

        // Unlike addHwNotchFlag, clearHwFlags is looked up before the wrapper is built, so a
        // missing method returns false without constructing it.
        WindowManager.LayoutParams attr = window.getAttributes();
        try {
            Class layoutParamsExClass = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor constructor = layoutParamsExClass.getConstructor(WindowManager.LayoutParams.class);

            Method method = getMethodOrNull("com.huawei.android.view.LayoutParamsEx",
                "clearHwFlags", int.class);
            if (method == null) {
                return false;
            }

            Object layoutParamsExObject = constructor.newInstance(attr);
            method.invoke(layoutParamsExObject, FLAG_NOTCH_SCREEN);
            applyWindowAttributes(window, attr);
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
            InstantiationException | InvocationTargetException e) {
            FastLogUtils.e(TAG, "hw clear notch screen flag api error");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "other Exception");
        }
        return false;
    }
}

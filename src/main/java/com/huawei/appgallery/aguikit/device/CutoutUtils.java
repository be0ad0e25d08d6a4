/*
 * Lays activity content into the display cutout area, but only where DeviceInfo2 reports EMUI SDK
 * 17 or above, or Magic SDK 33 or above. It reaches cutout APIs through reflection.
 * applyCutoutLayout is the main path: it stops in multi-window mode or when the
 * display_notch_status setting is non-zero. Otherwise it adds system UI flags, sets the window
 * cutout mode, pads the title layout by the status bar height and attaches a CutoutInsetsListener
 * to each padding view. The listener stores the safe insets in shared static fields and pads its
 * view for the current rotation, so the last view to receive insets decides the stored values.
 */
package com.huawei.appgallery.aguikit.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.appgallery.aguikit.AgUikitLogger;
import com.huawei.appgallery.aguikit.device.internal.ClassNameMapper;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.DeviceInfo2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class CutoutUtils {
    /**
     * These hold the last safe insets read by any CutoutInsetsListener. applyCutoutLayout resets
     * them to 0 when display_notch_status is non-zero.
     */
    private static int leftInset = 0;
    private static int rightInset = 0;
    private static int topInset = 0;
    /**
     * The last value read from navigationbar_is_min, refreshed only at rotation 270.
     */
    private static int navBarMinFlag = 0;

    /**
     * Copies the int value of the named LayoutParams constant into layoutInDisplayCutoutMode on
     * the window's attributes object, using reflection. A missing field or failed access is only
     * logged, and the mode stays as it was.
     */
    public static void applyCutoutMode(Activity activity, String modeFlagName) {
        boolean isVersionSet = DeviceInfo2.getInstance().getEmuiSdkInt() >= 17;
        boolean isOverMode = DeviceInfo2.getInstance().getMagicSdkInt() >= 33;
        if (!isVersionSet && !isOverMode) {
            return;
        }
        // A non-zero display_notch_status leaves the window unchanged; a missing setting reads as
        // 0.
        int statusBarNotch = Settings.Secure.getInt(activity.getContentResolver(), "display_notch_status", 0);
        if (statusBarNotch != 0) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        try {
            Class<?> classLayoutParam = params.getClass();
            Field fieldLayoutInDisplayCutoutMode = classLayoutParam.getDeclaredField("layoutInDisplayCutoutMode");
            Field fieldMode = classLayoutParam.getDeclaredField(modeFlagName);
            int mode = fieldMode.getInt(params);
            fieldLayoutInDisplayCutoutMode.set(params, mode);
        } catch (Exception e) {
            AgUikitLogger.LOGGER.i("CutoutUtils", "layoutInDisplayCutoutMode" + e.getMessage());
        }
    }

    public static void applyPaddingById(Activity activity, int viewId, View mTitleLayout, boolean needTopPadding) {
        ArrayList<View> paddingViews = new ArrayList<>();
        // A viewId of 0 gives an empty list, so only the title layout is padded. A null result
        // from findViewById is skipped later.
        if (viewId != 0) {
            paddingViews.add(activity.findViewById(viewId));
        }
        applyCutoutPadding(activity, paddingViews, mTitleLayout, needTopPadding);
    }

    public static void applyPadding(Activity activity, View paddingView, View mTitleLayout, boolean needTopPadding) {
        ArrayList<View> paddingViews = new ArrayList<>();
        // Unlike applyPaddingById, the view is always added, even if null; applyCutoutLayout skips
        // null entries.
        paddingViews.add(paddingView);
        applyCutoutPadding(activity, paddingViews, mTitleLayout, needTopPadding);
    }

    public static void applyCutoutLayout(Activity activity, ArrayList<View> paddingViews,
                                         View mTitleLayout, int visibility, String modeFlagName, boolean needTopPadding) {
        boolean isVersionSet = DeviceInfo2.getInstance().getEmuiSdkInt() >= 17;
        boolean isOverMode = DeviceInfo2.getInstance().getMagicSdkInt() >= 33;
        if (!isVersionSet && !isOverMode) {
            return;
        }
        if (ScreenUiHelper.isInMultiWindow(activity)) {
            AgUikitLogger.LOGGER.d("CutoutUtils", "multi window mode");
            return;
        }
        // Unlike applyCutoutMode, a non-zero status here also clears the shared insets before
        // returning.
        int notchStatus = Settings.Secure.getInt(activity.getContentResolver(), "display_notch_status", 0);
        if (notchStatus != 0) {
            leftInset = 0;
            rightInset = 0;
            topInset = 0;
            return;
        }
        // Flags are OR-ed into the current decor visibility and never cleared, and the cutout mode
        // is set before any listener is attached.
        setSystemUiFlags(activity, visibility);
        applyCutoutMode(activity, modeFlagName);
        if (mTitleLayout != null) {
            int winContentTop = getStatusBarHeight(activity);
            AgUikitLogger.LOGGER.d("CutoutUtils", "have title");
            // The title is pushed down by the full status bar height, and this replaces any
            // padding it had on the other sides.
            mTitleLayout.setPadding(0, winContentTop, 0, 0);
        }
        AgUikitLogger.LOGGER.d("CutoutUtils", "needTopPadding:" + needTopPadding);
        if (paddingViews != null && paddingViews.size() > 0) {
            for (View paddingView : paddingViews) {
                if (paddingView != null) {
                    paddingView.setOnApplyWindowInsetsListener(new CutoutInsetsListener(activity, needTopPadding));
                }
            }

        }
    }

    public static void applyCutoutPadding(Activity activity, ArrayList<View> paddingViews,
                                          View mTitleLayout, boolean needTopPadding) {
        // 1280 is 0x500, which is View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (0x400) plus
        // SYSTEM_UI_FLAG_LAYOUT_STABLE (0x100).
        int visibility = 1280;
        String modeFlagName = "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES";
        applyCutoutLayout(activity, paddingViews, mTitleLayout, visibility, modeFlagName, needTopPadding);
    }

    /**
     * Returns null when getDisplayCutout is missing, fails or reports no cutout. The listener
     * treats null as having no cutout.
     */
    private static Object readDisplayCutout(WindowInsets insets, Activity activity) {
        Object cutout = null;
        try {
            Method method = insets.getClass().getDeclaredMethod("getDisplayCutout");
            cutout = method.invoke(insets);
        } catch (Exception e) {
            AgUikitLogger.LOGGER.d("CutoutUtils", "getDisplayCutout" + e.getMessage());
        }
        return cutout;
    }

    /**
     * On any reflection failure it uses the status bar height if the display is rotated 90
     * degrees, and 0 otherwise.
     */
    private static int readLeftInset(WindowInsets insets, Activity activity) {
        int leftInset = 0;
        try {
            Class<?> classCutOut = Class.forName("android.view.DisplayCutout");
            Method methodGetDisplayCutout = insets.getClass().getDeclaredMethod("getDisplayCutout");
            Object cutout = methodGetDisplayCutout.invoke(insets);
            Method methodGetSafeInsetLeft = classCutOut.getDeclaredMethod("getSafeInsetLeft");
            leftInset = (int) methodGetSafeInsetLeft.invoke(cutout);
        } catch (Exception e) {
            WindowManager displayManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (Surface.ROTATION_90 == displayManager.getDefaultDisplay().getRotation()) {
                leftInset = getStatusBarHeight(activity);
            }
            AgUikitLogger.LOGGER.d("CutoutUtils", e.getMessage());
        }
        return leftInset;
    }

    /**
     * Same as readLeftInset but for the right side, with the status bar fallback used at 270
     * degrees.
     */
    private static int readRightInset(WindowInsets insets, Activity activity) {
        int rightInset = 0;
        try {
            AgUikitLogger.LOGGER.d("CutoutUtils", insets.toString());
            Class<?> classCutOut = Class.forName("android.view.DisplayCutout");
            Method methodGetDisplayCutout = insets.getClass().getDeclaredMethod("getDisplayCutout");
            Object cutout = methodGetDisplayCutout.invoke(insets);
            Method methodGetSafeInsetRight = classCutOut.getDeclaredMethod("getSafeInsetRight");
            rightInset = (int) methodGetSafeInsetRight.invoke(cutout);
        } catch (Exception e) {
            WindowManager displayManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (Surface.ROTATION_270 == displayManager.getDefaultDisplay().getRotation()) {
                rightInset = getStatusBarHeight(activity);
            }
            AgUikitLogger.LOGGER.d("CutoutUtils", "getSafeInsetRight" + e.getMessage());
        }
        return rightInset;

    }

    /**
     * Same pattern for the top, with the fallback at rotation 0. Unlike the other two readers, it
     * logs nothing on failure.
     */
    private static int readTopInset(WindowInsets insets, Activity activity) {
        int topInset = 0;
        try {
            Class<?> classCutOut = Class.forName("android.view.DisplayCutout");
            Method methodGetDisplayCutout = insets.getClass().getDeclaredMethod("getDisplayCutout");
            Object cutout = methodGetDisplayCutout.invoke(insets);
            Method methodGetSafeInsetTop = classCutOut.getDeclaredMethod("getSafeInsetTop");
            topInset = (int) methodGetSafeInsetTop.invoke(cutout);
        } catch (Exception e) {
            WindowManager displayManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (Surface.ROTATION_0 == displayManager.getDefaultDisplay().getRotation()) {
                topInset = getStatusBarHeight(activity);
            }
        }
        return topInset;
    }

    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform status_bar_height dimension by name in the android package.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Sets short-edges mode alone, without the multi-window check, flags or padding.
     */
    public static void setShortEdgesMode(Activity activity) {
        String modeFlagName = "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES";
        applyCutoutMode(activity, modeFlagName);
    }


    /**
     * Adds a vendor window flag through LayoutParamsEx, whose class name is first passed through
     * ClassNameMapper. setAttributes is then called so the window picks up the changed params. If
     * the class or method is absent, the only result is a log line.
     */
    public static void addNotchFlag(Window window) {
        if (window == null) {
            return;
        }

        boolean isVersionSet = DeviceInfo2.getInstance().getEmuiSdkInt() >= 17;
        boolean isOverMode = DeviceInfo2.getInstance().getMagicSdkInt() >= 33;
        if (!isVersionSet && !isOverMode) {
            return;
        }

        final WindowManager.LayoutParams attrs = window.getAttributes();
        try {
            String mapClassName = ClassNameMapper.mapClassName("com.huawei.android.view.LayoutParamsEx");
            Class<?> classEx = Class.forName(mapClassName);
            Constructor<?> constructorEx = classEx.getConstructor(WindowManager.LayoutParams.class);
            Object objectEx = constructorEx.newInstance(attrs);
            Method addHwFlags = classEx.getMethod("addHwFlags", int.class);
            addHwFlags.invoke(objectEx, 0x00010000);
            window.setAttributes(attrs);
        } catch (Exception e) {
            AgUikitLogger.LOGGER.i("CutoutUtils", "can not find hwFlags");
        }
    }

    /**
     * Attached to each padding view; it reads the cutout insets every time that view receives
     * window insets.
     */
    public static final class CutoutInsetsListener implements View.OnApplyWindowInsetsListener {
        private boolean needTopPadding;
        private Activity activity;

        public CutoutInsetsListener(Activity activity, boolean needTopPadding) {
            this.needTopPadding = needTopPadding;
            this.activity = activity;
        }

        @Override
        public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
            Object cutout = readDisplayCutout(insets, activity);
            if (cutout == null) {
                // With no cutout the padding is left as it is, and stable insets are consumed on
                // both paths.
                return insets.consumeStableInsets();
            }
            // Written to the shared static fields first, then passed on as arguments.
            leftInset = readLeftInset(insets, activity);
            rightInset = readRightInset(insets, activity);
            topInset = readTopInset(insets, activity);

            AgUikitLogger.LOGGER.d("CutoutUtils", "onApplyWindowInsets , Left: " + leftInset
                    + ", Right:" + rightInset + ", Top:" + topInset);
            if (needTopPadding) {
                applyTopPadding(activity, view, leftInset, topInset, rightInset);
            } else {
                applyNoTopPadding(activity, view, leftInset, topInset, rightInset);
            }
            return insets.consumeStableInsets();
        }
    }

    /**
     * Pads the view to clear the cutout, choosing sides by rotation. At 90 degrees the left inset
     * pads both left and top: a left inset of 80 gives padding (80, 80, 0, 0). At 270 the right
     * inset pads the top, and also the right when navigationbar_is_min is non-zero. At 0 the top
     * inset pads the top.
     */
    private static void applyTopPadding(Activity activity, View view,
                                        int leftInset, int topInset, int rightInset) {
        AgUikitLogger.LOGGER.d("CutoutUtils", "WithTopPadding");
        // Zeroing first means rotation 180, which no branch matches, ends with no padding rather
        // than stale values.
        view.setPadding(0, 0, 0, 0);
        WindowManager displayManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = displayManager.getDefaultDisplay();
        int rotation = defaultDisplay.getRotation();
        if (Surface.ROTATION_90 == rotation) {
            view.setPadding(leftInset, leftInset, 0, 0);
        } else if (Surface.ROTATION_270 == rotation) {
            navBarMinFlag = Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min", 0);
            if (navBarMinFlag == 0) {
                view.setPadding(0, rightInset, 0, 0);
            } else {
                view.setPadding(0, rightInset, rightInset, 0);
            }
        } else if (Surface.ROTATION_0 == rotation) {
            view.setPadding(0, topInset, 0, 0);
        }
    }


    /**
     * Uses the same rotation mapping but never pads the top. At 90 degrees only the left is
     * padded. At 270 only the right is padded, and only when navigationbar_is_min is non-zero. At
     * 0 and 180 all padding stays zero.
     */
    private static void applyNoTopPadding(Activity activity, View view,
                                          int leftInset, int topInset, int rightInset) {
        AgUikitLogger.LOGGER.d("CutoutUtils", "WithoutTopPadding");
        view.setPadding(0, 0, 0, 0);
        WindowManager displayManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = displayManager.getDefaultDisplay();
        int rotation = defaultDisplay.getRotation();
        if (Surface.ROTATION_90 == rotation) {
            view.setPadding(leftInset, 0, 0, 0);
        } else if (Surface.ROTATION_270 == rotation) {
            navBarMinFlag = Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min", 0);
            if (navBarMinFlag == 0) {
                view.setPadding(0, 0, 0, 0);
            } else {
                view.setPadding(0, 0, rightInset, 0);
            }
        } else if (Surface.ROTATION_0 == rotation) {
            view.setPadding(0, 0, 0, 0);
        }
    }

    public static void setSystemUiFlags(Activity activity, int flag) {
        int option = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Only adds bits; any flags already set are kept.
        activity.getWindow().getDecorView().setSystemUiVisibility(option | flag);
    }
}

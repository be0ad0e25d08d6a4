/*
 * Answers window-mode questions for an activity by querying a vendor framework and system
 * resources, then uses the answers to offset or pad content under a drag bar. getWindowMode is the
 * one source for all mode checks. It returns 0 unless the singleton's system-property flag is set,
 * so with that flag off every mode check is false and no padding is applied. getWindowTopOffset
 * chooses between drag bar height and status bar height. applyDragBarPadding consults
 * needsPaddingAdjustment before touching the content view.
 */
package com.huawei.appgallery.aguikit.device;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Surface;
import android.view.ViewGroup;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.appgallery.aguikit.AgUikitLogger;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.base.os.HwSystemProperties;

public class MultiWindowUtils {

    /**
     * Read once, when the singleton is created; a later change to the property is not seen.
     */
    private boolean multiWindowOptimization = HwSystemProperties.getBoolean("ro.config.hw_multiwindow_optimization", false);

    private MultiWindowUtils() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final MultiWindowUtils INSTANCE = new MultiWindowUtils();
    }

    public static MultiWindowUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isOptimizationEnabled() {
        return multiWindowOptimization;
    }

    /**
     * Looks up the drag bar dimension by resource name at runtime. Returns 0 for a null context,
     * for a missing resource (identifier 0), or when the lookup throws, which is logged.
     */
    public static int getDragBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int dragBarHeight = 0;
        try {
            int hDragBarId = context.getResources().getIdentifier("hw_multiwindow_height_of_drag_bar", "dimen", "androidhwext");
            if (hDragBarId > 0) {
                return context.getResources().getDimensionPixelSize(hDragBarId);
            }
        } catch (RuntimeException e) {
            AgUikitLogger.LOGGER.e("MultiWindowUtils", "getDragBarHeight: get drag bar identifier exception: " + e.toString());
        }
        return dragBarHeight;
    }

    /**
     * Inside ScreenUiHelper's multi-window state, the offset is the drag bar height only for
     * window mode 100 or 101, otherwise 0. Outside that state it is the status bar height of the
     * base context. A null activity gives 0.
     */
    public static int getWindowTopOffset(Activity activity) {
        if (activity == null) {
            return 0;
        }
        int topOffset = 0;
        if (ScreenUiHelper.isInMultiWindow(activity)) {
            if (isInMultiWindowMode(activity)) {
                topOffset += getDragBarHeight(activity);
            }
        } else {
            topOffset += ScreenUiHelper.getStatusBarHeight(activity.getBaseContext());
        }
        return topOffset;
    }

    /**
     * Padding is needed only in window mode 100 or 101. Even then it is skipped when the device is
     * foldable, at ROTATION_0 and has rotation enabled; for example, a foldable at ROTATION_90
     * still needs padding.
     */
    public static boolean needsPaddingAdjustment(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean needPadding = false;
        if (isInMultiWindowMode(activity)) {
            needPadding = !HwFoldScreenDeviceUtils.getInstance().isFoldableDevice()
                    || activity.getWindowManager().getDefaultDisplay().getRotation() != Surface.ROTATION_0
                    || !ScreenRotationHelper.getInstance().isRotationEnabled();
        }
        return needPadding;
    }

    /**
     * With needApply true the content view's top padding becomes the drag bar height, and with
     * false it becomes 0, which undoes an earlier apply. Start, end and bottom padding are always
     * reset to 0.
     */
    public static void applyDragBarPadding(Activity activity, boolean needApply) {
        if (activity == null || !needsPaddingAdjustment(activity)) {
            return;
        }
        ViewGroup root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        int dragBarPadding = 0;
        if (needApply) {
            dragBarPadding = getDragBarHeight(activity.getBaseContext());
        }
        root.setPaddingRelative(0, dragBarPadding, 0, 0);
    }

    public static boolean isFreeformMode(Activity activity) {
        return getWindowMode(activity) == 102;
    }

    public static boolean isSplitScreenMode(Activity activity) {
        return getWindowMode(activity) == 101;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        int windowMode = getWindowMode(activity);
        return windowMode == 100 || windowMode == 101;
    }

    // Returns the Huawei activity window mode, or 0 when unsupported or on failure.
    public static int getWindowMode(Activity activity) {
        // When the flag is off the framework is never called, so every caller sees mode 0.
        if (!getInstance().isOptimizationEnabled()) {
            AgUikitLogger.LOGGER.w("MultiWindowUtils", "getActivityWindowMode: not support huawei multi-window optimization.");
            return 0;
        }
        int windowMode = 0;
        // Any Throwable, including Errors such as a class missing at runtime, leaves the mode at 0
        // instead of propagating.
        try {
            windowMode = ActivityManagerEx.getActivityWindowMode(activity);
        } catch (RuntimeException e) {
            AgUikitLogger.LOGGER.w("MultiWindowUtils", "getActivityWindowMode RuntimeException: " + e.toString());
        } catch (Exception e) {
            AgUikitLogger.LOGGER.w("MultiWindowUtils", "getActivityWindowMode Exception" + e.toString());
        } catch (Throwable e) {
            AgUikitLogger.LOGGER.w("MultiWindowUtils", "getActivityWindowMode Throwable" + e.toString());
        }
        AgUikitLogger.LOGGER.d("MultiWindowUtils", "getActivityWindowMode mode=" + windowMode);
        return windowMode;
    }

    /**
     * Unwraps the context to its activity. If no Activity is in the wrapper chain, findActivity
     * returns null and the offset is 0.
     */
    public static int getWindowTopOffsetForContext(Context context) {
        if (context == null) {
            return 0;
        }
        return getWindowTopOffset(findActivity(context));
    }

    /**
     * Follows ContextWrapper base contexts recursively until an Activity is found; the first
     * context that is not a wrapper ends the search with null.
     */
    private static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}

/*
 * Static helpers for screen measurement, dp and pixel conversion, layout widths and margins, the
 * soft keyboard and the top running task. Two cached DisplayMetrics back the measurements:
 * screenMetrics comes from Display.getMetrics and realMetrics from getRealMetrics called through
 * reflection. Each is rebuilt when missing or when ScreenUiHelper reports the display
 * uninitialized. getScreenShortSideLength and getLongSideLength instead rebuild screenMetrics on a
 * display-mode change. The refresh methods force a rebuild, and setCurrentScreenHeight overwrites
 * the cached height.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.huawei.android.os.BuildEx;
import com.huawei.android.util.HwNotchSizeUtil;
import com.huawei.appmarket.support.storage.DeviceInfoSharedPreference;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardDimensions;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.CollectionUtils;

import java.lang.reflect.Method;
import java.util.List;

public final class UiHelper {

    /**
     * Shared by pxToDp, dpToPx, getScreenHeightPixels and the side-length getters.
     * setCurrentScreenHeight edits its height in place, so that override lasts until the object is
     * rebuilt.
     */
    private static DisplayMetrics screenMetrics;

    /**
     * Read only by getScreenHeight and getScreenWidth; unlike screenMetrics it is filled by
     * getRealMetrics.
     */
    private static DisplayMetrics realMetrics;

    /**
     * -1 means not yet read. A failed reflective lookup stores 0, which is then kept, so the
     * lookup is not retried.
     */
    private static int statusBarHeightCache = -1;

    public static int getScreenHeight(Context context) {
        ensureRealMetrics(context);
        return realMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        ensureRealMetrics(context);
        return realMetrics.widthPixels;
    }

    public static boolean hasNotch() {
        try {
            // Notch detection is tried only on EMUI SDK level 15 or later. Lower levels, or any
            // Throwable such as a class missing on other devices, give false.
            if (BuildEx.VERSION.EMUI_SDK_INT >= 15) {
                return HwNotchSizeUtil.hasNotchInScreen();
            }
        } catch (Throwable catched) {
            AppLogger2.logError("UiHelper", "get NotchInScreen error");
        }
        return false;
    }

    public static void hideSoftInput(Context context, View view) {
        // With no view there is nothing to hide. Any failure to reach the input method service is
        // logged as a warning rather than thrown.
        if (view == null) {
            return;
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            AppLogger2.logWarning("UiHelper hideSoftInput", "e = " + e.toString());
        }
    }

    private static void ensureScreenMetrics(Context context) {
        // While ScreenUiHelper reports the display uninitialized, every call reads the display
        // again instead of using the cache.
        if (screenMetrics == null || !ScreenUiHelper.isDisplayInitialized()) {
            screenMetrics = createScreenMetrics(context);
        }
    }

    private static void ensureRealMetrics(Context context) {
        if (realMetrics == null || !ScreenUiHelper.isDisplayInitialized()) {
            realMetrics = createRealMetrics(context);
        }
    }

    public static boolean isAppOnTop(Context context) {
        String pkgName = ApplicationWrapper.getInstance().getContext().getPackageName();
        ActivityManager am = getActivityManager(context);
        ComponentName topActivity;
        // getRunningTasks(1) asks only for the top task. The result is true only when its top
        // activity belongs to this application's package, which is taken from ApplicationWrapper
        // rather than from the passed context.
        List<ActivityManager.RunningTaskInfo> topActivityList = am.getRunningTasks(1);
        if ((topActivityList != null) && (topActivityList.size() > 0) && ((topActivity = topActivityList.get(0).topActivity) != null)) {
            return pkgName.equals(topActivity.getPackageName());
        }
        return false;
    }

    public static boolean isTabletMode(Context context) {
        // Tablet mode needs both a pad device and landscape; a pad held in portrait is not tablet
        // mode.
        if (DeviceProfile.getInstance().isPad() && ScreenUiHelper.isLandscape(context)) {
            return true;
        }
        return false;
    }

    public static boolean isPhoneMode(Context context) {
        // Phone mode needs a non-pad device in portrait that is not folded, so a pad in portrait
        // is in neither tablet nor phone mode.
        if (!DeviceProfile.getInstance().isPad() && !ScreenUiHelper.isLandscape(context) && !DeviceInfoUtil2.isFolded()) {
            return true;
        }
        return false;
    }

    public static boolean isViewInUpperScreen(@NonNull Context context, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int cuttedHeight = 0;
        // The stored cutout height is added only in landscape, and only when it is positive.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cuttedHeight = DeviceInfoSharedPreference.getInstance(context).getCutoutHeight();
        }
        int topBarAreaMaxY = getCardMargin(context) + getStatusBarHeight(context);
        if (cuttedHeight > 0) {
            topBarAreaMaxY = topBarAreaMaxY + cuttedHeight;
        }
        int viewTopY = location[1];
        // The view counts as upper only when its top edge lies in (0, margin + status bar +
        // cutout]. With a 16 px margin, a 72 px status bar and no cutout, tops from 1 to 88 give
        // true, while 0 or 89 give false.
        if ((viewTopY <= 0) || (viewTopY > topBarAreaMaxY)) {
            return false;
        }
        return true;
    }

    public static int pxToDp(Context context, float pxValue) {
        ensureScreenMetrics(context);
        // Rounds by adding 0.5 before truncating: 50 px at density 3.0 is 16.67 + 0.5 = 17.17,
        // giving 17 dp.
        return (int) (pxValue / screenMetrics.density + 0.5F);
    }

    public static void setAdaptiveWidth(Context context, View view) {
        if (view == null) {
            return;
        }
        int orientation = context.getResources().getConfiguration().orientation;
        boolean isPad = DeviceProfile.getInstance().isPad();
        int screenWidth = 0;
        int screenReservedWidth = 0;
        if (isPad) {
            // pads use half of the screen width in landscape and three quarters in portrait
            screenWidth = orientation == Configuration.ORIENTATION_LANDSCAPE ?
                    ScreenUiHelper.getScreenWidth(context) / 2 :
                    ScreenUiHelper.getScreenWidth(context) * 3 / 4;
            screenReservedWidth = dpToPx(context, 48);
        } else {
            // Non-pad devices start from the short side, so the width does not change when a phone
            // rotates.
            screenWidth = getScreenShortSideLength(context);
            screenReservedWidth = dpToPx(context, 32);
        }

        // subtract the reserved side space
        screenWidth -= screenReservedWidth;
        // Example: a pad in landscape, 2560 px wide at density 2, gets 1280 - 96 = 1184 px; a
        // phone with a 1080 px short side at density 3 gets 1080 - 96 = 984 px. The width is
        // written into the view's existing layout params.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = screenWidth;
        view.setLayoutParams(layoutParams);
    }

    private static DisplayMetrics createScreenMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // A null context, window manager or display yields a DisplayMetrics that was never filled
        // from any display.
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService("window");
            if (wm != null) {
                Display dpy = wm.getDefaultDisplay();
                if (dpy != null) {
                    dpy.getMetrics(metrics);
                }
            }
        }
        return metrics;
    }

    public static void refreshScreenMetrics(Context context) {
        screenMetrics = createScreenMetrics(context);
    }

    /**
     * Records the height that a list page reads after a configuration change on a foldable
     * device, so getScreenHeightPixels answers it without reading the display again. Before the
     * metrics are first read there is nothing to update; they are then read fresh anyway.
     */
    public static void setCurrentScreenHeight(int height) {
        if (screenMetrics != null) {
            screenMetrics.heightPixels = height;
        }
    }

    public static void refreshRealMetrics(Context context) {
        realMetrics = createRealMetrics(context);
    }

    private static DisplayMetrics createRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Without a context the metrics are returned unfilled, and ensureRealMetrics caches them
        // like any others.
        if (context == null) {
            return metrics;
        }
        WindowManager wm = (WindowManager) context.getSystemService("window");
        Display dpy = wm.getDefaultDisplay();
        try {
            // getRealMetrics is invoked reflectively; if that fails, a warning is logged and the
            // unfilled metrics are still returned.
            Class cls = Class.forName("android.view.Display");
            Method m = cls.getMethod("getRealMetrics", new Class[]{DisplayMetrics.class});
            m.invoke(dpy, new Object[]{metrics});
        } catch (Exception e) {
            AppLogger2.logWarning("UiHelper", "get full display metrics error!" + e.toString());
        }
        return metrics;
    }

    public static int getCardWidthByRatio() {
        Context context = ApplicationWrapper.getInstance().getContext();
        // Multiplies the ratio width by the ratio height and divides by the toolbar height, all as
        // float dimensions, then truncates; for 100, 60 and 50 that gives 120.
        return (int) (context.getResources().getDimension(com.huawei.appmarket.hiappbase.R.dimen.card_ratio_width) * context.getResources()
                .getDimension(com.huawei.appmarket.hiappbase.R.dimen.card_ratio_height)
                / context.getResources().getDimension(com.huawei.appmarket.hiappbase.R.dimen.toolbar_height));
    }

    public static int getTitleOffset() {
        Context context = ApplicationWrapper.getInstance().getContext();
        // Sum of the start margin, the toolbar height and the title margin, all in pixels.
        return ScreenUiHelper.getDefaultStartMargin(context) + getActionBarHeight()
                + context.getResources().getDimensionPixelSize(com.huawei.appmarket.hiappbase.R.dimen.toolbar_title_margin);
    }

    public static int getToolbarWidth(Context context) {
        return getToolbarWidth(context, 0);
    }

    /**
     * The width left to the toolbar title: the screen width less the title offset, the end margin
     * and the distinct width taken by other views in the bar.
     */
    public static int getToolbarWidth(Context context, int distinct) {
        // Example: 1080 - 200 - 48 - 0 gives 832 px for a bar with no other views.
        return ScreenUiHelper.getScreenWidth(context) - getTitleOffset()
                - ScreenUiHelper.getDefaultEndMargin(context) - distinct;
    }

    public static int getActionBarHeight() {
        // Reads the toolbar_height dimension through the application context.
        return ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelSize(com.huawei.appmarket.hiappbase.R.dimen.toolbar_height);
    }

    public static int getShortSideLength(Context context) {
        ensureScreenMetrics(context);
        int width = screenMetrics.widthPixels;
        int height = screenMetrics.heightPixels;
        // Returns the smaller side of screenMetrics, which here is refreshed by
        // ensureScreenMetrics rather than on a display-mode change.
        if (width < height) {
            return width;
        }
        return height;
    }

    public static float getDimension(int resId) {
        // A missing resource gives 0 and logs an error instead of throwing; getDimensionPixelSize
        // behaves the same way.
        try {
            return ApplicationWrapper.getInstance().getContext().getResources().getDimension(resId);
        } catch (Resources.NotFoundException e) {
            AppLogger2.logError("TAG", "getDimension resId not found");
            return 0.0f;
        }
    }

    public static int getDimensionPixelSize(int resId) {
        try {
            return ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            AppLogger2.logError("TAG", "getDimension resId not found");
            return 0;
        }
    }

    public static int getBottomPadding() {
        Context context = ApplicationWrapper.getInstance().getContext();
        int bottomPadding = context.getResources().getDimensionPixelSize(com.huawei.appmarket.hiappbase.R.dimen.page_padding);
        // With a display cutout, the cutout padding replaces the normal page padding rather than
        // adding to it.
        if (ScreenUiHelper.hasDisplayCutout(context)) {
            bottomPadding = context.getResources()
                    .getDimensionPixelSize(com.huawei.appmarket.hiappbase.R.dimen.page_padding_cutout);
        }
        return bottomPadding;
    }

    public static float getPortraitAspectRatio() {
        // Equals 9 / 16.
        return 0.5625f;
    }

    public static int getCardWidthForColumns(@NonNull Context context, int colSpan, int spacing) {
        int screenWidth = ScreenUiHelper.getScreenWidth(context);

        // Both margins are taken from the width once, then the gaps between columns. For 1080 px,
        // margins of 24 and 24, three columns and 12 px spacing: (1032 - 24) / 3 = 336. colSpan
        // must be positive, since 0 throws ArithmeticException.
        int padding = CardDimensions.getHorizontalMargin() + CardDimensions.getVerticalMargin();
        int contentWidth = screenWidth - padding;
        return (contentWidth - spacing * (colSpan - 1)) / colSpan;
    }

    public static int getColumnWidth(Context context, int gridColumnCount) {
        // Fewer than 4 columns give a third of the short side less both margins, and exactly 4
        // give a quarter of it. More than 4 give the whole short side divided by the count. For a
        // 1080 px short side with 24 px margins, 3 gives 344, 4 gives 258 and 6 gives 180.
        int lanscapeWidth = getScreenShortSideLength(context) - ScreenUiHelper.getDefaultStartMargin(context) - ScreenUiHelper.getDefaultEndMargin(context);

        if (gridColumnCount < 4) {
            return lanscapeWidth / 3;
        }
        if (gridColumnCount > 4) {
            return getScreenShortSideLength(context) / gridColumnCount;
        }
        return lanscapeWidth / 4;
    }

    public static float getWideAspectRatio() {
        // Equals 1.25.
        return 5.0f / 4.0f;
    }

    public static int getCardSpacing(@NonNull Context context, boolean isPortrait) {
        if (isPortrait) {
            return context.getResources().getDimensionPixelSize(com.huawei.appmarket.hiappbase.R.dimen.card_spacing_portrait);
        }
        return context.getResources().getDimensionPixelSize(com.huawei.appmarket.hiappbase.R.dimen.card_spacing_landscape);
    }

    public static int getCardMargin(@NonNull Context context) {
        return context.getResources().getDimensionPixelSize(com.huawei.appmarket.hiappbase.R.dimen.card_margin);
    }

    private static ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context.getSystemService("activity");
    }

    public static int getLongSideLength(Context context) {
        // Rebuilt on a display-mode change rather than on the ScreenUiHelper flag, then returns
        // the larger side.
        if ((screenMetrics == null) || (DeviceInfoUtil2.isDisplayModeChanged())) {
            screenMetrics = createScreenMetrics(context);
        }
        int width = screenMetrics.widthPixels;
        int height = screenMetrics.heightPixels;
        if (width < height) {
            return height;
        }
        return width;
    }

    public static int getTotalTopOffset() {
        int defaultActionBarHeight = ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelSize(com.huawei.appmarket.hiappbase.R.dimen.action_bar_height);
        // Uses the status bar height looked up by identifier, not the reflectively cached value
        // from getStatusBarHeight.
        return defaultActionBarHeight + getStatusBarHeightByIdentifier();
    }

    public static int getNavigationBarHeight(@NonNull Resources res) {
        int height = 0;
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // A missing identifier gives 0, so a device without that resource reports no navigation
        // bar.
        if (id > 0) {
            height = res.getDimensionPixelSize(id);
        }
        return height;
    }

    public static int getScreenHeightPixels(Context context) {
        // May return a height set through setCurrentScreenHeight rather than one read from the
        // display.
        ensureScreenMetrics(context);
        return screenMetrics.heightPixels;
    }

    public static int getContentPadding() {
        Context context = ApplicationWrapper.getInstance().getContext();
        int padding = 0;
        // Phone mode picks between the cutout and plain phone paddings; every other mode uses
        // page_padding.
        if (isPhoneMode(context)) {
            boolean hasCutout = ScreenUiHelper.hasDisplayCutout(context);
            padding = hasCutout ? context.getResources().getDimensionPixelSize(com.huawei.appmarket.hiappbase.R.dimen.phone_padding_cutout) : context.getResources()
                        .getDimensionPixelSize(com.huawei.appmarket.hiappbase.R.dimen.phone_padding);
        } else {
            padding = context.getResources().getDimensionPixelSize(com.huawei.appmarket.hiappbase.R.dimen.page_padding);
        }
        return padding;
    }

    public static int getScreenShortSideLength(Context context) {
        if ((screenMetrics == null) || (DeviceInfoUtil2.isDisplayModeChanged())) {
            screenMetrics = createScreenMetrics(context);
        }
        int width = screenMetrics.widthPixels;
        int height = screenMetrics.heightPixels;
        if (width < height) {
            return width;
        }
        return height;
    }

    public static int getStatusBarHeightByIdentifier() {
        int result = 0;
        Resources resources = ApplicationWrapper.getInstance().getContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the resource was not found, and the height is then reported as
        // 0.
        if (resourceId > 0) {
            result = ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeightCache == -1) {
            try {
                // Reads the internal status_bar_height id through reflection on
                // com.android.internal.R$dimen and caches the resolved pixel size. Only the four
                // listed reflection exceptions are caught, and each is turned into a cached 0.
                Class<?> cls = Class.forName("com.android.internal.R$dimen");
                Object dimens = cls.newInstance();
                int resId = ((Integer) cls.getField("status_bar_height")
                        .get(dimens)).intValue();
                statusBarHeightCache = context.getResources().getDimensionPixelSize(resId);
            } catch (ClassNotFoundException e) {
                statusBarHeightCache = 0;
                AppLogger2.logWarning("UiHelper", "get status_bar_height is ClassNotFoundException , " + e.toString());
            } catch (InstantiationException e) {
                statusBarHeightCache = 0;
                AppLogger2.logWarning("UiHelper", "get status_bar_height is InstantiationException , " + e.toString());
            } catch (IllegalAccessException e) {
                statusBarHeightCache = 0;
                AppLogger2.logWarning("UiHelper", "get status_bar_height is IllegalAccessException , " + e.toString());
            } catch (NoSuchFieldException e) {
                statusBarHeightCache = 0;
                AppLogger2.logWarning("UiHelper", "get status_bar_height is NoSuchFieldException , " + e.toString());
            }
        }
        return statusBarHeightCache;
    }

    public static boolean checkActivityCount(Context context, int maxCount) {
        // True only when the top task holds more than maxCount activities and its top activity's
        // class name equals the context's class. With maxCount 3, four activities with the context
        // on top give true and three give false. Any exception is logged and gives false.
        boolean flag = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            List<ActivityManager.RunningTaskInfo> appTaskList = activityManager.getRunningTasks(1);
            if (!CollectionUtils.isEmpty(appTaskList)) {
                ActivityManager.RunningTaskInfo activityInfo = appTaskList.get(0);
                if ((activityInfo != null) && (activityInfo.topActivity != null)) {
                    AppLogger2.logInfo("UiHelper", "checkActivityCount, numActivities:" + activityInfo.numActivities + ", maxCount:" + maxCount + "\uff0ctopActivity:" + activityInfo.topActivity.getClassName() + ", curContext:" + context.getClass().getName());
                    if (activityInfo.numActivities <= maxCount) {
                        return false;
                    }
                    if (!activityInfo.topActivity.getClassName().equals(context.getClass().getName())) {
                        return false;
                    }
                    flag = true;
                }
            }
        } catch (Exception e) {
            AppLogger2.logError("UiHelper", "checkActivityCount error: " + e.toString());
        }
        return flag;
    }

    public static int dpToPx(Context context, int dp) {
        ensureScreenMetrics(context);
        // Truncates rather than rounds: 15 dp at density 2.75 is 41.25, giving 41 px, whereas
        // pxToDp adds 0.5 first.
        return (int) (dp * screenMetrics.density);
    }

    public static void centerViewVertically(Configuration config, final Activity activity,
                                            final View view, final View... otherViews) {
        if ((activity == null) || (view == null)) {
            return;
        }
        // The screen height is read once, when the listener is added, not on each layout pass.
        final int activityHeight = getScreenHeightPixels(activity);
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The listener runs on each layout until the view has a positive measured height. It then
        // sets the top margin once and removes itself.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Adds up the current heights of the non-null other views; null entries are
                // skipped.
                int others = 0;
                View[] views = otherViews;
                int i = views.length;
                int j = 0;
                while (true) {
                    if (j >= i) {
                        int sh = view.getMeasuredHeight();
                        if (sh > 0) {
                            int h = activityHeight;
                            int sy = rect.top;
                            int actionBarHeight = 0;
                            if (activity.getActionBar() != null) {
                                actionBarHeight = activity.getResources().getDimensionPixelSize(com.huawei.appmarket.hiappbase.R.dimen.action_bar_height);
                            }
                            // Centres the view in the height left after the visible frame's top,
                            // the action bar and the other views. With height 2340, view 600,
                            // frame top 80, no action bar and 200 for the others, topMargin is
                            // (2340 - 600 - 80 - 200) / 2 = 730.
                            params.topMargin = ((h - sh - sy - actionBarHeight - others) / 2);
                            view.setLayoutParams(params);
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        return;
                    }

                    View rv = views[j];
                    if (rv != null) {
                        others += rv.getHeight();
                    }
                    j++;
                }
            }
        });
    }

    public static void showSoftInput(Context context, View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
            // Unlike hideSoftInput, a null view is not filtered out first, and failures are logged
            // as errors rather than warnings.
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            AppLogger2.logError("UiHelper showSoftInput", "e = " + e.toString());
        }
    }
}

/*
 * Computes pixel sizes for the detail page's banner, header, video player and bar offset. It works
 * from screen size, orientation, density and multi-window state. Shared state is a weakly held
 * context set by init, with the application context as fallback when init was never called or the
 * context was collected. Multi-window checks use that stored context, but orientation checks
 * always read the application context's configuration. Most sizes build on getScreenHeight and
 * getBannerHeight. SAFE_HEIGHT and DETAIL_HEAD_HEIGHT are read once, when the class loads.
 */
package com.huawei.appgallery.detail.detailbase.animator;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.appgallery.aguikit.device.HwPCUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.R;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import com.huawei.appmarket.sdk.foundation.utils.device.DeviceUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.UiHelper;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class BehaviorUtils {
    private static final float LAND_RATIO = 3.0f;
    private static final float RATIO = 1.5789f;
    private static final float SCREEN_HEIGHT_DPI_RATIO = 6.5f;
    private static final float SCREEN_HEIGHT_DPI_RATIO_LAND = 4.6f;
    /**
     * Held weakly so an Activity passed to init is not kept alive by this static field.
     */
    private static WeakReference<Context> contextWeakReference = null;

    /**
     * Static and final, so it is read once from the application context when the class loads;
     * ApplicationWrapper must already have a context by then, and later configuration changes do
     * not update it.
     */
    private static final int SAFE_HEIGHT = ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.detailhead_safe_height);

    private static final int DETAIL_HEAD_HEIGHT = ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.detail_head_card_height_withPadding);

    // Multiplies via BigDecimal to avoid float rounding drift
    private static float decimalMul(int value, float factor) {
        return new BigDecimal(value).multiply(new BigDecimal(factor)).floatValue();
    }

    public static boolean floatEquals(float first, float second) {
        // Uses an absolute tolerance of 1e-6, so it fits values near pixel scale, not relative
        // comparisons of large floats.
        return Math.abs(first - second) < 1e-06;
    }

    public static int getActionAndStatusBarHeight() {
        int statusBarHeight = UiHelper.getStatusBarHeightByIdentifier();
        // Drops the status bar height in PC cast mode or in multi-window, so only the toolbar
        // dimension is returned.
        if (HwPCUtils.getInstance().isPcCastMode() || isInMultiWindow()) {
            statusBarHeight = 0;
        }
        return statusBarHeight + ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appgallery_hwtoolbar_height);
    }

    public static int getBannerHeight() {
        Context context = getContext();
        float orientation = (float) context.getResources().getConfiguration().orientation;
        float screenWidth = (float) ScreenUiHelper.getScreenWidth(context);
        // 2 is Configuration.ORIENTATION_LANDSCAPE. In portrait, unless a foldable is in
        // full-screen mode, a width of 1080 gives 1080 / 1.5789, which truncates to 684. In
        // landscape, 2400 / LAND_RATIO gives 800.
        if (2 != orientation && !DeviceInfoUtil.isFoldableDeviceFullScreenDisplayMode()) {
            return (int) (screenWidth / 1.5789f);
        }
        return (int) (screenWidth / LAND_RATIO);
    }

    public static ViewGroup.LayoutParams getBannerLayoutParams(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // An existing LayoutParams object is changed in place and returned; a new one is made only
        // when the view has none.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = getBannerHeight();
        return layoutParams;
    }

    public static float getBeginBarTransform() {
        float screenHeighDpiRatio = getScreenHeighDpiRatio();
        float transform = decimalMul(getScreenHeight(), 0.17f);
        // The ratio is screen height over density dpi. For example, 2400 / 480 = 5.0, which does
        // not exceed 6.5, so portrait uses 0.17 × 2400 = 408. A ratio above 6.5 uses 0.1224
        // instead.
        if (screenHeighDpiRatio > 6.5f) {
            transform = decimalMul(getScreenHeight(), 0.1224f);
        }
        // In multi-window, the portrait-style factor is returned even when the device is in
        // landscape.
        if (isInMultiWindow()) {
            return transform;
        }
        if (isScreenOrientationLandscape()) {
            // In landscape, a ratio above 4.6 gives 0.2088 × height; otherwise it gives 0.29 ×
            // height. A ratio of 0 from a zero density also takes the 0.29 branch.
            if (screenHeighDpiRatio > 4.6f) {
                return decimalMul(getScreenHeight(), 0.2088f);
            }
            return decimalMul(getScreenHeight(), 0.29f);
        }
        return transform;
    }

    public static int getBigHeadHeight() {
        if (isScreenOrientationLandscape()) {
            return getScreenHeight();
        }
        // In portrait this equals getMaxHeight plus the safe-height dimension.
        return (getScreenHeight() - ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.card_swipe_to_bottom_height)) + ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.detailhead_safe_height);
    }

    /**
     * Alpha is masked into the top byte and the color is kept to its low 24 bits, so the addition
     * works like a bitwise OR. With an alpha of 255 the result is a negative int.
     */
    public static int getColorWithAlpha(float alpha, int color) {
        // alpha is expected in 0..1. It is scaled to 0..255, clamped, and placed in the top byte
        // over the RGB of color (16777215 is 0xFFFFFF). Example: alpha = 0.5 gives alpha 127.
        return (Math.min(255, Math.max(0, (int) (alpha * 255.0f))) << 24) + (color & 16777215);
    }

    public static Context getContext() {
        WeakReference<Context> weakReference = contextWeakReference;
        if (weakReference != null) {
            Context context = weakReference.get();
            if (context != null) {
                return context;
            }
        }
        // Fallback used when init was never called or the stored context was collected. Since this
        // is not an Activity, isInMultiWindow then returns false.
        return ApplicationWrapper.getInstance().getContext().getApplicationContext();
    }

    public static int getDetailHeadHeight() {
        return DETAIL_HEAD_HEIGHT;
    }

    public static int getGameVideoHeadViewHeight() {
        Context context = getContext();
        if (isScreenOrientationLandscape()) {
            // The portrait branch multiplies by 9 before dividing by 16, to limit truncation. For
            // example, 1080 × 9 / 16 = 607, minus SAFE_HEIGHT. Landscape uses a third of the long
            // side minus the cover-head dimension.
            return (UiHelper.getLongSideLength(context) / 3) - context.getResources().getDimensionPixelOffset(R.dimen.card_cover_head_view);
        }
        return ((ScreenUiHelper.getScreenWidth(context) * 9) / 16) - SAFE_HEIGHT;
    }

    public static int getHeadViewHeight() {
        return getBannerHeight() - SAFE_HEIGHT;
    }

    public static float getMaxHeight() {
        return (float) (getScreenHeight() - ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.card_swipe_to_bottom_height));
    }

    public static int getSafeHeight() {
        return SAFE_HEIGHT;
    }

    public static float getScaleHeight() {
        return ((float) getHeadViewHeight()) + (((float) getScreenHeight()) * 0.12f);
    }

    private static float getScreenHeighDpiRatio() {
        float densityDpi = (float) DeviceUtil.getDensityDpi();
        // Returns 0 to avoid dividing by zero. A ratio of 0 never passes the 6.5 or 4.6 thresholds
        // in getBeginBarTransform.
        if (densityDpi == 0.0f) {
            return 0.0f;
        }
        return ((float) getScreenHeight()) / densityDpi;
    }

    public static int getScreenHeight() {
        Context context = getContext();
        int totalHeight = UiHelper.getScreenHeight(context);
        int screenHeight = UiHelper.getScreenHeightPixels(context);
        // Landscape and multi-window always use the plain height in pixels.
        if (isScreenOrientationLandscape() || isInMultiWindow()) {
            return screenHeight;
        }
        int heightDiff = totalHeight - screenHeight;
        // The plain pixel height is used when the difference from the total height is 0 or exactly
        // the navigation bar height. For example, a total of 2340, a plain height of 2211 and a
        // navigation bar of 129 gives 2211.
        if (heightDiff == UiHelper.getNavigationBarHeight(context.getResources()) || heightDiff == 0) {
            return UiHelper.getScreenHeightPixels(context);
        }
        // Any other difference adds the status bar height. For example, a difference of 140 with a
        // navigation bar of 129 gives the plain height plus the status bar.
        return UiHelper.getScreenHeightPixels(context) + UiHelper.getStatusBarHeightByIdentifier();
    }

    public static int getSmallHeadHeight() {
        return getBannerHeight();
    }

    public static int getVideoPlayerHeight() {
        Context context = getContext();
        if (!isScreenOrientationLandscape()) {
            return (ScreenUiHelper.getScreenWidth(context) * 9) / 16;
        }
        // In landscape this equals the game video head view height plus SAFE_HEIGHT twice, because
        // that method subtracts SAFE_HEIGHT only in portrait.
        return ((UiHelper.getLongSideLength(context) / 3) - context.getResources().getDimensionPixelOffset(R.dimen.card_cover_head_view)) + SAFE_HEIGHT;
    }

    public static void init(Context context) {
        contextWeakReference = new WeakReference<>(context);
    }

    public static boolean isInMultiWindow() {
        Context context = getContext();
        // Only an Activity stored through init can report multi-window; any other context returns
        // false.
        if (!(context instanceof Activity)) {
            return false;
        }
        return ScreenUiHelper.isInMultiWindow((Activity) context);
    }

    public static boolean isScreenOrientationLandscape() {
        // Reads the application context's configuration, not the one passed to init.
        return ApplicationWrapper.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

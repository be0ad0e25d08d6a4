/*
 * Computes pixel sizes for a detail page's collapsing header animation: header, banner, video,
 * collapsed and full heights and offsets, all taken from screen size, orientation and dimension
 * resources. Every method is static, and most of them resolve a Context through getContext. That
 * method prefers a context handed to setContext, which is held weakly, and otherwise falls back to
 * the application context. getScreenHeight feeds the collapsed height, full height, header offset
 * and minimum translation, while getHeaderHeight feeds the content height and the image layout
 * params. isFullScreen changes the top offset, the collapsed height and the screen height.
 */
package com.huawei.appgallery.detail.detailbase.animator;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.appgallery.aguikit.device.HwPCUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.UiHelper;
import com.huawei.gamebox.DetailResources;
import com.huawei.appmarket.sdk.foundation.utils.device.DeviceUtil;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.ResourcesHelper;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class AnimatorLayoutUtils {

    /**
     * Both bar heights are read once at class load, which needs ApplicationWrapper to be set up
     * before first use. They do not follow later configuration changes.
     */
    private static final int titleBarHeight = ApplicationWrapper.getInstance()
            .getContext()
            .getResources()
            .getDimensionPixelSize(DetailResources.dimen.detail_title_bar_height);
    private static final int tabBarHeight = ApplicationWrapper.getInstance()
            .getContext()
            .getResources()
            .getDimensionPixelSize(DetailResources.dimen.detail_tab_bar_height);
    /**
     * Both thresholds are compared against getRatio, which is the screen height in pixels divided
     * by the density dpi.
     */
    private static final float HEADER_RATIO = 6.5f;
    private static final float COLLAPSE_RATIO = 4.6f;
    /**
     * These are the divisors for getHeaderHeight. Landscape or foldable full-screen mode divides
     * the width by 3.0, and anything else divides it by 1.5789, so a 1080 px wide portrait screen
     * gives about 684.
     */
    private static final float LANDSCAPE_RATIO_DIVISOR = 1.5789f;
    private static final float PORTRAIT_RATIO_DIVISOR = 3.0f;
    /**
     * Held weakly so that a stored Activity is not kept reachable here; once it is cleared,
     * getContext falls back to the application context.
     */
    private static WeakReference<Context> mContext;

    /**
     * Multiplies through BigDecimal and returns a float, so 2000 and 0.17f give about 340.
     */
    private static float multiplyFloat(int dimension, float multiplier) {
        return new BigDecimal(dimension).multiply(new BigDecimal(multiplier)).floatValue();
    }

    public static int getDefaultHeaderHeight() {
        return getHeaderHeight();
    }

    /**
     * Adds the navigation bar height to detail_top_offset, except in PC cast mode or when
     * isFullScreen is true, where that part is 0.
     */
    public static int getTopOffset() {
        int navigationHeight = UiHelper.getNavigationBarHeight(getContext().getResources());
        if (HwPCUtils.getInstance().isPcCastMode() || isFullScreen()) {
            navigationHeight = 0;
        }
        return ApplicationWrapper.getInstance()
                .getContext()
                .getResources()
                .getDimensionPixelSize(DetailResources.dimen.detail_top_offset) + navigationHeight;
    }

    public static int getContentHeight() {
        return getHeaderHeight() - titleBarHeight;
    }

    public static int getTabBarHeight() {
        return tabBarHeight;
    }

    /**
     * Landscape takes one third of the width, subtracts the landscape margin and adds the title
     * bar. Portrait uses 16:9 from the width with integer division, so 1080 gives 607.
     */
    public static int getBannerHeight() {
        if (isLandscape()) {
            return UiHelper.getScreenWidth(getContext()) / 3 - getContext().getResources()
                    .getDimensionPixelOffset(DetailResources.dimen.detail_video_landscape_margin) + titleBarHeight;
        }
        return ScreenUiHelper.getScreenWidth(getContext()) * 9 / 16;
    }

    public static boolean isLandscape() {

        int ori = ApplicationWrapper.getInstance().getContext().getResources().getConfiguration().orientation;
        return ori == Configuration.ORIENTATION_LANDSCAPE;

    }

    /**
     * Uses a fixed absolute tolerance of 1e-6, not one relative to the size of the values.
     */
    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < 0.000001;
    }

    /**
     * Scales alpha to 0..255, clamps it and puts it in place of the colour's top byte. For
     * example, 0.5 becomes 127, so 0xFF112233 becomes 0x7F112233.
     */
    public static int withAlpha(float alpha, int color) {
        int withAlpha = (int) (255f * alpha);
        withAlpha = Math.min(255, Math.max(0, withAlpha)); // clamp to 0..255
        return withAlpha << 24 | (color & 0xFFFFFF);
    }

    /**
     * Existing params are changed in place rather than copied, so the view's own params object
     * gets the new width and header height.
     */
    public static ViewGroup.LayoutParams fitImageLayoutParams(ImageView imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = getHeaderHeight();

        return params;
    }

    public static int getHeaderHeight() {
        Context context = getContext();
        Configuration cfg = ResourcesHelper.getResources(context).getConfiguration();
        int width = ScreenUiHelper.getScreenWidth(context);
        final float multiply;

        // Orientation here comes from ResourcesHelper for the resolved context, whereas
        // isLandscape reads the application context's configuration.
        if (Configuration.ORIENTATION_LANDSCAPE == cfg.orientation || DeviceInfoUtil.isFoldableDeviceFullScreenDisplayMode()) {
            multiply = width / PORTRAIT_RATIO_DIVISOR;
        } else {
            multiply = width / LANDSCAPE_RATIO_DIVISOR;
        }

        return (int) multiply;
    }

    /**
     * Starts at 17% of the screen height, or 12.24% when the ratio exceeds HEADER_RATIO.
     * Full-screen returns that value at once; landscape replaces it with 20.88% or 29% depending
     * on COLLAPSE_RATIO. For example, a height of 2340 at 480 dpi gives a ratio of 4.875 and, in
     * portrait, 397.8.
     */
    public static float getCollapsedHeight() {
        float ratio = getRatio();

        float min = multiplyFloat(AnimatorLayoutUtils.getScreenHeight(), 0.17f);
        if (ratio > HEADER_RATIO) {
            min = multiplyFloat(AnimatorLayoutUtils.getScreenHeight(), 0.1224f);
        }

        if (AnimatorLayoutUtils.isFullScreen()) {
            return min;
        }

        if (isLandscape()) {
            min = ratio > COLLAPSE_RATIO
                    ? multiplyFloat(AnimatorLayoutUtils.getScreenHeight(), 0.2088f)
                    : multiplyFloat(AnimatorLayoutUtils.getScreenHeight(), 0.29f);
        }

        return min;
    }

    public static int getHeaderOffset() {
        // Landscape returns the whole screen height. Portrait subtracts the top margin and adds
        // the title bar height, read again as a pixel offset.
        if (isLandscape()) {
            return getScreenHeight();
        }
        return AnimatorLayoutUtils.getScreenHeight()
                - ApplicationWrapper.getInstance()
                .getContext()
                .getResources()
                .getDimensionPixelOffset(DetailResources.dimen.detail_top_margin)
                + ApplicationWrapper.getInstance()
                .getContext()
                .getResources()
                .getDimensionPixelOffset(DetailResources.dimen.detail_title_bar_height);
    }

    public static int getTitleBarHeight() {
        return titleBarHeight;
    }

    public static float getFullHeight() {
        int topMargin = ApplicationWrapper.getInstance()
                .getContext()
                .getResources()
                .getDimensionPixelOffset(DetailResources.dimen.detail_top_margin);
        return getScreenHeight() - topMargin;
    }

    /**
     * Content height plus 12% of the screen height.
     */
    public static float getMinTranslation() {
        return AnimatorLayoutUtils.getContentHeight() + (0.12f * AnimatorLayoutUtils.getScreenHeight());
    }

    /**
     * Mirrors getBannerHeight without the title bar: landscape leaves out adding it, and portrait
     * subtracts it.
     */
    public static int getVideoHeight() {
        Context context = AnimatorLayoutUtils.getContext();
        if (isLandscape()) {
            return UiHelper.getScreenWidth(context) / 3 - context.getResources()
                    .getDimensionPixelOffset(DetailResources.dimen.detail_video_landscape_margin);
        }
        return ScreenUiHelper.getScreenWidth(context) * 9 / 16 - titleBarHeight;
    }

    public static Context getContext() {
        WeakReference<Context> weakReference = mContext;
        if (weakReference != null) {
            Context ref = weakReference.get();
            if (ref != null) {
                return ref;
            }
        }
        return ApplicationWrapper.getInstance().getContext().getApplicationContext();
    }

    /**
     * A dpi of 0 returns 0, which keeps the ratio below both thresholds and avoids the division.
     */
    private static float getRatio() {
        float dpi = DeviceUtil.getDensityDpi();
        if (dpi == 0) {
            return 0;
        }
        return AnimatorLayoutUtils.getScreenHeight() / dpi;
    }

    /**
     * Landscape or full-screen returns the usable height. Otherwise the gap between the real and
     * usable height decides: a gap equal to the status bar or 0 keeps the usable height, and any
     * other gap adds the navigation bar. For example, real 2400, usable 2270 and status bar 80
     * give a gap of 130, so the navigation bar is added.
     */
    public static int getScreenHeight() {
        Context context = getContext();
        int realHeight = UiHelper.getScreenHeight(context);
        int height = UiHelper.getScreenHeightPixels(context);

        if (isLandscape() || isFullScreen()) {
            return height;
        }

        int tempHeight = realHeight - height;
        if (tempHeight == UiHelper.getStatusBarHeight(context)) {
            return UiHelper.getScreenHeightPixels(context);
        }
        if (tempHeight == 0) {
            return UiHelper.getScreenHeightPixels(context);
        }
        return UiHelper.getScreenHeightPixels(context)
            + UiHelper.getNavigationBarHeight(getContext().getResources());
    }

    /**
     * Call this before sizing so that measurements and isFullScreen use this context instead of
     * the application one.
     */
    public static void setContext(Context appContext) {
        mContext = new WeakReference<>(appContext);
    }

    /**
     * True only when the resolved context is an Activity that ScreenUiHelper reports as being in
     * multi-window; the application-context fallback always gives false.
     */
    public static boolean isFullScreen() {
        final Context context = AnimatorLayoutUtils.getContext();
        if (!(context instanceof Activity)) {
            return false;
        }
        return ScreenUiHelper.isInMultiWindow( (Activity) context);
    }

}

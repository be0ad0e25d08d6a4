/*
 * Computes pixel sizes and scroll thresholds for a detail page whose head area collapses as the
 * content scrolls, using screen metrics, orientation, multi-window state and dimension resources.
 * The two head margins are read once when the class loads. Every other value is recomputed on each
 * call. Most size getters build on getContentWidth and getBannerHeight, so changing either one
 * shifts the collapsed height, fade threshold and scroll ratio together. setContext stores a weak
 * reference that getContext prefers, and getContext falls back to the application context once
 * that reference is unset or cleared.
 */
package com.huawei.appgallery.detail.detailbase.animator;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.appgallery.aguikit.device.HwPCUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardResourceProvider;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.DetailDimenRes;
import com.tortetia.litegames.DeviceUtil;
import com.tortetia.litegames.UiHelper;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class DetailLayoutSizes {
    /**
     * Held weakly so a stored Activity is not kept alive by this static field; it is read only
     * through getContext.
     */
    private static WeakReference<Context> contextRef;
    /**
     * Read once at class initialization from the application context, so later resource or
     * configuration changes do not update either margin.
     */
    private static final int headMarginTop = ApplicationWrapper.getInstance().getContext().getResources()
            .getDimensionPixelSize(DetailDimenRes.head_margin_top);
    private static final int headMarginBottom = ApplicationWrapper.getInstance().getContext().getResources()
            .getDimensionPixelSize(DetailDimenRes.head_margin_bottom);

    /**
     * The product goes through BigDecimal and back to float; for example, size 2000 with ratio
     * 0.17f gives about 340.
     */
    private static float multiplyPx(int size, float ratio) {
        BigDecimal result = new BigDecimal(size);
        result = result.multiply(new BigDecimal(ratio));
        return result.floatValue();
    }

    /**
     * A tolerance of 1e-6 lets float translations be compared against integer limits such as the
     * scroll bounds.
     */
    public static boolean isFloatEqual(float a, float b) {
        return Math.abs(a - b) < 1.0E-6;
    }

    public static int getTopOffset() {
        // In PC cast mode or multi-window the status bar height is dropped, so the offset is just
        // the action bar height.
        int statusBarHeight = UiHelper.getStatusBarHeightByIdentifier();
        if (HwPCUtils.getInstance().isPcCastMode() || isInFullScreen()) {
            statusBarHeight = 0;
        }
        return ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelSize(
                DetailDimenRes.action_bar_height) + statusBarHeight;
    }

    public static int getBannerHeight() {
        Context context = getContext();
        int orientation = CardResourceProvider.getResources(context).getConfiguration().orientation;
        int i = ScreenUiHelper.getScreenWidth(context);
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Landscape or folded divides the
        // width by 3, otherwise by 1.5789. For example, a portrait width of 1080 gives (int)(1080
        // / 1.5789) = 684.
        float f = (2 == orientation || DeviceInfoUtil2.isFolded()) ? 3.0f : 1.5789f;
        return (int) (i / f);
    }

    /**
     * Existing params are reused, so their other fields survive. A newly created object is not
     * attached to the view, so it only takes effect once the caller sets it.
     */
    public static ViewGroup.LayoutParams applyBannerLayout(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = getBannerHeight();
        return layoutParams;
    }

    /**
     * Picks a fraction of getContentWidth: 0.17 by default, or 0.1224 when the screen ratio
     * exceeds 6.5, and multi-window keeps that choice. Otherwise landscape uses 0.29 when the
     * ratio is at most 4.6, else 0.2088. For example, width 2000 in portrait at ratio 5 gives 340.
     */
    public static float getScrollRatio() {
        float ratio = getScreenRatio();
        float value = multiplyPx(getContentWidth(), 0.17f);
        if (ratio > 6.5f) {
            value = multiplyPx(getContentWidth(), 0.1224f);
        }
        if (isInFullScreen()) {
            return value;
        }
        if (isLandscape()) {
            if (ratio <= 4.6f) {
                return multiplyPx(getContentWidth(), 0.29f);
            }
            return multiplyPx(getContentWidth(), 0.2088f);
        }
        return value;
    }

    /**
     * Landscape returns the content width unchanged. Portrait subtracts visible_height_offset and
     * adds head_margin_top, read fresh from resources here rather than from the cached field.
     */
    public static int getHeadOffset() {
        if (isLandscape()) {
            return getContentWidth();
        }
        return (getContentWidth()
                - ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelOffset(
                        DetailDimenRes.visible_height_offset)) + ApplicationWrapper.getInstance().getContext()
                .getResources().getDimensionPixelOffset(DetailDimenRes.head_margin_top);
    }

    public static Context getContext() {
        if (contextRef != null) {
            Context nowContext = contextRef.get();
            if (nowContext != null) {
                return nowContext;
            }
        }
        return ApplicationWrapper.getInstance().getContext().getApplicationContext();
    }

    public static int getBottomMargin() {
        return headMarginBottom;
    }

    /**
     * Example: a banner height of 684 with a top margin of 48 gives 636.
     */
    public static int getCollapsedHeight() {
        return getBannerHeight() - headMarginTop;
    }

    public static int getTopMargin() {
        return headMarginTop;
    }

    /**
     * Example: a collapsed height of 636 plus 12% of a content width of 2000 gives 876.
     */
    public static float getFadeThreshold() {
        return ((float) getCollapsedHeight()) + (((float) getContentWidth()) * 0.12f);
    }

    /**
     * A dpi of zero yields 0, which makes getScrollRatio take the smaller-ratio branches.
     */
    private static float getScreenRatio() {
        float dpi = DeviceUtil.getDensityDpi();
        if (dpi == 0.0f) {
            return 0.0f;
        }
        return ((float) getContentWidth()) / dpi;
    }

    /**
     * Returns a screen height in pixels. Landscape or multi-window uses getScreenHeightPixels
     * directly. In portrait it is also used directly when the two height readings differ by zero
     * or by the navigation bar height; otherwise the status bar height is added. For example,
     * readings of 2340 and 2244 with a navigation bar of 96 give 2244.
     */
    public static int getContentWidth() {
        Context context = getContext();
        int getHeight = UiHelper.getScreenHeight(context);
        int testHeight = UiHelper.getScreenHeightPixels(context);
        if (isLandscape() || isInFullScreen()) {
            return testHeight;
        }
        if ((getHeight - testHeight == UiHelper.getNavigationBarHeight(
                context.getResources())) || (getHeight - testHeight) == 0) {
            return UiHelper.getScreenHeightPixels(context);
        }
        return UiHelper.getScreenHeightPixels(context)
                + UiHelper.getStatusBarHeightByIdentifier();
    }

    public static int getImageHeight() {
        return getBannerHeight();
    }

    /**
     * Landscape takes a third of the long side, minus landscape_head_offset, plus the top margin.
     * Portrait takes 9/16 of the width with integer division, so 1080 gives 607.
     */
    public static int getFullHeight() {
        Context context = getContext();
        if (isLandscape()) {
            return (UiHelper.getLongSideLength(context) / 3)
                    - context.getResources().getDimensionPixelOffset(DetailDimenRes.landscape_head_offset) +
                    headMarginTop;
        }

        return ScreenUiHelper.getScreenWidth(context) * 9 / 16;
    }

    public static float getVisibleHeight() {
        return getContentWidth() - ApplicationWrapper.getInstance().getContext().getResources()
                .getDimensionPixelOffset(DetailDimenRes.visible_height_offset);
    }

    /**
     * In both orientations this equals getFullHeight minus headMarginTop.
     */
    public static int getContentHeight() {
        Context context = getContext();
        if (isLandscape()) {
            return (UiHelper.getLongSideLength(context) / 3)
                    - context.getResources().getDimensionPixelOffset(DetailDimenRes.landscape_head_offset);
        }

        return ScreenUiHelper.getScreenWidth(context) * 9 / 16 - headMarginTop;
    }

    public static void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Returns the multi-window state of the stored Activity; any other context, including the
     * application-context fallback, gives false.
     */
    public static boolean isInFullScreen() {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return false;
        }
        return ScreenUiHelper.isInMultiWindow((Activity) context);
    }

    public static boolean isLandscape() {
        // Orientation is read from the application context, not from the context stored by
        // setContext.
        return ApplicationWrapper.getInstance().getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}

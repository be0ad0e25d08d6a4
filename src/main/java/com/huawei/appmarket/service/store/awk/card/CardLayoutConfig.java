/*
 * Holds card layout measurements in static, process-wide fields, filled by init from resources and
 * screen helpers and read back through static getters. Until init runs every int reads 0 and
 * useSplitLayout is false. init reads fixed sizes first, then orientation-dependent spacings and
 * the current orientation, decides useSplitLayout from the screen type and orientation, and
 * finally initialises CardFrameLayoutHelper. Calling init again, for example after a rotation,
 * overwrites every value.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardFrameLayoutHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardResourcesHelper;
import com.huawei.appmarket.wisedist.ListDimens;
import com.tortetia.litegames.ScreenModeHelper;

/**
 * 卡片布局配置类
 * 负责卡片相关尺寸、间距等布局参数的配置
 */
public final class CardLayoutConfig {
    // 图片间距
    private static int imageGap;
    // 左侧外边距
    private static int sideMarginLeft;
    // 右侧外边距
    private static int sideMarginRight;
    // 半侧边距
    private static int halfSideMargin;
    // 小卡片间距
    private static int cardSpacingSmall;
    // 中卡片间距
    private static int cardSpacingMedium;
    // 大卡片间距
    private static int cardSpacingLarge;
    // 卡片内部间距
    private static int cardInnerGap;
    // 屏幕方向
    private static int orientation;
    // 列间距
    private static int columnGap;
    // 屏幕起始边距
    private static int screenMarginStart;
    // 是否使用分栏布局
    private static boolean useSplitLayout;
    // 圆角半径
    private static int cornerRadius;

    /**
     * 设置图片间距
     * @param imageGap 图片间距值
     */
    public static void setImageGap(int imageGap) {
        CardLayoutConfig.imageGap = imageGap;
    }

    /**
     * 设置半侧边距
     * @param halfSideMargin 半侧边距值
     */
    public static void setHalfSideMargin(int halfSideMargin) {
        CardLayoutConfig.halfSideMargin = halfSideMargin;
    }

    /**
     * 设置是否使用分栏布局
     * @param useSplitLayout 是否使用分栏布局
     */
    public static void setUseSplitLayout(boolean useSplitLayout) {
        CardLayoutConfig.useSplitLayout = useSplitLayout;
    }

    /**
     * 设置圆角半径
     * @param cornerRadius 圆角半径值
     */
    public static void setCornerRadius(int cornerRadius) {
        CardLayoutConfig.cornerRadius = cornerRadius;
    }

    /**
     * 获取列间距
     * @return 列间距值
     */
    public static int getColumnGap() {
        // Reads 0 until init has run.
        return columnGap;
    }

    /**
     * 获取屏幕起始边距
     * @return 屏幕起始边距值
     */
    public static int getScreenMarginStart() {
        return screenMarginStart;
    }

    /**
     * 获取小卡片间距
     * @return 小卡片间距值
     */
    public static int getCardSpacingSmall() {
        return cardSpacingSmall;
    }

    /**
     * 获取卡片内部间距
     * @return 卡片内部间距值
     */
    public static int getCardInnerGap() {
        return cardInnerGap;
    }

    /**
     * 获取右侧外边距
     * @return 右侧外边距值
     */
    public static int getSideMarginRight() {
        return sideMarginRight;
    }

    /**
     * 获取左侧外边距
     * @return 左侧外边距值
     */
    public static int getSideMarginLeft() {
        return sideMarginLeft;
    }

    /**
     * 获取图片间距
     * @return 图片间距值
     */
    public static int getImageGap() {
        return imageGap;
    }

    /**
     * 获取半侧边距
     * @return 半侧边距值
     */
    public static int getHalfSideMargin() {
        return halfSideMargin;
    }

    /**
     * 获取屏幕方向
     * @return 屏幕方向值
     */
    public static int getOrientation() {
        // Holds the raw Configuration orientation captured at the last init, where 2 means
        // landscape; it is not refreshed on rotation until init runs again.
        return orientation;
    }

    /**
     * 初始化尺寸配置
     * @param context 上下文
     */
    private static void initSizes(Context context) {
        // Reads through CardResourcesHelper rather than context.getResources, so dimensions follow
        // whatever resources that helper supplies.
        Resources resource = CardResourcesHelper.getResources(context);
        setSideMarginLeft(ScreenUiHelper.getStartMargin(context));
        setSideMarginRight(ScreenUiHelper.getEndMargin(context));
        setImageGap(resource.getDimensionPixelSize(ListDimens.image_gap));
        setCardInnerGap(resource.getDimensionPixelSize(ListDimens.image_margin));
        // Integer halving truncates, for example a start margin of 25 gives 12.
        setHalfSideMargin(ScreenUiHelper.getStartMargin(context) / 2);
        setCornerRadius(resource.getDimensionPixelSize(ListDimens.corner_radius));
    }

    /**
     * 初始化方向相关尺寸
     * @param context 上下文
     */
    private static void initOrientationDimens(Context context) {
        Resources res = CardResourcesHelper.getResources(context);
        setScreenMarginStart(ScreenUiHelper.getStartMargin(context));
        // Casting getDimension truncates, while the getDimensionPixelSize used in initSizes
        // rounds, so 12.6 px becomes 12 here but would become 13 there.
        setColumnGap((int) res.getDimension(ListDimens.column_gap));
        setCardSpacingSmall((int) res.getDimension(ListDimens.card_spacing_small));
        setCardSpacingMedium((int) res.getDimension(ListDimens.card_spacing_medium));
        setCardSpacingLarge((int) res.getDimension(ListDimens.card_spacing_large));
        orientation = res.getConfiguration().orientation;

        // 根据设备类型应用不同的布局策略
        if (ScreenModeHelper.getInstance().isLargeScreen()) {
            applyLargeScreenLayout();
        } else {
            applyDeviceLayout();
        }
    }

    /**
     * 初始化卡片布局配置
     * @param context 上下文
     */
    public static void init(Context context) {
        // Sizes are read first, then the orientation values that decide split layout, and
        // CardFrameLayoutHelper is initialised last.
        initSizes(context);
        initOrientationDimens(context);
        CardFrameLayoutHelper.init(context);
    }

    /**
     * 设置列间距
     * @param columnGap 列间距值
     */
    public static void setColumnGap(int columnGap) {
        CardLayoutConfig.columnGap = columnGap;
    }

    /**
     * 设置屏幕起始边距
     * @param screenMarginStart 屏幕起始边距值
     */
    public static void setScreenMarginStart(int screenMarginStart) {
        CardLayoutConfig.screenMarginStart = screenMarginStart;
    }

    /**
     * 应用大屏幕布局
     */
    private static void applyLargeScreenLayout() {
        // Configuration orientation 2 is landscape; any other value, including undefined, takes
        // the portrait branch.
        if (2 == orientation) {
            applyLandscapeLayout();
        } else {
            applyPortraitLayout();
        }
    }

    /**
     * 应用横屏布局
     * 横屏布局不使用分栏布局
     */
    private static void applyLandscapeLayout() {
        setUseSplitLayout(false);
    }

    /**
     * 应用竖屏布局
     * 竖屏布局不使用分栏布局
     */
    private static void applyPortraitLayout() {
        setUseSplitLayout(false);
    }

    /**
     * 应用设备布局
     * 根据设备类型和屏幕方向决定是否使用分栏布局
     */
    private static void applyDeviceLayout() {
        // Split layout turns on only for a device that is not a pad and not in landscape, for
        // example a phone in portrait (orientation 1). A phone in landscape or a pad in any
        // orientation turns it off.
        if(2 != orientation && !DeviceInfoHelper.isPadDevice()) {
            enableSplitLayout();
        } else {
            disableSplitLayout();
        }
    }

    /**
     * 禁用分栏布局
     */
    private static void disableSplitLayout() {
        setUseSplitLayout(false);
    }

    /**
     * 启用分栏布局
     */
    private static void enableSplitLayout() {
        setUseSplitLayout(true);
    }

    /**
     * 设置小卡片间距
     * @param cardSpacingSmall 小卡片间距值
     */
    public static void setCardSpacingSmall(int cardSpacingSmall) {
        CardLayoutConfig.cardSpacingSmall = cardSpacingSmall;
    }

    /**
     * 设置中卡片间距
     * @param cardSpacingMedium 中卡片间距值
     */
    public static void setCardSpacingMedium(int cardSpacingMedium) {
        CardLayoutConfig.cardSpacingMedium = cardSpacingMedium;
    }

    /**
     * 设置大卡片间距
     * @param cardSpacingLarge 大卡片间距值
     */
    public static void setCardSpacingLarge(int cardSpacingLarge) {
        CardLayoutConfig.cardSpacingLarge = cardSpacingLarge;
    }

    /**
     * 设置卡片内部间距
     * @param cardInnerGap 卡片内部间距值
     */
    public static void setCardInnerGap(int cardInnerGap) {
        CardLayoutConfig.cardInnerGap = cardInnerGap;
    }

    /**
     * 设置右侧外边距
     * @param sideMarginRight 右侧外边距值
     */
    public static void setSideMarginRight(int sideMarginRight) {
        CardLayoutConfig.sideMarginRight = sideMarginRight;
    }

    /**
     * 设置左侧外边距
     * @param sideMarginLeft 左侧外边距值
     */
    public static void setSideMarginLeft(int sideMarginLeft) {
        CardLayoutConfig.sideMarginLeft = sideMarginLeft;
    }
}

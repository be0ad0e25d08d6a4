package com.huawei.appmarket.component.buoywindow.util;

/**
 * Holds buoy window sizes, a width ratio and the mode values that UiHelper writes into window
 * layout params. It is abstract with only static fields, so it cannot be instantiated.
 */
public abstract class BuoyConstants {
    public static final int BUOY_MARGIN_LEFT = 8;
    public static final int BUOY_MARGIN_TOP = 24;
    public static final int BUOY_WINDOW_WIDTH_DOCK = 88;
    public static final float BUOY_WINDOW_WIDTH_RATE = 0.8F;

    /**
     * 全面屏显示常量
     * 参考自 android.view.WindowManager$LayoutParams
     * layoutInDisplayCutoutMode=LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
     */
    public static final int LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES = 1;
    /**
     * 边圆屏幕显示常量 DisplaySideMode=DISPLAY_SIDE_MODE_ALWAYS
     */
    public static final int LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS = 1;
}

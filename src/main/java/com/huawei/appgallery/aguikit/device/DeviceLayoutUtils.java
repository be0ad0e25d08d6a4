/*
 * Turns the HwColumnSystem grid for a context into layout sizes: the total column count, a content
 * width, a bottom height, a width for a requested column span, and the gutter and margin values.
 * Each method builds a new HwColumnSystem and calls updateConfigation before reading from it.
 * Results therefore follow the context's current configuration, and nothing is kept between calls.
 */
package com.huawei.appgallery.aguikit.device;

import android.content.Context;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

/**
 * 设备布局工具类
 */
public class DeviceLayoutUtils {
    /**
     * 栅栏列数
     */
    public interface ColumnSpec {
        /**
         * These are total column counts the grid reports: getContentWidth treats 4 or fewer as the
         * narrow case, and getBottomHeight switches on 8 and 12.
         */
        int COLUMNS_SMALL = 4;
        int COLUMNS_MEDIUM = 8;
        int COLUMNS_LARGE = 12;
    }

    /**
     * 根据宽度获取栅栏
     *
     * @param context 上下文
     * @return 栅栏列数
     */
    public static int getColumnCount(Context context) {
        HwColumnSystem columnCalculator = new HwColumnSystem(context);
        // This must run before any getter so the calculator reflects the context's current width;
        // every method here repeats it right after construction.
        columnCalculator.updateConfigation(context);
        return columnCalculator.getTotalColumnCount();
    }

    /**
     * 获取内容宽度
     *
     * @param context 上下文
     * @param columns 所占的栅栏宽度
     * @return 内容宽度
     */
    public static int getContentWidth(Context context, int columns) {
        if (context == null) {
            return 0;
        }
        HwColumnSystem columnCalculator = new HwColumnSystem(context, 0);
        columnCalculator.updateConfigation(context);
        int contentWidth = 0;
        // On a grid of 4 or fewer columns the width is the screen width less the large start and
        // end margins, for example 1080 - 48 - 48 = 984; wider grids use the suggested width
        // instead.
        if (columnCalculator.getTotalColumnCount() <= ColumnSpec.COLUMNS_SMALL) {
            contentWidth = ScreenUiHelper.getScreenWidth(context) - ScreenUiHelper.getStartMarginLarge(context)
                    - ScreenUiHelper.getEndMarginLarge(context);
        } else {
            contentWidth = columnCalculator.getSuggestWidth();
        }
        return contentWidth;
    }

    /**
     * 获取底部高度
     *
     * @param context 上下文
     * @return 底部高度
     */
    public static int getBottomHeight(Context context) {
        if (context == null) {
            return 0;
        }
        HwColumnSystem columnCalculator = new HwColumnSystem(context, 0);
        columnCalculator.updateConfigation(context);
        int columns = columnCalculator.getTotalColumnCount();
        int bottomHeight;
        // Twelve columns give one column plus two gutters and two margins, for example 60 + (24 +
        // 24) * 2 = 156, truncated to int; eight columns give one column plus one gutter and one
        // margin, 60 + 24 + 24 = 108; any other count falls back to the large start margin.
        switch (columns) {
            case ColumnSpec.COLUMNS_LARGE:
                bottomHeight = (int) (columnCalculator.getSingleColumnWidth()
                        + (columnCalculator.getGutter() + columnCalculator.getMargin()) * 2.0F);
                break;
            case ColumnSpec.COLUMNS_MEDIUM:
                bottomHeight = (int) (columnCalculator.getSingleColumnWidth() + columnCalculator.getGutter()
                        + columnCalculator.getMargin());
                break;
            default:
                bottomHeight = ScreenUiHelper.getStartMarginLarge(context);
                break;
        }
        return bottomHeight;
    }

    /**
     * 获取栅栏宽度
     *
     * @param context 上下文
     * @param columns 栅栏列数
     * @return 栅栏宽度
     */
    public static int getColumnWidth(Context context, int columns) {
        if (context == null) {
            return 0;
        }
        HwColumnSystem columnCalculator = new HwColumnSystem(context, -1);
        // The span is set before updateConfigation so the suggested width is computed for that
        // span rather than for the whole grid.
        columnCalculator.setColumnCount(columns);
        columnCalculator.updateConfigation(context);
        return columnCalculator.getSuggestWidth();
    }

    /**
     * 获取边界距离
     *
     * @param context 上下文
     * @return 边界距离
     */
    public static float getEdgeSpacing(Context context) {
        HwColumnSystem columnCalculator = new HwColumnSystem(context);
        columnCalculator.updateConfigation(context);
        // Edge spacing here is the grid gutter; the outer margin comes from getOuterGutter.
        return columnCalculator.getGutter();
    }

    /**
     * 获取边缘栅格
     *
     * @param context 上下文
     * @return 边缘栅格
     */
    public static float getOuterGutter(Context context) {
        HwColumnSystem columnCalculator = new HwColumnSystem(context);
        columnCalculator.updateConfigation(context);
        return columnCalculator.getMargin();
    }
}

package com.huawei.fastapp.api.component.picker.multicolumn;

import android.content.Context;

import androidx.annotation.IntRange;

import com.tortetia.litegames.ColorRes4;

/**
 * Sizes and flags read by the picker background drawables. MultiPickerListView overwrites width,
 * height, itemHeight and wheelSize before it builds each background. The divider is on and the
 * shadow is off by default.
 */
public class LineConfig {
    private boolean dividerEnabled = true;

    private boolean shadowEnabled = false;

    /**
     * Alpha for the divider line paint. No setter changes it, so it stays within the 0x01–0xFF
     * range declared on getAlpha.
     */
    private int alpha = 0xDC;

    private int width = 0;

    private int height = 0;

    private int itemHeight = 0;

    private int wheelSize = 0;

    private Context context;

    public LineConfig(Context context) {
        this.context = context;
    }

    /**
     * Get color alpha
     *
     * @return alpha
     */
    @IntRange(from = 0x01L, to = 0xFFL)
    public int getAlpha() {
        return this.alpha;
    }

    /**
     * Get height
     *
     * @return height
     */
    public int getHeight() {
        return this.height;
    }

    /**
     * Get itemHeight
     *
     * @return itemHeight
     */
    public int getItemHeight() {
        return this.itemHeight;
    }

    /**
     * Get line color
     *
     * @return line color
     */
    public int getLineColor() {
        // Read from the context's resources on every call rather than cached.
        return context.getResources().getColor(ColorRes4.dividerLineColor);
    }

    /**
     * Get stroke width
     *
     * @return stroke Width
     */
    public float getStrokeWidth() {
        // A stroke width of 0 makes Paint draw hairlines, which are one pixel wide whatever the
        // canvas scale.
        return 0.0F;
    }

    /**
     * Get wheelSize
     *
     * @return wheel size
     */
    public int getWheelSize() {
        return wheelSize;
    }

    /**
     * Get width
     *
     * @return width
     */
    public int getWidth() {
        return width;
    }

    /**
     * is shadow enabled
     *
     * @return true for enabled
     */
    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    /**
     * is divider enabled
     *
     * @return true for enabled
     */
    public boolean isDividerEnabled() {
        return dividerEnabled;
    }

    /**
     * set heigth
     *
     * @param height height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * set item heigth
     *
     * @param itemHeight itemHeight
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * set wheelsize
     *
     * @param wheelSize wheelSize
     */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
    }

    /**
     * set width
     *
     * @param width width
     */
    public void setWidth(int width) {
        this.width = width;
    }
}

// Stand-in for the UI widget SDK's HwColumnSystem: the responsive column grid of a screen. The
// window is 4 columns wide below 600 dp, 8 below 840 dp and 12 above, with 16 or 24 dp of margin
// and gutter; widths are in pixels. A column type other than 0 asks for a narrower component
// (4, 6 or 8 columns on a 4-, 8- or 12-column grid) instead of the full content width; type -1
// takes the column count set with setColumnCount.
package com.huawei.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class HwColumnSystem {
    private int columnType;
    private int columnCount;
    private int totalColumnCount;
    private float density;
    private int widthPixels;
    private int margin;
    private float gutter;
    private float singleColumnWidth;

    public HwColumnSystem(Context context) {
        this(context, 0);
    }

    public HwColumnSystem(Context context, int columnType) {
        this.columnType = columnType;
        updateConfigation(context);
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    /** The number of columns a component of column type -1 spans. */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /** Reads the window width of context again and recomputes the grid. */
    public void updateConfigation(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        widthPixels = dm.widthPixels;
        float widthDp = widthPixels / density;
        totalColumnCount = widthDp < 600 ? 4 : widthDp < 840 ? 8 : 12;
        margin = (int) ((totalColumnCount == 4 ? 16 : 24) * density);
        gutter = (totalColumnCount == 4 ? 16 : 24) * density;
        singleColumnWidth = Math.max(0f, (widthPixels - 2f * margin - (totalColumnCount - 1) * gutter) / totalColumnCount);
    }

    public int getTotalColumnCount() {
        return totalColumnCount;
    }

    public int getMargin() {
        return margin;
    }

    public int getGutter() {
        return Math.round(gutter);
    }

    public float getSingleColumnWidth() {
        return singleColumnWidth;
    }

    /** The width of count columns with the gutters between them. */
    public float getColumnWidth(int count) {
        int n = Math.max(0, Math.min(count, totalColumnCount));
        return n == 0 ? 0f : n * singleColumnWidth + (n - 1) * gutter;
    }

    /** The width that a component of this column type should take. */
    public int getSuggestWidth() {
        if (columnType == 0) {
            return widthPixels - 2 * margin;
        }
        return (int) getColumnWidth(componentColumns());
    }

    /** The narrowest width that a component of this column type may take. */
    public int getMinColumnWidth() {
        return (int) getColumnWidth(columnType == 0 ? totalColumnCount : Math.min(4, componentColumns()));
    }

    private int componentColumns() {
        if (columnType == -1) {
            return columnCount;
        }
        return totalColumnCount == 4 ? 4 : totalColumnCount == 8 ? 6 : 8;
    }
}

/*
 * Layout width helpers built on HwColumnSystem. Each one creates a fresh column system and updates
 * it from the given context before reading values. A null context gives 4 columns or a width of 0
 * where it is checked. Column counts these helpers do not handle fall back to ScreenUiHelper's
 * default margins or screen width.
 */
package com.huawei.appgallery.aguikit.device;

import android.content.Context;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.tortetia.litegames.ResourceIds28;

public class ColumnUtils {
    /**
     * A null context gives 4; otherwise the count comes from a resource integer.
     */
    public static int getColumnCount(Context context) {
        if (context == null) {
            return 4;
        }
        return context.getResources().getInteger(ResourceIds28.columnCount);
    }

    public static int getLayoutWidth(Context context) {
        if (context == null) {
            return 0;
        }
        HwColumnSystem columnSystem = new HwColumnSystem(context, 0);
        columnSystem.updateConfigation(context);
        int type = columnSystem.getTotalColumnCount();
        float layoutWidth;
        // With 8 total columns the width is the margin plus one gutter and one column. With 12 it
        // is the margin plus two of each: a margin of 24, a gutter of 12 and a column of 40 give
        // 24 + 52*2 = 128. Any other count returns the default start margin instead.
        switch (type) {
            case 8:
                layoutWidth = columnSystem.getMargin() + columnSystem.getGutter() + columnSystem.getSingleColumnWidth();
                break;
            case 12:
                layoutWidth = columnSystem.getMargin() + (columnSystem.getGutter() + columnSystem.getSingleColumnWidth()) * 2.0F;
                break;
            default:
                return ScreenUiHelper.getDefaultStartMargin(context);
        }
        return (int) layoutWidth;
    }

    public static int getContentWidth(Context context, int contentMaxWidth) {
        if (context == null) {
            return 0;
        }
        HwColumnSystem columnSystem = new HwColumnSystem(context, 0);
        columnSystem.updateConfigation(context);
        // More than 4 columns uses the suggested width. 4 or fewer uses the screen width minus
        // both default margins.
        return columnSystem.getTotalColumnCount() > 4 ? columnSystem.getSuggestWidth() : ScreenUiHelper.getScreenWidth(context) - ScreenUiHelper.getDefaultStartMargin(context) - ScreenUiHelper.getDefaultEndMargin(context);
    }

    /**
     * Unlike the methods above, this and the following helpers have no null check. getGutter and
     * getSingleColumnWidth also use the one-argument constructor.
     */
    public static float getGutter(Context context) {
        HwColumnSystem system = new HwColumnSystem(context);
        system.updateConfigation(context);
        return system.getGutter();
    }

    public static float getSingleColumnWidth(Context context) {
        HwColumnSystem system = new HwColumnSystem(context);
        system.updateConfigation(context);
        return system.getSingleColumnWidth();
    }

    /**
     * The side margin of the column system for content type 0.
     */
    public static int getContentTypeMargin(Context context) {
        HwColumnSystem system = new HwColumnSystem(context, 0);
        system.updateConfigation(context);
        return system.getMargin();
    }

    /**
     * The suggested content width of the column system for the given content type.
     */
    public static int getContentTypeWidth(Context context, int columnType) {
        HwColumnSystem system = new HwColumnSystem(context, columnType);
        system.updateConfigation(context);
        return system.getSuggestWidth();
    }
}

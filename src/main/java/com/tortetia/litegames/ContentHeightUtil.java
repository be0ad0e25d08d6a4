package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;

public class ContentHeightUtil {
    /**
     * Returns 0 for a null context. With four columns the whole layout width is returned;
     * otherwise the default start margin is taken off.
     */
    public static int getContentHeight(Context context) {
        if (context == null) {
            return 0;
        }

        int layoutWidth = ColumnUtils.getLayoutWidth(context);
        int columnCount = ColumnUtils.getColumnCount(context);

        if (columnCount == 4) {
            return layoutWidth;
        } else {
            return layoutWidth - ScreenUiHelper.getDefaultStartMargin(context);
        }
    }

    /**
     * The padding on each side that centres the content width of getContentHeight on the screen;
     * 0 for a null context or when the content is as wide as the screen.
     */
    public static int getHorizontalPadding(Context context) {
        if (context == null) {
            return 0;
        }
        return Math.max(0, (UiHelper.getScreenWidth(context) - getContentHeight(context)) / 2);
    }
}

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
}

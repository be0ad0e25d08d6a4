package com.huawei.fastapp.app.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.fastapp.R;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

/**
 * column system utils
 */
public class ColumnSystemUtils {
    /**
     * column count two
     */
    public static final int COLUMN_COUNT_TWO = 2;
    /**
     * column count four
     */
    public static final int COLUMN_COUNT_FOUR = 4;
    /**
     * column count eight
     */
    public static final int COLUMN_COUNT_EIGHT = 8;
    /**
     * column count twelve
     */
    public static final int COLUMN_COUNT_TWELVE = 12;

    /**
     * tag
     */
    public static final String TAG = "ColumnSystemUtils";

    /**
     * is eight column system
     *
     * @param columnSystem hwcolumnsystem
     * @return boolean
     */
    public static boolean isEightColumnSystem(HwColumnSystem columnSystem) {
        // This is an exact match on the total column count. Counts such as 2 make all three checks
        // false. A null column system throws.
        return columnSystem.getTotalColumnCount() == COLUMN_COUNT_EIGHT;
    }

    /**
     * is four column system
     *
     * @param columnSystem hwcolumnsystem
     * @return boolean
     */
    public static boolean isFourColumnSystem(HwColumnSystem columnSystem) {
        return columnSystem.getTotalColumnCount() == COLUMN_COUNT_FOUR;
    }

    /**
     * is twelve column system
     *
     * @param columnSystem hwcolumnsystem
     * @return boolean
     */
    public static boolean isTwelveColumnSystem(HwColumnSystem columnSystem) {
        return columnSystem.getTotalColumnCount() == COLUMN_COUNT_TWELVE;
    }

    /**
     * get column system default margin
     *
     * @param context context
     * @return int
     */
    public static int getColunmSystemDefaultMargin(@NonNull Context context) {
        // The default margin is the max margin minus 12dp. It is not clamped, so it is negative
        // when the max margin is under 12dp.
        int dx = 12;
        return getColunmSystemMaxMargin(context) - UiHelper.dpToPx(context, dx);
    }

    /**
     * get column system max margin
     *
     * @param context context
     * @return int
     */
    public static int getColunmSystemMaxMargin(@NonNull Context context) {
        // The value is in pixels, rounded by getDimensionPixelSize.
        return context.getResources().getDimensionPixelSize(R.dimen.appgallery_column_system_content_margin);
    }
}

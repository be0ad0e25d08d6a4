/*
 * Tests whether a column system's total column count is exactly eight or exactly twelve; any other
 * count makes both checks false.
 */
package com.tortetia.litegames;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

public class ColumnSystemUtil {

    public static boolean isEightColumns(HwColumnSystem columnSystem) {
        return columnSystem.getTotalColumnCount() == 8;
    }

    public static boolean isTwelveColumns(HwColumnSystem columnSystem) {
        return columnSystem.getTotalColumnCount() == 12;
    }

}

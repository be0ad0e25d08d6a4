package com.tortetia.litegames;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

/**
 * True only for an exact total of 4, 8 or 12 columns; any other count makes these methods return
 * false.
 */
public class ColumnSystemUtils {
   public static boolean isFourColumn(HwColumnSystem columnSystem) {
      return columnSystem.getTotalColumnCount() == 4;
   }

   public static boolean is8Columns(HwColumnSystem columnSystem) {
      boolean result;
      if (columnSystem.getTotalColumnCount() == 8) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean is12Columns(HwColumnSystem columnSystem) {
      boolean result;
      if (columnSystem.getTotalColumnCount() == 12) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}

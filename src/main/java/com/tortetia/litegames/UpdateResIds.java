package com.tortetia.litegames;

/**
 * Fixed resource id constants, each assigned once in the static initializer.
 */
public final class UpdateResIds {
   public static final int RES_ID_1;
   public static final int RES_ID_2;
   public static final int RES_ID_3;
   public static final int RES_ID_4;

   static {
      RES_ID_1 = 2131099799;
      RES_ID_2 = 2131099826;
      RES_ID_3 = 2131099835;
      RES_ID_4 = 2131100321;
   }
}

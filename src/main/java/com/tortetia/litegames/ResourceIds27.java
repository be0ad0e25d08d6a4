/*
 * Integer resource id constants, each name holding its own value in hex; for example 0x7F1303FE is
 * 2131952638.
 */
package com.tortetia.litegames;

public final class ResourceIds27 {
   public static final int RES_7F1303FE = 2131952638;
   public static final int RES_7F1303FF = 2131952639;
   public static final int RES_7F130400 = 2131952640;
   public static final int RES_7F13096F = 2131954031;
}

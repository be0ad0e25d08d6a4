/*
 * Holds integer style resource IDs as constants; the last three are assigned in a static
 * initializer when the class loads.
 */
package com.tortetia.litegames;

public final class StyleIds {
    public static final int STYLE_PRIMARY = 2131820641;

    public static final int STYLE_SECONDARY = 2131820642;

  public static final int styleFirst;

  public static final int styleSecond;

  public static final int styleThird;

  static  {
    styleFirst = 2131952961;
    styleSecond = 2131952962;
    styleThird = 2131952963;
  }
}

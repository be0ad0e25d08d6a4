package com.tortetia.litegames;

public final class StyleIds {
  public static final int styleFirst;

  public static final int styleSecond;

  public static final int styleThird;

  static  {
    // The three ids are consecutive and set once when the class loads.
    styleFirst = 2131952961;
    styleSecond = 2131952962;
    styleThird = 2131952963;
  }
}

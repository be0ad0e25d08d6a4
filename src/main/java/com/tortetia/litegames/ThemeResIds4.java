/*
 * Holds constants: NONE, equal to zero, and a theme attribute array with one entry.
 */
package com.tortetia.litegames;

public final class ThemeResIds4 {

  public static final int NONE = 0;

  public static final int[] themeAttrs = new int[]{
      2130969204
  };
}

/*
 * Holds two fixed integer resource ids, assigned once in the static initializer.
 */
package com.tortetia.litegames;

public final class ResourceIds22 {
  public static final int firstResId;

  public static final int secondResId;

  static {
    firstResId = 2131232520;
    secondResId = 2131232707;
  }
}

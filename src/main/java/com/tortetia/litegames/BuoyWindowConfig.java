/*
 * Holds the BUOY_WINDOW string constant for shared use.
 */
package com.tortetia.litegames;

public final class BuoyWindowConfig {
  public static final String BUOY_WINDOW = "buoywindow";
}

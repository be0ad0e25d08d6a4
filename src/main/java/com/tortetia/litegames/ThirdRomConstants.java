/*
 * Holds a single constant, the log tag string "ThirdRomAdapter".
 */
package com.tortetia.litegames;

public final class ThirdRomConstants {

    public static final String TAG = "ThirdRomAdapter";
}

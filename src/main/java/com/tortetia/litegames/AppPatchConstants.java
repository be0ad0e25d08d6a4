/*
 * Holds one shared string constant, TAG, and nothing else.
 */
package com.tortetia.litegames;

public final class AppPatchConstants {
    public static final String TAG = "AppPatchSo";
}

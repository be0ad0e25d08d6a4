/*
 * Holds three int constants named as string resource ids, set once in a static initializer.
 */
package com.tortetia.litegames;

public final class StringResIds4 {
    public static final int promptResId;
    public static final int confirmResId;
    public static final int cancelResId;

    static {
        promptResId = 2131953509;
        confirmResId = 2131953510;
        cancelResId = 2131953511;
    }
}

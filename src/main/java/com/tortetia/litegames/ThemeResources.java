/*
 * Holds a single theme style value as a fixed integer literal.
 */
package com.tortetia.litegames;

public final class ThemeResources {

    public static final int themeStyle = 2132018503;
}

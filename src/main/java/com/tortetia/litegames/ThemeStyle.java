/*
 * Lists the theme styles; one constant is defined.
 */
package com.tortetia.litegames;

public enum ThemeStyle {
    /**
     * 莫兰迪风
     */
    MORANDI_STYLE,
}

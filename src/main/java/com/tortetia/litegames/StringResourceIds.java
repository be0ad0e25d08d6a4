/*
 * Holds a single fixed string resource id as a compile-time constant.
 */
package com.tortetia.litegames;

public final class StringResourceIds {
    public static final int stringResId = 2132017695;
}

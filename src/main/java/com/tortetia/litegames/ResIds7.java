/*
 * Two integer resource id constants referenced by name elsewhere.
 */
package com.tortetia.litegames;

public final class ResIds7 {
    public static final int firstResId = 2131100448;
    public static final int secondResId = 2131100689;
}

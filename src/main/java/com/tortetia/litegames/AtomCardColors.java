package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AtomCardColors {
    public static final int gradientColor = R.color.gradient_color;
}

/*
 * Holds three fixed public integer id constants named tiny, small and large.
 */
package com.tortetia.litegames;

public final class SpacingResIds {
    public static final int spacingTiny = 2131166793;

    public static final int spacingSmall = 2131166794;

    public static final int spacingLarge = 2131166796;
}

/*
 * Exposes the hoverWarning view id from R as a constant set in a static initializer.
 */
package com.tortetia.litegames;

public final class ResourceIds36 {
    public static final int HOVER_WARNING;

    static {
        HOVER_WARNING = R.id.hoverWarning;
    }
}

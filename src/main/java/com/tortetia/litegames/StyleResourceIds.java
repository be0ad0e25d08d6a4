/*
 * Holds one style resource id as a compile-time integer constant.
 */
package com.tortetia.litegames;

/**
 * Resource ids.
 */
public final class StyleResourceIds {
    public static final int STYLE_DEFAULT = 2130969248;
}

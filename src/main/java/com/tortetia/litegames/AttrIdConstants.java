/*
 * Holds one integer attribute identifier as a compile-time constant, inlined where used.
 */
package com.tortetia.litegames;

/**
 * 真实静态资源常量
 */
public final class AttrIdConstants {

    public static final int themeAttrId = 2130771980;
}

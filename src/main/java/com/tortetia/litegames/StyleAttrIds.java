/*
 * Groups four integer attribute identifiers as compile-time constants.
 */
package com.tortetia.litegames;

/**
 * 样式属性id常量
 */
public final class StyleAttrIds {

    /**
     * Inlined into any code that reads it.
     */
    public static final int attrIdFirst = 2130772017;

    public static final int attrIdSecond = 2130772018;

    public static final int attrIdThird = 2130772022;

    public static final int attrIdFourth = 2130772023;
}

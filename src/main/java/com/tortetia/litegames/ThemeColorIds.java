/*
 * Holds two fixed integer color resource IDs, assigned once in a static initializer and never
 * changed.
 */
package com.tortetia.litegames;

/**
 * 主题颜色资源ID工具类
 *
 * 用于管理APP的主题颜色、强调色等颜色资源ID。
 */
public final class ThemeColorIds {

    /** 主题颜色资源ID */
    public static final int primaryColorId;

    /** 强调色资源ID */
    public static final int accentColorId;

    static {
        primaryColorId = 2131099799;
        accentColorId = 2131099826;
    }
}

package com.tortetia.litegames;

/**
 * 主题资源.
 */
public final class ThemeResources3 {
    /**
     * 主题资源 id.
     */
    public static final int DEFAULT_THEME = 2132017323;
}

/*
 * Holds a single int resource id constant for LiteGames, as resId.
 */
package com.tortetia.litegames;

/**
 * (LiteGames)资源id统一定义
 */
public final class GameResIds {
    public static final int resId = 2131625007;

}

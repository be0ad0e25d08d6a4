package com.tortetia.litegames;

/**
 * LiteStringIds class for litegames module.
 */
public final class LiteGamesStringIds {
    /**
     * 免费游戏标题资源Id.
     */
    public static final int LITE_GAMES_TITLE = 2131952089;
}

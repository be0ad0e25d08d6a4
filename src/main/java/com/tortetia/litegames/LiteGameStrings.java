package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class LiteGameStrings {
    public static final int game_subtitle = R.string.game_subtitle;
}

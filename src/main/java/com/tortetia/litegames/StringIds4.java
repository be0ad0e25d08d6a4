/*
 * Names seven string resource ids, each field the int of its R.string entry. cancel and confirm
 * point at the same resources that StringResIds7 also exposes.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class StringIds4 {
    public static final int addShortcutAndExit = R.string.add_shortcut_and_exit;
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;
    public static final int continueGame = R.string.continue_game;
    public static final int exitGame = R.string.exit_game;
    public static final int exitWithoutShortcut = R.string.exit_without_shortcut;
    public static final int game_subtitle = R.string.game_subtitle;
}

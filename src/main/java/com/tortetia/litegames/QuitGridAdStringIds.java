package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class QuitGridAdStringIds {
    public static final int addShortcutText = R.string.add_shortcut_text;
}

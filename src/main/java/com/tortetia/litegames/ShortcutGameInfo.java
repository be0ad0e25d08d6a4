package com.tortetia.litegames;

/**
 * A game to put on the home screen as a shortcut: its package name, the icon and name the shortcut
 * shows, and the deeplink the shortcut opens.
 */
public class ShortcutGameInfo {
    public String packageName;

    public String iconUrl;

    public String name;

    public String deeplink;
}

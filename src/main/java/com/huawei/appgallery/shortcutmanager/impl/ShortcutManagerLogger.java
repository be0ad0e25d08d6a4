/*
 * One shared logger for the shortcut manager, built with the name "ShortcutManager" and the value
 * 1; the private constructor prevents any other instance.
 */
package com.huawei.appgallery.shortcutmanager.impl;

import com.tortetia.litegames.Logger;

public class ShortcutManagerLogger extends Logger {
    public static final ShortcutManagerLogger INSTANCE = new ShortcutManagerLogger();

    private ShortcutManagerLogger() {
        super("ShortcutManager", 1);
    }
}

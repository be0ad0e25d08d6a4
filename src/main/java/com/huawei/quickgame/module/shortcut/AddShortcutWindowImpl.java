/*
 * Implements IAddShortcutWindow by handing each display request to the ShortcutWindow singleton,
 * which schedules the shortcut window.
 */
package com.huawei.quickgame.module.shortcut;

import com.huawei.quickgame.quickmodule.api.module.shortcut.IAddShortcutWindow;
import com.huawei.quickgame.ui.ShortcutWindow;

/**
 * AddShortcutWindowImpl
 *
 */
public class AddShortcutWindowImpl implements IAddShortcutWindow {

    @Override
    public void displayShortcutWindow() {
        ShortcutWindow.getInstance().scheduleShortcutWindow();
    }
}

package com.huawei.quickgame.quickmodule.api.module.shortcut;

/**
 * add shortcut window interface
 */
public interface IAddShortcutWindow {
    /**
     * display the add shortcut window
     */
    void displayShortcutWindow();
}

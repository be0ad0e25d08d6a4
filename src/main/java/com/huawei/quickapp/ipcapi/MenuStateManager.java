package com.huawei.quickapp.ipcapi;

import com.huawei.quickapp.ipcapi.hooks.IMenu;

/**
 * Holds the menu hook that the host hands in through the init config.
 *
 */
public class MenuStateManager {
    private static final MenuStateManager INSTANCE = new MenuStateManager();

    private IMenu mMenu;

    private MenuStateManager() {

    }

    public static MenuStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null while the host has set no menu, so callers must check the result.
     */
    public IMenu getMenu() {
        return mMenu;
    }

    public void setMenu(IMenu menu) {
        this.mMenu = menu;
    }
}

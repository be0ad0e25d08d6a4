/*
 * Holds the app-wide launch handler and host shortcut hook in one eagerly created singleton;
 * setters store them, getters return them, and both stay null until set.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.app.shortcut.HostShortcutHook;

public class HookManager {
    private static final HookManager INSTANCE = new HookManager();
    private LaunchHandler hook;
    private HostShortcutHook shortcutHook;

    private HookManager() {
    }

    public static HookManager getInstance() {
        return INSTANCE;
    }

    public LaunchHandler getHook() {
        return this.hook;
    }

    public HostShortcutHook getShortcutHook() {
        return this.shortcutHook;
    }

    /**
     * Returns the current launch handler's launcher, or null when no handler has been set, so
     * callers must check for null.
     */
    public BaseComponent getHookConfig() {
        LaunchHandler launchHandler = this.hook;
        if (launchHandler != null) {
            return launchHandler.getLauncher();
        }
        return null;
    }

    public void setShortcutHook(HostShortcutHook hostShortcutHook) {
        this.shortcutHook = hostShortcutHook;
    }

    public void setHook(LaunchHandler launchHandler) {
        this.hook = launchHandler;
    }
}

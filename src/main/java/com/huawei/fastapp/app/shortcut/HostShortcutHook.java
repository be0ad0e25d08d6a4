package com.huawei.fastapp.app.shortcut;

import android.app.Activity;
import android.content.Context;

/**
 * Shortcut hook supplied by the host app, held by HookManager and addressed by quick app package name.
 */
public interface HostShortcutHook {
    /**
     * Report a shortcut dialog event
     *
     * @param context context
     * @param source  dialog that raised the event
     * @param event   event name
     */
    void report(Context context, String source, String event);

    /**
     * Check whether the mini game should be installed and offer it
     *
     * @param activity    activity
     * @param packageName package name
     */
    void checkInstallMiniGame(Activity activity, String packageName);

    /**
     * Check whether a shortcut should be created and offer it
     *
     * @param activity    activity
     * @param packageName package name
     */
    void checkCreateShortcut(Activity activity, String packageName);
}

package com.huawei.fastapp.app.shortcut;

import android.app.Activity;
import android.content.Context;

/**
 * Shortcut permission and function related interface definitions
 */
public interface ShortcutHandler {

    /**
     * Create shortcut handler
     *
     * @param activity activity
     * @param imagePath image Path
     */
    void createShortcut(Activity activity, String imagePath);

    /**
     * Remove shortcut handler
     *
     * @param activity activity
     * @param imagePath imagePath
     */
    void removeShortcut(Activity activity, String imagePath);

    /**
     * Permission to create quick app shortcut
     */
    boolean hasShortcutPermission();

    /**
     * Request permission to create quick app shortcut
     *
     * @param context Context
     */
    void requestPermission(Context context);

    /**
     * Report the status of creating shortcuts
     *
     * @param context Context
     * @param packageName packageName
     * @param isSuccess isSuccess
     */
    void reportShortcutEvent(Context context, String packageName, String isSuccess);
}

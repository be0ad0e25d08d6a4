package com.huawei.appgallery.forum.base;

import com.huawei.appgallery.forum.base.api.AppCommentControl;

/**
 * A registry of app comment control.
 */
public class AppCommenManager {
    private static final String TAG = "AppCommenManager";
    private static Class<? extends AppCommentControl> appCommentControl;

    /**
     * Create a Application comment control.
     *
     * @return the instance of Application comment control
     */
    public static AppCommentControl getAppCommentControl() {
        // With no class registered, callers get null, the same as when creation fails.
        if (appCommentControl == null) {
            return null;
        }
        try {
            // Each call builds a fresh instance through the no-argument constructor, so state is
            // never shared between callers.
            return appCommentControl.newInstance();
        } catch (Exception e) {
            Logger.w(TAG, "create AppCommentControl error");
            return null;
        }
    }

    /**
     * Register the Application comment control Instance.
     *
     * @param control the Application comment control type
     */
    public static void registerAppCommentControl(Class<? extends AppCommentControl> control) {
        // A later registration replaces the earlier one, and null clears it.
        appCommentControl = control;
    }
}

/*
 * Holds one application-wide AppCommentControl class and builds a new instance of it on every
 * getInstance call, so setControlClass must run first.
 */
package com.huawei.appgallery.forum.base;

import com.huawei.appgallery.forum.base.api.AppCommentControl;

public class AppCommentManager {
    private static Class<? extends AppCommentControl> controlClass;

    public static AppCommentControl getInstance() {
        AppCommentControl instance = null;
        // Returns null when no class has been registered.
        if (controlClass == null) {
            return instance;
        }
        try {
            // Needs an accessible no-argument constructor. Any failure is logged and null is
            // returned.
            instance = controlClass.newInstance();
        } catch (Exception e) {
            ForumLog.error("AppCommenManager", "create AppCommentControl error");
        }
        return instance;
    }

    public static void setControlClass(Class<? extends AppCommentControl> clazz) {
        controlClass = clazz;
    }
}

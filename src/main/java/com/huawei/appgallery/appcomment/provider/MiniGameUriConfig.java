/*
 * Builds a content provider authority by appending a fixed suffix to the running app's package
 * name.
 */
package com.huawei.appgallery.appcomment.provider;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class MiniGameUriConfig {
    /**
     * Evaluated once when this class is first initialized, so the application context must be
     * available by then.
     */
    public static final String AUTHORITY =
            ApplicationWrapper.getInstance().getContext().getPackageName() + ".comment.minigame.CONTENT_URI";
}

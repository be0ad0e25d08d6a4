/*
 * Provider authority built from the host app's package name when the class loads.
 */
package com.huawei.appgallery.appcomment.provider;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class ProviderConstants {
    public static final String contentUri = (ApplicationWrapper.getInstance().getContext().getPackageName() + ".comment.minigame.CONTENT_URI");
}

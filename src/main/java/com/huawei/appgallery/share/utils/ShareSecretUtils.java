/*
 * Starts a third-party key fetch for an app id through a fresh ThirdKeyService, passing the given
 * callback along.
 */
package com.huawei.appgallery.share.utils;

import android.content.Context;

import com.huawei.appgallery.share.ThirdKeyService;

public final class ShareSecretUtils {
    private ShareSecretUtils() {
    }

    public static void initAppid(String appid, Context context, ThirdKeyService.IOnKeyLoaded iOnKeyLoaded) {
        new ThirdKeyService().getThirdkey(context, appid, iOnKeyLoaded);
    }
}

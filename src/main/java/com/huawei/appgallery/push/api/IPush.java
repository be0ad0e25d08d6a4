/*
 * Declares the push service contract: whether a token is ready, fetching and uploading it,
 * registering message handler classes by push type (optionally per module), registering a token
 * handler, and looking up a handler by type.
 */
package com.huawei.appgallery.push.api;

import android.content.Context;

import com.huawei.appgallery.push.api.handler.BasePushMsgHandler;

public interface IPush {
    boolean isTokenAlready();

    void getTokenAsync();

    void registerPushMsgHandler(String pushType, Class<? extends BasePushMsgHandler> handler);

    void registerPushTokenHandler(Class<? extends IPushTokenHandler> cls);

    void registerModulePushHandler(String moduleName, String pushType, Class<? extends BasePushMsgHandler> handler);

    BasePushMsgHandler getPushMsgHandler(String pushType);

    void uploadToken(Context context);
}

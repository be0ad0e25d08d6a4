package com.huawei.appgallery.push.api;

import android.content.Context;

import com.huawei.appgallery.push.api.handler.BasePushMsgHandler;

/**
 * Handlers are registered as classes, not instances; getPushMsgHandler returns a handler for a
 * string key.
 */
public interface IPush {
    boolean isTokenAlready();

    void getTokenAsync();

    void registerPushMsgHandler(String str, Class<? extends BasePushMsgHandler> cls);

    void registerPushTokenHandler(Class<? extends IPushTokenHandler> cls);

    void registerModulePushHandler(String str, String str2, Class<? extends BasePushMsgHandler> cls);

    BasePushMsgHandler getPushMsgHandler(String str);

    void uploadToken(Context context);
}

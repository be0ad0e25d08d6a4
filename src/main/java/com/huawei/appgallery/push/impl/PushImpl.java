/*
 * Implements the push API by forwarding each call unchanged to two shared helpers. Handler
 * registration and lookup go to the PushMessageCenter singleton. Token reporting, asynchronous
 * token fetching and the readiness check go to static PushTokenManager methods. The class keeps no
 * state of its own, so its behaviour is whatever those helpers do.
 */
package com.huawei.appgallery.push.impl;

import android.content.Context;

import com.huawei.appgallery.push.PushMessageCenter;
import com.huawei.appgallery.push.PushTokenManager;
import com.huawei.appgallery.push.api.IPush;
import com.huawei.appgallery.push.api.IPushTokenHandler;
import com.huawei.appgallery.push.api.handler.BasePushMsgHandler;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@ApiDefine(uri = IPush.class)
@Singleton
public class PushImpl implements IPush{
    @Override
    public void registerPushTokenHandler(Class<? extends IPushTokenHandler> handler) {
        PushMessageCenter.getInstance().registerPushTokenHandler(handler);
    }

    @Override
    public void uploadToken(Context context) {
        PushTokenManager.reportPushToken(context);
    }

    @Override
    public void registerPushMsgHandler(String pushType,
                                       Class<? extends BasePushMsgHandler> handler) {
        PushMessageCenter.getInstance().registerPushMsgHandler(pushType, handler);
    }

    @Override
    public void registerModulePushHandler(String moduleName, String pushType,
                                          Class<? extends BasePushMsgHandler> handler) {
        // The module name is passed along with the push type, so the same type can be registered
        // separately for each module.
        PushMessageCenter.getInstance().registerModulePushMsgHandler(moduleName, pushType,
                handler);
    }

    @Override
    public BasePushMsgHandler getPushMsgHandler(String pushType) {
        return PushMessageCenter.getInstance().getPushMsgHandler(pushType);
    }

    @Override
    public void getTokenAsync() {
        // Returns at once after scheduling the fetch, so callers that need the token can poll
        // isTokenAlready.
        PushTokenManager.scheduleGetToken();
    }

    @Override
    public boolean isTokenAlready() {
        return PushTokenManager.isTokenAlready();
    }
}

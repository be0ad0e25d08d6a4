/*
 * Registered through @ApiDefine as the singleton ITryPlayApi implementation. play passes the
 * context, action and params unchanged to the TryPlayService obtained from InterfaceBusManager and
 * returns that service's result.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.tryplay.ITryPlayApi;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

/**
 * Implementation of {@link ITryPlayApi} that delegates to the registered service.
 *
 */
@ApiDefine(uri = ITryPlayApi.class)
@Singleton
public class TryPlayApiImpl implements ITryPlayApi {
    @Override
    public String play(Context context, String action, String params) {
        return InterfaceBusManager.callMethod(TryPlayService.class).play(context, action, params);
    }
}

/*
 * Exposes ITryPlayApi as a singleton and returns whatever string the ITryPlayDInvokeApiDelegate,
 * resolved through InterfaceBusManager on each call, produces for the given context, game package
 * and slot id; when the default delegate is resolved, that string is empty.
 */
package com.huawei.appgallery.dinvokeapi.dinvokeapi.impl;

import android.content.Context;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.tryplay.ITryPlayApi;
import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.tryplay.delegate.ITryPlayDInvokeApiDelegate;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

/**
 * 试玩D-Invoke API
 */
@ApiDefine(uri = ITryPlayApi.class)
@Singleton
public class TryPlayApi implements ITryPlayApi {
    @Override
    public String play(Context context, String gamePkg, String slotId) {
        ITryPlayDInvokeApiDelegate delegate = InterfaceBusManager.callMethod(ITryPlayDInvokeApiDelegate.class);
        return delegate.play(context, gamePkg, slotId);
    }
}

/*
 * Exposes IDispatchApi as a singleton and forwards dispatchByDetailId, with its context, target id
 * and offer type unchanged, to the IDispatchByDetailId delegate that InterfaceBusManager resolves
 * on each call; nothing is kept between calls.
 */
package com.huawei.appgallery.dinvokeapi.dinvokeapi.impl;

import android.content.Context;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.dispatchbydetailid.IDispatchApi;
import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.dispatchbydetailid.delegate.IDispatchByDetailId;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@ApiDefine(uri = IDispatchApi.class)
@Singleton
public class DispatchApi implements IDispatchApi {
    @Override
    public void dispatchByDetailId(final Context context, final String targetId, final int offerType) {
        IDispatchByDetailId delegate = InterfaceBusManager.callMethod(IDispatchByDetailId.class);
        delegate.dispatchByDetailId(context, targetId, offerType);
    }
}

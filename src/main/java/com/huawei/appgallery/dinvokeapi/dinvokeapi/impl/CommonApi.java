/*
 * Exposes ICommonApi as a singleton API and forwards each call, with its arguments unchanged, to
 * the ICommonDInvokeApiDelegate that InterfaceBusManager returns. The delegate is fetched anew on
 * every call instead of being kept in a field, so this object holds no state and each call reaches
 * whichever delegate the bus resolves at that moment.
 */
package com.huawei.appgallery.dinvokeapi.dinvokeapi.impl;

import android.content.Context;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.common.ICommonApi;
import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.common.delegate.ICommonDInvokeApiDelegate;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.LinkedHashMap;

@ApiDefine(uri = ICommonApi.class)
@Singleton
public class CommonApi implements ICommonApi {
    @Override
    public void biReportOnEvent(final String buoy, final LinkedHashMap<String, String> keyAndValue) {
        ICommonDInvokeApiDelegate commonDelegate = InterfaceBusManager
                .callMethod(ICommonDInvokeApiDelegate.class);
        commonDelegate.biReportOnEvent(buoy, keyAndValue);
    }

    @Override
    public void jumpToDetail(final Context context, final String uri) {
        ICommonDInvokeApiDelegate commonDelegate = InterfaceBusManager
                .callMethod(ICommonDInvokeApiDelegate.class);
        commonDelegate.jumpToDetail(context, uri);
    }
}

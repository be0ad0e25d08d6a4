package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.common.ICommonApi;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.LinkedHashMap;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

/**
 * Forwards each call to ExtendedCommonApi, looked up through InterfaceBusManager on every call. This
 * class adds no behaviour of its own.
 */
@ApiDefine(uri = ICommonApi.class)
@Singleton
public class CommonApiImpl implements ICommonApi {
    @Override // com.huawei.appgallery.dinvokeapi.dinvokeapi.api.common.ICommonApi
    public void biReportOnEvent(String eventId, LinkedHashMap<String, String> map) {
        InterfaceBusManager.callMethod(ExtendedCommonApi.class).biReportOnEvent(eventId, map);
    }

    @Override // com.huawei.appgallery.dinvokeapi.dinvokeapi.api.common.ICommonApi
    public void jumpToDetail(Context context, String jsonBean) {
        InterfaceBusManager.callMethod(ExtendedCommonApi.class).jumpToDetail(context, jsonBean);
    }
}

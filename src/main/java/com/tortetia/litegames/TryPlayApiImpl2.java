/*
 * Registered singleton implementation of ITryPlayApi. Each play call is forwarded, with its
 * context, card JSON and state unchanged, to the TryPlayService found through ServiceLocator, and
 * that service's string is returned.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.tryplay.ITryPlayApi;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

/**
 * Appgallery 试玩分发
 *
 */
@ApiDefine(uri = ITryPlayApi.class)
@Singleton
public class TryPlayApiImpl2 implements ITryPlayApi {

    @Override
    public String play(Context context, String cardBeanJson, String state) {
        return ServiceLocator.get(TryPlayService.class).play(context, cardBeanJson, state);
    }
}

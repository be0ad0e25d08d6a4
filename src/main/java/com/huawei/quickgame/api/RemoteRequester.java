package com.huawei.quickgame.api;

import android.content.Context;

import com.huawei.quickgame.ges.BaseHttpRequest;

/**
 * 远程请求
 *
 */
public interface RemoteRequester {

    /**
     * 远程请求
     *
     * @param context  context
     * @param callback 回调
     */
    void request(Context context, BaseHttpRequest.RequestCallback<String> callback);

    /**
     * 无context远程请求
     *
     * @param callback 回调
     */
    void requestWithoutContext(BaseHttpRequest.RequestCallback<String> callback);
}

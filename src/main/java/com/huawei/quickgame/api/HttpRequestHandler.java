/*
 * Sends an HTTP request with or without a Context, reporting through a String-typed
 * AuthorizationCallback.
 */
package com.huawei.quickgame.api;

import android.content.Context;

import com.huawei.quickgame.ges.BaseHttpRequest;

public interface HttpRequestHandler {
    void sendRequestWithoutContext(BaseHttpRequest.AuthorizationCallback<String> callback);

    void sendRequest(Context context, BaseHttpRequest.AuthorizationCallback<String> callback);
}

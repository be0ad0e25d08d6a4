package com.huawei.fastapp.api.module.request.request;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;

import okhttp3.OkHttpClient;

/**
 * Holds one request's inputs. timeoutMs has no default here, so it stays 0 unless set.
 */
class RequestBean {

    OkHttpClient httpClient;

    QASDKInstance instance;

    String url;

    Object body;

    String contentType;

    JSONObject params;

    String method;

    long timeoutMs;

    JSCallback callback;

    public RequestBean(QASDKInstance instance, OkHttpClient httpClient, JSCallback callback) {
        this.instance = instance;
        this.httpClient = httpClient;
        this.callback = callback;
    }
}

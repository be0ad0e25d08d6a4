package com.huawei.fastapp.api.module.request.request;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;

import okhttp3.OkHttpClient;

/**
 * Holds one request's inputs. timeout has no default here, so it stays 0 unless set.
 */
class RequestBean {

    OkHttpClient mClient;

    QASDKInstance instance;

    String url;

    Object data;

    String responseType;

    JSONObject header;

    String method;

    long timeout;

    JSCallback callback;

    public RequestBean(QASDKInstance instance, OkHttpClient httpClient, JSCallback callback) {
        this.instance = instance;
        this.mClient = httpClient;
        this.callback = callback;
    }
}

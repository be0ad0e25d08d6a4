/*
 * Declares an exchange contract in which each request method takes its input as a JSON object or
 * plain strings. Each hands its outcome to a listener as a success flag plus a data object, while
 * close takes no listener.
 */
package com.huawei.fastapp.api.module.exchange;

import com.alibaba.fastjson.JSONObject;

public interface IExchangeAdapter {
    void submitJson(JSONObject json, OnResultReceivedListener callback);

    void queryJson(JSONObject json, OnResultReceivedListener callback);

    void sendJson(JSONObject json, OnResultReceivedListener callback);

    void fetchByKey(String key, OnResultReceivedListener callback);

    void sendThreeParams(String key, String json, String content, OnResultReceivedListener callback);

    void sendFourParams(String url, String name, String phone, String key,
            OnResultReceivedListener callback);

    void close();

    interface OnResultReceivedListener {
        void onResult(boolean result, Object data);
    }
}

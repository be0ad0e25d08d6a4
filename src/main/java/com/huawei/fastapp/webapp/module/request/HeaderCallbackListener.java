/*
 * Receives a response's headers along with the id of their fetch.
 */
package com.huawei.fastapp.webapp.module.request;

import okhttp3.Headers;

public interface HeaderCallbackListener {
    void onCallBack(Headers headers, long fetchId);
}

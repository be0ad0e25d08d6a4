// Stand-in for the HMS network kit's Callback: told the response or the failure of an
// enqueued Submit.
package com.huawei.hms.network.httpclient;

public interface Callback<T> {
    void onResponse(Submit<T> submit, Response<T> response);

    void onFailure(Submit<T> submit, Throwable throwable);
}

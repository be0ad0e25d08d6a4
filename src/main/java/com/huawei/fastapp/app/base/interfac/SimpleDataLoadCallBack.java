/*
 * Single result callback with a status of STATUS_SUCCESS 1 or STATUS_FAILURE -1.
 */
package com.huawei.fastapp.app.base.interfac;

public interface SimpleDataLoadCallBack<T> {
    int STATUS_SUCCESS = 1;

    int STATUS_FAILURE = -1;

    void onResult(int status, String msg, T data);
}

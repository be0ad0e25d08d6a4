/*
 * Callback that receives either loaded data or an error code with a message.
 */
package com.huawei.fastapp.app.base.interfac;

public interface DataLoadCallBack<T> {
    void onDataLoaded(T data);

    void onError(int errorCode, String errorMsg);
}

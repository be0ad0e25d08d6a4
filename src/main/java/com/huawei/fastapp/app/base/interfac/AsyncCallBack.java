/*
 * Generic callback that hands back one asynchronous result of type T.
 */
package com.huawei.fastapp.app.base.interfac;

public interface AsyncCallBack<T> {

    void onResult (T res);
}

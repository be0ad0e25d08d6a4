/*
 * Callback that receives a download's result as an int code.
 */
package com.huawei.appgallery.downloadengine.api;

public interface ResultListener {
    void onResult(int resultCode);
}

/*
 * Holds a callback type that receives one string result.
 */
package com.huawei.appgallery.agwebview.api;

public interface WebViewCallbacks {
    public interface ResultCallback2 {
        void onResult(String params);
    }
}

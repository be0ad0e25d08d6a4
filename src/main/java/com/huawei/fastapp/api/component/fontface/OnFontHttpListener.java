/*
 * Callbacks for the start, success and failure of one font download.
 */
package com.huawei.fastapp.api.component.fontface;

public interface OnFontHttpListener {
    void onHttpStart();
    void onHttpFinish();
    void onHttpFailed();
}

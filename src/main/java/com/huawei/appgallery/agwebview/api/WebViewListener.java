/*
 * A single callback, invoked on dismissal.
 */
package com.huawei.appgallery.agwebview.api;

public interface WebViewListener {
    void onDismiss();
}

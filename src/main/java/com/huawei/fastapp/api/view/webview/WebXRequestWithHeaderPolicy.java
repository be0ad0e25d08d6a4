package com.huawei.fastapp.api.view.webview;

/**
 * Integer policy values for the X-Requested-With header sent by WebView.
 */
public interface WebXRequestWithHeaderPolicy {
    /**
     * Plain int values named after their numbers; their meaning is set where they are used.
     */
    int MINUS_ONE = -1;
    int ZERO  = 0;
    int ONE   = 1;
}

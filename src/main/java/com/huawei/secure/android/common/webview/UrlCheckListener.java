/*
 * Defines a callback that reports a checked URL together with its check outcome.
 */
package com.huawei.secure.android.common.webview;

public interface UrlCheckListener {
    void onUrlCheck(String url, UrlCheckResult checkResult);

    enum UrlCheckResult {
        HTTP_URL,
        URL_NOT_IN_WHITE_LIST,
        OTHER;
    }
}

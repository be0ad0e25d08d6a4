/*
 * Two entry points for a web page that asks to pick files. openFileChooser takes a single-Uri
 * callback with accept-type and capture strings. onShowFileChooser, marked for Lollipop, takes a
 * multi-Uri callback with WebChromeClient's chooser parameters and returns whether it took the
 * request.
 */
package com.huawei.appgallery.agwebview.choosefile;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface FileChooser {
    void openFileChooser(Context context, ValueCallback<Uri> valueCallback, String acceptType, String capture);

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    boolean onShowFileChooser(Context context, WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams);
}

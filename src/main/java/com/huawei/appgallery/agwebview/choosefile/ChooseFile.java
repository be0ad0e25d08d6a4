package com.huawei.appgallery.agwebview.choosefile;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Both entry points hand the chosen file Uris back through the callback. The array form serves API
 * 21 and later; the single form serves older releases.
 */
@SuppressWarnings("unused")
public interface ChooseFile {
    /**
     * androidAPI >= 21
     *
     * @param activity context
     * @param webView view
     * @param filePathCallback valueCallback
     * @param fileChooserParams params
     * @return result
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    boolean onShowFileChooser(Context activity, WebView webView,
            ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    /**
     * androidAPI < 21
     *
     * @param activity context
     * @param uploadMsg valueCallback
     * @param acceptType param
     * @param capture param
     *
     */
    void openFileChooser(Context activity, ValueCallback<Uri> uploadMsg, String acceptType, String capture);
}

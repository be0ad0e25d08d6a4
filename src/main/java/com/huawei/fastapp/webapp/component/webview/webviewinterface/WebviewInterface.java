/*
 * Declares the calls a WebView wrapper makes on its host: screen orientation, adding views to and
 * showing or hiding a full-screen video frame, showing or hiding the WebView, load and error
 * reports, file-chooser requests, the choice about opening another app's URL, and geolocation
 * permission requests answered via OnPermissionCallback.
 */
package com.huawei.fastapp.webapp.component.webview.webviewinterface;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Webview callback interface
 */
public interface WebviewInterface {
    void setRequestedOrientation(int requestedOrientation);

    void fullViewAddView(View view);

    void onLoad(String src);

    void onError(String src);

    void showVideoFullView();

    void hindVideoFullView();

    FrameLayout getVideoFullView();

    void showWebView();

    void hindWebView();

    boolean requestShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                   WebChromeClient.FileChooserParams fileChooserParams);

    boolean isOpenThirdApp(String appUrl,WebResourceRequest request);

    void requestGeoLocationPermission(OnPermissionCallback requestCallback);
}

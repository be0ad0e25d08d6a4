/*
 * A FastViewClient that does nothing: navigation and message hooks are empty, the blob callback
 * only logs, and package info is a fresh default AppPackageInfo. Permission requests are denied at
 * once through onResult(false). No keyboard workaround is supplied, so callers receive null.
 */
package com.huawei.fastapp.api.view.webview;

import android.webkit.JavascriptInterface;

import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 有的时候我们可能需要使用一个空的{@link FastViewClient}，所以定义一个空的实现类
 */
public class EmptyViewClient extends FastViewClient {
    @Override
    public void handleGo(String url) {

    }

    @Override
    @JavascriptInterface
    public void getBase64InfoFromBlobURL(boolean isImg, String blobKey) {
        FastLogUtils.e("this is empty view client...");
    }

    @Override
    public void handlePostMessage(String message) {

    }

    @Override
    public AppPackageInfo getPackageInfo() {
        return new AppPackageInfo();
    }

    @Override
    public void requestPermission(WebPermissionCallback callback) {
        callback.onResult(false);
    }

    @Override
    public AndroidBug5497Workaround getKeyboardWorkaround() {
        return null;
    }
}

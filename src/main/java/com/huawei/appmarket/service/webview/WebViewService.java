package com.huawei.appmarket.service.webview;

import android.content.Context;

import com.tortetia.litegames.ModuleService;

public interface WebViewService extends ModuleService {

    void startWebViewActivity(Context context, String url);

    void startWebViewActivity(Context context, String url, String method);
}

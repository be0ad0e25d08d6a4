package com.huawei.appmarket.service.webview.js;

import android.content.Context;
import android.webkit.WebView;

import com.tortetia.litegames.WebNavigationCallback;

/**
 * The script object that JsObjectFactory gives pages outside the store's own list: only the
 * page share of HiSpaceObject.
 */
public class ExtraJsObject extends HiSpaceObject {

    public ExtraJsObject(Context context, WebNavigationCallback webContainer, WebView webView) {
        super(context, webContainer, webView);
    }
}

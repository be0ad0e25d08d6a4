/*
 * Supplies the JavaScript objects a web view receives. createHandler picks one bridge object by
 * web view type, INTERNAL or EXTRA, and returns null for any other type. createHandlers adds the
 * complaint bridge, in a one-entry map, only for pages whose URL starts with the configured
 * "complain.web.url" address, and returns null otherwise.
 */
package com.huawei.appmarket.service.webview.js;

import android.content.Context;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.api.js.IJSObject;
import com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig;
import com.tortetia.litegames.WebNavigationCallback;
import com.tortetia.litegames.WebViewHandlerFactory;

import java.util.HashMap;
import java.util.Map;

public class JsObjectFactory implements WebViewHandlerFactory {

    @Override
    public IJSObject createHandler(Context context, WebNavigationCallback webContainer, WebView webView, WebViewType mode) {
        if (mode == WebViewType.INTERNAL) {
            return new HiSpaceObject(context, webContainer, webView);
        }

        if (mode == WebViewType.EXTRA) {
            return new ExtraJsObject(context, webContainer, webView);
        }

        return null;
    }

    @Override
    public Map<String, IJSObject> createHandlers(Context context, WebNavigationCallback webContainer,
                                                            WebView webView, WebViewType mode) {
        // A missing container or URL means no extra objects are registered.
        if (webContainer == null || webContainer.getUrl() == null) {
            return null;
        }

        if (!webContainer.getUrl().startsWith(ServerAddrConfig.getAddr("complain.web.url"))) {
            return null;
        }

        Map<String, IJSObject> jsObjectMap = new HashMap<>();
        jsObjectMap.put("complainJSInterface", new ComplainJsInterface(context, webContainer, webView));
        return jsObjectMap;
    }
}

package com.huawei.appmarket.service.webview.js;

import android.content.Context;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.JsObjectType;
import com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig;
import com.tortetia.litegames.WebContext;
import com.tortetia.litegames.WebJsObject;
import com.tortetia.litegames.WebViewJsFactory;

import java.util.HashMap;
import java.util.Map;

public class JsObjectFactory implements WebViewJsFactory {

    @Override
    public WebJsObject createJsObject(Context context, WebContext webContainer, WebView webView, JsObjectType mode) {
        if (mode == JsObjectType.INTERNAL) {
            return new HiSpaceObject(context, webContainer, webView);
        }

        if (mode == JsObjectType.EXTRA) {
            return new ExtraJsObject(context, webContainer, webView);
        }

        return null;
    }

    @Override
    public Map<String, WebJsObject> createComplainJsObjects(Context context, WebContext webContainer,
                                                            WebView webView, JsObjectType mode) {
        if (webContainer == null || webContainer.getUrl() == null) {
            return null;
        }

        if (!webContainer.getUrl().startsWith(ServerAddrConfig.getAddr("complain.web.url"))) {
            return null;
        }

        Map<String, WebJsObject> jsObjectMap = new HashMap<>();
        jsObjectMap.put("complainJSInterface", new ComplainJsInterface(context, webContainer, webView));
        return jsObjectMap;
    }
}

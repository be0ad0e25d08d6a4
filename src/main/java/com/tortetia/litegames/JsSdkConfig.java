/*
 * Sets up the JavaScript bridge SDK. initJsApi registers the core API class, turns off the
 * authorization dialog and installs ValidateWhiteUrlImp as the URL whitelist validator.
 * registerDefaultWhiteList takes the domains currently held by WebViewDispatcher and passes them
 * through registerWhiteList, which filters them and registers the remaining URLs with JsClientApi.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import com.huawei.appgallery.agwebview.jssdk.ValidateWhiteUrlImp;
import com.huawei.appgallery.agwebview.whitelist.WapDomainInfo;
import com.huawei.appgallery.agwebview.whitelist.WebViewDispatcher;
import com.huawei.hwCloudJs.JsClientApi;
import com.huawei.hwCloudJs.service.hms.HmsCoreApi;

import java.util.ArrayList;
import java.util.List;

public class JsSdkConfig {
    private static final String TAG = "JSSDKConfig";

    /**
     * 初始化jsApi
     */
    public static void initJsApi() {

        JsClientApi.registerJsApi(HmsCoreApi.class);
        JsClientApi.setJSOption(new JsClientApi.SdkOpt.Builder()
                .setShowAuthDlg(false)
                .build());
        // Whitelist checks are handed to ValidateWhiteUrlImp.
        JsClientApi.registerValidateWhiteListListener(new ValidateWhiteUrlImp());
    }

    /**
     * 注册白名单
     */
    public static void registerDefaultWhiteList() {

        // Uses whatever domain list WebViewDispatcher holds when this is called.
        List<WapDomainInfo> wapDomainInfoList = WebViewDispatcher.getDomainList();
        registerWhiteList(wapDomainInfoList);
    }

    // 跳过空地址和额外用途类型的域名，其余注册到JS SDK白名单
    public static void registerWhiteList(List<WapDomainInfo> wapDomainInfoList) {
        AgWebViewSingleton.INSTANCE.i(TAG, "registerWhiteList");
        // A null or empty list registers nothing.
        if (wapDomainInfoList != null && wapDomainInfoList.size() != 0) {
            List<String> wapMetaInfoList = new ArrayList<>();
            for (WapDomainInfo info : wapDomainInfoList) {
                // For example, if three domains include one with an empty URL and one of extra use
                // type, only one URL is registered.
                if (!StringUtils.isEmpty(info.getDomainUrl_())
                        && !WebViewDispatcher.isExtraType(info.getDomainUseType_())) {
                    wapMetaInfoList.add(info.getDomainUrl_());
                }
            }
            // If every entry was filtered out, registerUrlWhiteList is never called with an empty
            // list.
            if (wapMetaInfoList.size() > 0) {
                JsClientApi.registerUrlWhiteList(wapMetaInfoList);
            }

        }
    }

}

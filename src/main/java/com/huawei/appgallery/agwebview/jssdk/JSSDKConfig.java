/*
 * Sets up the hwCloudJs bridge and registers domain URLs from WebViewDispatcher with it. init
 * registers HmsCoreApi, turns off the authorization dialog and installs ValidateWhiteUrlImp as the
 * whitelist validator. registerWhiteList can then be called whenever a domain list is available,
 * to push the usable URL strings to the bridge.
 */
package com.huawei.appgallery.agwebview.jssdk;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.whitelist.WapDomainInfo;
import com.huawei.appgallery.agwebview.whitelist.WebViewDispatcher;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.hwCloudJs.JsClientApi;
import com.huawei.hwCloudJs.service.hms.HmsCoreApi;

import java.util.ArrayList;
import java.util.List;

public class JSSDKConfig {
    private static final String TAG = "JSSDKConfig";

    public static void init() {
        // 注册原生类
        JsClientApi.registerJsApi(HmsCoreApi.class);
        // 配置sdk
        JsClientApi.SdkOpt opt = new JsClientApi.SdkOpt.Builder().setShowAuthDlg(false).build();
        JsClientApi.setJSOption(opt);

        JsClientApi.registerValidateWhiteListListener(new ValidateWhiteUrlImp());
    }

    public static void registerWhiteList() {
        List<WapDomainInfo> whiteList = WebViewDispatcher.getDomainList();
        registerWhiteList(whiteList);
    }

    public static void registerWhiteList(List<WapDomainInfo> urlWhiteList) {
        AGWebViewLog.LOG.i(TAG, "registerWhiteList");
        // A null or empty list returns without calling registerUrlWhiteList.
        if (urlWhiteList == null || urlWhiteList.size() == 0) {
            return;
        }
        List<String> urlList = new ArrayList<>();
        for (WapDomainInfo wapDomainInfo : urlWhiteList) {
            // Entries with a blank URL or an extra use type are skipped. Three entries, one blank
            // and one extra, register a single URL.
            if (StringUtils.isBlank(wapDomainInfo.getDomainUrl_())) {
                continue;
            }

            // 跳过extra类型的域名
            if (WebViewDispatcher.isExtraType(wapDomainInfo.getDomainUseType_())) {
                continue;
            }
            urlList.add(wapDomainInfo.getDomainUrl_());
        }
        // The bridge is called only when at least one URL remains after filtering.
        if (urlList.size() > 0) {
            JsClientApi.registerUrlWhiteList(urlList);
        }
    }
}

/*
 * Configures the JS SDK bridge. registerJsApis adds the HMS core API, turns off the authorization
 * dialog and installs a whitelist validator. registerWhiteList feeds the domain list from the
 * agwebview whitelist package into the URL whitelist.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.agwebview.whitelist.WapDomainInfo;
import com.huawei.hwCloudJs.JsClientApi;
import com.huawei.hwCloudJs.service.hms.HmsCoreApi;

import java.util.ArrayList;
import java.util.List;

public class JsBridgeConfig {
    public static void registerJsApis() {
        JsClientApi.registerJsApi(HmsCoreApi.class);
        JsClientApi.setJSOption(new JsClientApi.SdkOpt.Builder().setShowAuthDlg(false).build());
        JsClientApi.registerValidateWhiteListListener(new WhiteListValidator());//启用whitelist
    }

    public static void registerWhiteList() {
        registerWhiteListDomains(com.huawei.appgallery.agwebview.whitelist.c_2.d());
    }

    public static void registerWhiteListDomains(List<WapDomainInfo> domains) {
        ContextLogger.LOG.i("JSSDKConfig", "registerWhiteList");
        // Null or empty input only logs; nothing is registered.
        if (domains != null && domains.size() != 0) {
            List<String> list = new ArrayList<>();
            for (WapDomainInfo info : domains) {
                if (!StringUtils2.isEmpty(info.getDomainUrl_())
                        && !com.huawei.appgallery.agwebview.whitelist.c_2.h(info.getDomainUseType_())) {//白名单排除特定使用类型的域名
                    list.add(info.getDomainUrl_());
                }
            }
            // The whitelist call is skipped when every domain was filtered out, for example when
            // all URLs are empty.
            if (list.size() > 0) {
                JsClientApi.registerUrlWhiteList(list);
            }
        }
    }
}

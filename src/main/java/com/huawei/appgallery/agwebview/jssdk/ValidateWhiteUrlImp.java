/*
 * Tells the JS bridge whether a URL passes its whitelist check. The URL must be non-blank, https
 * according to WebViewDispatcher, and of a type other than NOINLIST; currentUrl is not consulted.
 */
package com.huawei.appgallery.agwebview.jssdk;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.whitelist.WebViewDispatcher;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.service.webview.util.WebViewUtil;
import com.huawei.hwCloudJs.api.ValidateWhiteListListener;

public class ValidateWhiteUrlImp implements ValidateWhiteListListener {
    private static final String TAG = "ValidateWhiteUrlImp";

    @Override
    public boolean validate(String currentUrl, String urlToBeChecked) {
        if (StringUtils.isBlank(urlToBeChecked)) {
            return false;
        }
        // 必须要是https的
        if (!WebViewDispatcher.isHttpsUrl(urlToBeChecked)) {
            // Only the prefix from WebViewUtil is logged, not the whole URL.
            AGWebViewLog.LOG.w(TAG, "http url:" + WebViewUtil.getUrlPrefix(urlToBeChecked));
            return false;
        } else {
            WebViewType type = WebViewDispatcher.getUrlType(urlToBeChecked);
            // A null type fails just as NOINLIST does, while any other WebViewType, such as
            // INTERNAL, passes.
            return type != null && type != WebViewType.NOINLIST;
        }
    }
}

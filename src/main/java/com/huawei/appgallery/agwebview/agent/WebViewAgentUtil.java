/*
 * Classifies a WebView by searching its user-agent string for the marker substrings declared in
 * IWebViewAgent. Each check returns false for a null view or a blank user agent. Because matching
 * is by substring, one view can pass more than one check.
 */
package com.huawei.appgallery.agwebview.agent;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.IWebViewAgent;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class WebViewAgentUtil {
    public static boolean isBuoyWebview(WebView webView) {
        if (webView == null) {
            return false;
        }
        WebSettings settings = webView.getSettings();
        if (settings == null) {
            return false;
        }
        String userAgentString = settings.getUserAgentString();
        // Either the buoy marker or the buoy-tab marker counts. A buoy-tab agent such as "
        // higame_buoy_segment" also contains " higame_buoy", so it matches through the first test.
        return !StringUtils.isBlank(userAgentString) && (userAgentString.contains(IWebViewAgent.HIGAME_AGENT_BUOY) || userAgentString.contains(IWebViewAgent.HIGAME_AGENT_BUOY_TAB));
    }

    public static boolean isActivityWebView(WebView webView) {
        if (webView == null) {
            return false;
        }
        String userAgentString = webView.getSettings().getUserAgentString();
        // A user agent holding " hispace_detail" also contains " hispace", so a detail web view
        // counts as an activity web view here as well.
        if (!StringUtils.isBlank(userAgentString) && (userAgentString.contains(IWebViewAgent.HIAPP_AGENT_GLOBAL) || userAgentString.contains(IWebViewAgent.HIGAME_AGENT_GLOBAL))) {
            return true;
        }
        return false;
    }

    public static boolean isDetailWebview(WebView webView) {
        if (webView == null) {
            return false;
        }
        String userAgentString = webView.getSettings().getUserAgentString();
        if (!StringUtils.isBlank(userAgentString) && (userAgentString.contains(IWebViewAgent.HIGAME_AGENT_DETAIL) || userAgentString.contains(IWebViewAgent.HIAPP_AGENT_DETAIL))) {
            return true;
        }
        return false;
    }
}

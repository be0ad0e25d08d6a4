/*
 * Groups fixed string names: a top-level name, then two nested sets, one of web view activity
 * names and one of web view fragment names.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class AGWebViewSpec {
    public static final String name = "AGWebView";

    public static final class WebViewActivitySpec {
        /**
         * Snake-case value, unlike the camel-case top-level name.
         */
        public static final String webViewActivity = "webview_activity";
        public static final String translucentWebViewActivity = "translucent_webview_activity";
    }

    public static final class WebViewFragmentSpec {
        public static final String webViewFragment = "webview_fragment";
        public static final String appWebViewFragment = "app_webview_fragment";
    }
}

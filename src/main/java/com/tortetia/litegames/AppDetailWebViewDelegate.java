/*
 * Sets up a fragment web view for an app detail page. When the attached protocol is the app-detail
 * kind, onViewAttached copies its css, style, selector, app id and package name into fields, and
 * the rest of the class reads those fields. createWapParamCreator gives this delegate to an
 * ExtraHeaderProvider as its extra-map supplier, and getExtras builds the post data from the
 * fields. initWebSettings, for style 1, tints the web view and renders the matching css rule onto
 * the error layout. Only onViewAttached sets the fields, so any earlier call sees nulls and style
 * 0.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.foundation.algorithm.Base64Utils;
import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;
import com.huawei.appgallery.agwebview.api.ui.IAppDetailWebViewFragmentProtocol;
import com.huawei.appgallery.agwebview.api.ui.IWebViewActivityProtocol;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSSelector;
import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.huawei.appgallery.foundation.ui.css.CSSView;

import java.util.HashMap;
import java.util.Map;

public class AppDetailWebViewDelegate extends FragmentWebViewDelegate implements ExtraHeaderProvider.ExtraMapSupplier{
    /**
     * Style 1 is the only value the code acts on: it turns on the background tint, the
     * error-layout css and the color_conf post entry.
     */
    private int style;

    private String css;

    private String cssSelector;

    private String appId;

    private String packageName;

    @Override
    protected PostWapParamCreator createWapParamCreator() {
        ExtraHeaderProvider protocol = new ExtraHeaderProvider();
        // Registers this delegate as the provider's supplier, so the post data comes from
        // getExtras and reflects the fields as they are when it is asked for.
        protocol.setProvider(this);
        return protocol;
    }

    @Override
    public String getLogTag() {
        return "AppDetailFragmentWebViewDelegate";
    }

    @Override
    protected String getUserAgentSuffix() {
        // Uses the detail agent as the suffix once pageInfo is set.
        return pageInfo != null ? pageInfo.getDetailAgent() : super.getUserAgentSuffix();
    }

    @Override
    public void initWebSettings() {
        super.initWebSettings();
        // applyCssStyle does nothing if the css, the selector or the error layout is null, so
        // style 1 alone does not guarantee styling.
        if (style == 1) {
            webView.setBackgroundColor(context.getResources().getColor(WebViewColorRes.shareTitleId));
            applyCssStyle(errorLayout);
        }
    }

    @Override
    public void onViewAttached(Context context, IWebViewActivityProtocol webViewFragmentProtocol) {
        // Any other protocol kind leaves the fields as they were. super is called in both cases,
        // and it gets this.protocol rather than the argument.
        if (webViewFragmentProtocol instanceof IAppDetailWebViewFragmentProtocol) {
            this.css = ((IAppDetailWebViewFragmentProtocol) webViewFragmentProtocol).getCss();
            this.style = ((IAppDetailWebViewFragmentProtocol) webViewFragmentProtocol).getStyle();
            this.cssSelector = ((IAppDetailWebViewFragmentProtocol) webViewFragmentProtocol).getCssSelector();
            this.appId = ((IAppDetailWebViewFragmentProtocol) webViewFragmentProtocol).getAppId();
            this.packageName = ((IAppDetailWebViewFragmentProtocol) webViewFragmentProtocol).getPackageName();
        }
        super.onViewAttached(context, this.protocol);
    }

    private Map<String, String> createPostData() {
        Map<String, String> data = new HashMap<>();
        data.put("packageName", this.packageName);
        data.put("appId", this.appId);
        try {
            // For style 1 with non-empty css, the css text goes out Base64-encoded from UTF-8
            // bytes under color_conf. Otherwise only packageName and appId are sent, and either
            // may be null.
            if (this.style == 1 && !TextUtils.isEmpty(this.css)) {
                byte[] binData = this.css.getBytes("UTF-8");
                data.put("color_conf", Base64Utils.encode(binData));
            } else {
                if (AppLogger2.isEnabled()) {
                    AgWebViewSingleton.INSTANCE.i("AppDetailFragmentWebViewDelegate", "createPostData no immer data");
                }
            }
        } catch (Exception e) {
            // An encoding failure is logged, and the map is still returned with the two id
            // entries.
            AgWebViewSingleton.INSTANCE.e("AppDetailFragmentWebViewDelegate", "createPostData error", e);
        }

        return data;
    }

    private void applyCssStyle(View view) {
        // Also leaves the view untouched when the stylesheet fails to parse or no rule matches the
        // selector.
        if (this.css != null && this.cssSelector != null && view != null) {
            CSSSelector selector = new CSSSelector(this.cssSelector);
            CSSStyleSheet rawSheet = CSSStyleSheet.parse(this.css);
            if (rawSheet != null) {
                CSSRule match = selector.getRule(rawSheet.getRootRule());
                if (match != null) {
                    CSSView cssView = CSSView.wrap(view, match);
                    cssView.render();
                }
            }
        }
    }

    @Override
    public Map<String, String> getExtras() {
        return createPostData();
    }
}

/*
 * Fragment web view delegate for an app detail page. onCreate copies the CSS text, selector,
 * style, app id and package name from an IAppDetailWebViewFragmentProtocol request. In
 * initWebview, the immersive style (1) makes the web view transparent and applies the CSS to the
 * error view. The delegate also serves as the ViewStyleCreator of its
 * AppDetailPostWapParamCreator. It gives that creator a map with the package name, app id and, for
 * the immersive style, the Base64 CSS.
 */
package com.huawei.appgallery.agwebview.delegate;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.R;
import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;
import com.huawei.appgallery.agwebview.api.ui.IAppDetailWebViewFragmentProtocol;
import com.huawei.appgallery.agwebview.api.ui.IWebViewActivityProtocol;
import com.huawei.appgallery.agwebview.param.AppDetailPostWapParamCreator;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSSelector;
import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.huawei.appgallery.foundation.ui.css.CSSView;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.util.Base64;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AppDetailFragmentWebViewDelegate extends FragmentWebViewDelegate implements
        AppDetailPostWapParamCreator.ViewStyleCreator {

    private static final String TAG = "AppDetailFragmentWebViewDelegate";
    /**
     * Style value that turns on the transparent background, the error view styling and the
     * color_conf entry.
     */
    private static final int IMMER_STYLE = 1;
    private static final String PACKAGE_NAME = "packageName";
    private static final String APPID = "appId";
    private String css;
    private String cssSelector;
    private int style;
    private String appId;
    private String packageName;

    @Override
    protected String getWebViewAgent() {
        // Falls back to the base agent when no webViewAgent is set.
        if (webViewAgent != null) {
            return webViewAgent.getDetailAgent();
        }
        return super.getWebViewAgent();
    }

    @Override
    public void onCreate(Context context, IWebViewActivityProtocol request) {
        // Other request types leave every field null or 0, so nothing is styled and the CSS map
        // holds only null values.
        if (request instanceof IAppDetailWebViewFragmentProtocol) {
            css = ((IAppDetailWebViewFragmentProtocol) request).getCss();
            style = ((IAppDetailWebViewFragmentProtocol) request).getStyle();
            cssSelector = ((IAppDetailWebViewFragmentProtocol) request).getCssSelector();
            appId = ((IAppDetailWebViewFragmentProtocol) request).getAppId();
            packageName = ((IAppDetailWebViewFragmentProtocol) request).getPackageName();
        }

        // The fields are filled before the base setup runs, so anything it calls on this object
        // already sees them.
        super.onCreate(context, request);
    }

    @Override
    public void initWebview() {
        super.initWebview();
        if (style == IMMER_STYLE) {
            // 设置透明背景
            webview.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            renderView(webErrorGlobalView);
        }
    }

    private void renderView(View rootView) {
        // Each step that can fail ends rendering quietly and leaves the view as it was: missing
        // input, an unparsable stylesheet, or a selector that matches no rule.
        if (css == null || cssSelector == null || rootView == null) {
            return;
        }
        CSSSelector cssSelectorObj = new CSSSelector(cssSelector);
        CSSStyleSheet stylesheet = CSSStyleSheet.parse(css);
        if (stylesheet == null) {
            return;
        }
        CSSRule cssRule = cssSelectorObj.getRule(stylesheet.getRootRule());
        if (cssRule == null) {
            return;
        }
        CSSView cssView = CSSView.wrap(rootView, cssRule);
        cssView.render();
    }

    @Override
    protected PostWapParamCreator createWapParamCreator() {
        AppDetailPostWapParamCreator creator = new AppDetailPostWapParamCreator();
        // Registering this object lets the creator call createCssData when it builds its post
        // data.
        creator.setViewStyleCreator(this);
        return creator;
    }

    @Override
    public Map<String, String> createCssData() {
        Map<String, String> map = buildCssData();
        return map;
    }

    private Map<String, String> buildCssData() {
        Map<String, String> map = new HashMap<>();
        // Both keys are always present; HashMap keeps a null value when the request gave none.
        map.put(PACKAGE_NAME, packageName);
        map.put(APPID, appId);
        try {
            // Example: with style 1 and css "a{}", color_conf holds the Base64 of its UTF-8 bytes.
            // With style 0, or an empty css, only the two id keys are sent.
            if (style == IMMER_STYLE && !StringUtils.isEmpty(css)) {
                map.put("color_conf", Base64.encode(css.getBytes("UTF-8")));
            } else if (HiAppLog.isDebug()) {
                AGWebViewLog.LOG.i(TAG, "createPostData no immer data");
            }
        } catch (Exception e) {
            AGWebViewLog.LOG.e(TAG, "createPostData error", e);
        }
        return map;
    }

    @Override
    protected String getReportViewName() {
        return TAG;
    }
}

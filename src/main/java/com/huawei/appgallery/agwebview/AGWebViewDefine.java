/*
 * Registers the web view module's parts when the module provider is initialized. It maps four
 * delegate keys to delegate classes and ties the domain white-list server method to its response
 * class. It initializes the JS SDK configuration and installs the load policy and file chooser
 * through WebViewGlobalConfig. Finally it binds three right-side menu codes to their menu classes.
 */
package com.huawei.appgallery.agwebview;

import com.huawei.appgallery.agwebview.api.delegate.GeneralWebViewDelegate;
import com.huawei.appgallery.agwebview.api.menu.WebViewMenuRegister;
import com.huawei.appgallery.agwebview.choosefile.ChooseFileImpl;
import com.huawei.appgallery.agwebview.controlmore.menu.AwardMenu;
import com.huawei.appgallery.agwebview.controlmore.menu.ShareMenu;
import com.huawei.appgallery.agwebview.controlmore.menu.ShowCouponRuleMenu;
import com.huawei.appgallery.agwebview.delegate.AppDetailFragmentWebViewDelegate;
import com.huawei.appgallery.agwebview.delegate.FragmentWebViewDelegate;
import com.huawei.appgallery.agwebview.delegate.WebViewFactory;
import com.huawei.appgallery.agwebview.jssdk.JSSDKConfig;
import com.huawei.appgallery.agwebview.whitelist.WebViewLoadPolicyImpl;
import com.huawei.appgallery.agwebview.whitelist.bean.DomainWhiteListResponse;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.hmf.services.ModuleProvider;

public class AGWebViewDefine extends ModuleProvider {
    /**
     * Right-side menu codes; the end of initialize binds each one to its menu class.
     */
    public static final String RIGHT_CONTROL_AWARD = "04";
    public static final String RIGHT_CONTROL_COUPON = "03";
    public static final String RIGHT_CONTROL_SHARE = "02";

    @Override
    public void initialize() {
        // The internal and external keys both resolve to the general delegate, while the fragment
        // and app-detail keys get fragment-based delegates.
        WebViewFactory.INSTANCE.registerDelegate("internal_webview",
                GeneralWebViewDelegate.class);
        WebViewFactory.INSTANCE.registerDelegate("external_webview",
                GeneralWebViewDelegate.class);
        WebViewFactory.INSTANCE.registerDelegate("fragment_webview",
                FragmentWebViewDelegate.class);

        WebViewFactory.INSTANCE.registerDelegate("app_detail_webview",
                AppDetailFragmentWebViewDelegate.class);
        // Associates the "client.domainWhiteList" method name with DomainWhiteListResponse.
        ServerAgent.registerResponse("client.domainWhiteList", DomainWhiteListResponse.class);

        JSSDKConfig.init();
        // These two calls go through WebViewGlobalConfig, which passes them on to
        // GeneralWebViewDelegate's static registration methods.
        WebViewGlobalConfig.registerWebViewLoadPolicy(WebViewLoadPolicyImpl.class);
        WebViewGlobalConfig.registerWebViewChooseFile(ChooseFileImpl.class);
        WebViewMenuRegister.registerMenuItem(RIGHT_CONTROL_SHARE, ShareMenu.class);
        WebViewMenuRegister.registerMenuItem(RIGHT_CONTROL_COUPON, ShowCouponRuleMenu.class);
        WebViewMenuRegister.registerMenuItem(RIGHT_CONTROL_AWARD, AwardMenu.class);
    }
}

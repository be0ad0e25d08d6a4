/*
 * Sets up the web view module when initialize is called. It registers web view delegate classes
 * under string names and the response class for the domain whitelist server request. It also runs
 * the JS API setup, sets the load policy and file chooser classes, and registers three menu action
 * classes under short codes.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.agwebview.choosefile.FileChooserImpl;
import com.huawei.appgallery.agwebview.whitelist.WebViewLoadPolicy;
import com.huawei.appgallery.agwebview.whitelist.bean.DomainWhiteListResponse;
import com.huawei.hmf.services.ModuleProvider;
import com.huawei.appgallery.agwebview.api.delegate.GeneralWebViewDelegate;

public class WebViewModuleProvider extends ModuleProvider {
    @Override
    public void initialize() {
        WebViewProviderFactory webViewProviderFactory = WebViewProviderFactory.INSTANCE;
        // Internal and external web views share the same delegate class; only the registered name
        // differs.
        webViewProviderFactory.registerWebViewProvider("internal_webview", GeneralWebViewDelegate.class);
        webViewProviderFactory.registerWebViewProvider("external_webview", GeneralWebViewDelegate.class);
        webViewProviderFactory.registerWebViewProvider("fragment_webview", FragmentWebViewDelegate.class);
        webViewProviderFactory.registerWebViewProvider("app_detail_webview", AppDetailWebViewDelegate.class);
        webViewProviderFactory.registerWebViewProvider("full_screen_webview", WebViewFragment.class);
        // Ties the client.domainWhiteList request method to DomainWhiteListResponse as its
        // response type.
        ServerReqRegister.registerResponse("client.domainWhiteList", DomainWhiteListResponse.class);
        JsSdkConfig.initJsApi();
        WebViewGlobalConfig.setResourceProviderClass(WebViewLoadPolicy.class);
        WebViewGlobalConfig.setChooseFileClass(FileChooserImpl.class);
        WebViewMenuRegistry.register("02", ShareMenuAction.class);
        WebViewMenuRegistry.register("03", CouponRuleCard.class);
        WebViewMenuRegistry.register("04", MyAwardItem.class);

    }
}

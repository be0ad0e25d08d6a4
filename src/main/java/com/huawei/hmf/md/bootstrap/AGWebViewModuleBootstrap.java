/*
 * Registers the AGWebView module: register collects web view configuration, launcher, whitelist
 * and JS helper implementations, plus the web view activities and fragments, into one ApiSet. It
 * then bootstraps that set into the repository under name() through a WebViewModuleProvider.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.agwebview.view.AppDetailWebViewFragment;
import com.huawei.appgallery.agwebview.view.TranslucentWebViewActivity;
import com.huawei.appgallery.agwebview.view.WebViewActivity;
import com.huawei.appgallery.agwebview.view.WebViewFragment;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.appgallery.agwebview.impl.WebViewConfigImpl;
import com.tortetia.litegames.WebViewLauncherImpl;
import com.tortetia.litegames.WebWhitelistApiImpl;
import com.tortetia.litegames.AgWebViewApiImpl;
import com.huawei.appgallery.agwebview.impl.WhitelistTaskImp;
import com.tortetia.litegames.WebViewModuleProvider;

/**
 * Module entry interface.
 */
public final class AGWebViewModuleBootstrap {
    /**
     * Get Module name of the module.
     * @return module name.
     */
    public static final String name() {
        // register passes this string to bootstrap as the module name.
        return "AGWebView";
    }

    /**
     * Register the implements of api into the repository of global.
     */
    public static final void register(Repository repository) {
        // WebViewConfigImpl is listed twice, under IWebViewConfig and under WebViewRegistry, so
        // one class backs both names. WebWhitelistApiImpl and the two activities are added by
        // class alone. Each fragment is given its own fully qualified class name as a string,
        // which must be edited by hand if the fragment is moved or renamed.
        ApiSet apiSet = ApiSet.builder()
            .add(WebViewConfigImpl.class, "com.huawei.appgallery.agwebview.api.IWebViewConfig")
            .add(WebViewConfigImpl.class, "com.huawei.appgallery.agwebview.api.WebViewRegistry")
            .add(AgWebViewApiImpl.class, "com.huawei.appgallery.agwebview.api.IWebViewOpenJSHelper")
            .add(WebViewLauncherImpl.class, "com.huawei.appgallery.agwebview.api.IWebViewLauncher")
            .add(WhitelistTaskImp.class, "com.huawei.appgallery.agwebview.api.IWhitelistTask")
            .add(WebWhitelistApiImpl.class)
            .add(TranslucentWebViewActivity.class)
            .add(WebViewActivity.class)
            .add(AppDetailWebViewFragment.class, "com.huawei.appgallery.agwebview.view.AppDetailWebViewFragment")
            .add(WebViewFragment.class, "com.huawei.appgallery.agwebview.view.WebViewFragment")
            .build();
        // then register it
        WebViewModuleProvider webViewModuleProvider = new WebViewModuleProvider();
        new ModuleProviderWrapper(webViewModuleProvider, 5).bootstrap(repository, name(), apiSet);
    }
}

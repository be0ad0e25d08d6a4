package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.agwebview.view.AppDetailWebViewFragment;
import com.huawei.appgallery.agwebview.view.TranslucentWebViewActivity;
import com.huawei.appgallery.agwebview.view.WebViewActivity;
import com.huawei.appgallery.agwebview.view.WebViewFragment;
import com.tortetia.litegames.AgWebViewModule;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.appgallery.agwebview.impl.WebViewConfigImpl;
import com.tortetia.litegames.WebViewLauncherImpl;
import com.tortetia.litegames.WebViewOpenJsHelperImpl;
import com.tortetia.litegames.WhitelistTaskImpl;

public final class AgWebViewBootstrap {
    public static final String getComponentName() {
        return "AGWebView";
    }

    /**
     * Adds three kinds of entries: interface bindings, activities with no interface name, and
     * fragments keyed by their own class name.
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(WebViewConfigImpl.class, "com.huawei.appgallery.agwebview.api.IWebViewConfig");
        builder.add(WebViewLauncherImpl.class, "com.huawei.appgallery.agwebview.api.IWebViewLauncher");
        builder.add(WhitelistTaskImpl.class, "com.huawei.appgallery.agwebview.api.IWhitelistTask");
        builder.add(WebViewOpenJsHelperImpl.class, "com.huawei.appgallery.agwebview.api.IWebViewOpenJSHelper");
        // Activities are added by class alone, without an interface string.
        builder.add(TranslucentWebViewActivity.class);
        builder.add(WebViewActivity.class);
        // Fragments are bound under their own fully qualified class name rather than an API
        // interface, so moving or renaming the class leaves this string stale.
        builder.add(AppDetailWebViewFragment.class, "com.huawei.appgallery.agwebview.view.AppDetailWebViewFragment");
        builder.add(WebViewFragment.class, "com.huawei.appgallery.agwebview.view.WebViewFragment");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new AgWebViewModule(), 5).bootstrap(repository, getComponentName(), spec);
    }
}

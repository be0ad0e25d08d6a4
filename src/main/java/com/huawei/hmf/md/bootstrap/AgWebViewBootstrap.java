/*
 * Registers the AGWebView component, whose spec mixes three kinds of entries. Four service
 * implementations are bound to api interface names, two activity classes are added with
 * addActivity, and two fragment classes are bound under their own fully qualified class names.
 * Every entry goes into one builder before build(), and the spec is installed with a new
 * AgWebViewModule and the number 5.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.agwebview.view.AppDetailWebViewFragment;
import com.huawei.appgallery.agwebview.view.TranslucentWebViewActivity;
import com.huawei.appgallery.agwebview.view.WebViewActivity;
import com.huawei.appgallery.agwebview.view.WebViewFragment;
import com.tortetia.litegames.AgWebViewModule;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;
import com.tortetia.litegames.WebViewConfigImpl;
import com.tortetia.litegames.WebViewLauncherImpl;
import com.tortetia.litegames.WebViewOpenJsHelperImpl;
import com.tortetia.litegames.WhitelistTaskImpl;

public final class AgWebViewBootstrap {
    public static final String getComponentName() {
        return "AGWebView";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        builder.bind(WebViewConfigImpl.class, "com.huawei.appgallery.agwebview.api.IWebViewConfig");
        builder.bind(WebViewLauncherImpl.class, "com.huawei.appgallery.agwebview.api.IWebViewLauncher");
        builder.bind(WhitelistTaskImpl.class, "com.huawei.appgallery.agwebview.api.IWhitelistTask");
        builder.bind(WebViewOpenJsHelperImpl.class, "com.huawei.appgallery.agwebview.api.IWebViewOpenJSHelper");
        // Activities are added by class alone, with no interface name, unlike the bind calls
        // around them.
        builder.addActivity(TranslucentWebViewActivity.class);
        builder.addActivity(WebViewActivity.class);
        // The fragment is bound under its own fully qualified class name rather than an api
        // interface name, and the next line does the same for WebViewFragment.
        builder.bind(AppDetailWebViewFragment.class, "com.huawei.appgallery.agwebview.view.AppDetailWebViewFragment");
        builder.bind(WebViewFragment.class, "com.huawei.appgallery.agwebview.view.WebViewFragment");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new AgWebViewModule(), 5).install(repository, getComponentName(), spec);
    }
}

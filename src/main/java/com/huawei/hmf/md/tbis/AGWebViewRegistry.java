/*
 * Module registry that names itself AGWebView and, when registry is called, adds four string keys,
 * each bound to a class with a null third argument.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.appgallery.agwebview.api.IWebViewLauncher;
import com.huawei.appgallery.agwebview.api.WebViewCallbacks;
import com.huawei.appgallery.agwebview.api.WebViewListener;
import com.huawei.appgallery.agwebview.api.WebViewRegistry;
import com.huawei.hmf.orb.tbis.TBModuleRegistry;

public final class AGWebViewRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
        add("IWebViewConfig", WebViewRegistry.class, null);
        add("IWebViewOpenJSHelper", WebViewCallbacks.class, null);
        add("IWebViewLauncher", IWebViewLauncher.class, null);
        add("IWhitelistTask", WebViewListener.class, null);
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    /**
     * Static, so the name can be read without an instance; getName returns this same value.
     */
    public static final String moduleName() {
        return "AGWebView";
    }
}

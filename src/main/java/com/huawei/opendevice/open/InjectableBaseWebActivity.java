/*
 * Injects portrait info supplied by a subclass into the loaded page once that page's script
 * reports it is ready. onCreate exposes a ContentInjectBridge to JavaScript, giving it this
 * activity as its ScriptLoadListener; onScriptLoaded then sets a flag. injectContent checks that
 * flag, the enable switch and the web view, then runs a javascript: URL on the main thread. The
 * script looks for ContentInjectJs on the window first, then inside the policyFrame iframe. Calls
 * to injectContent made before the load callback do nothing.
 */
package com.huawei.opendevice.open;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.huawei.openalliance.ad.ppskit.Logger;
import com.huawei.openalliance.ad.ppskit.utils.ThreadUtils;

/**
 * scriptLoadListener to checkout whether the JS file is loaded
 * if loaded, then inject the info
 */
public abstract class InjectableBaseWebActivity extends BaseWebActivity implements ContentInjectBridge.ScriptLoadListener {

    /**
     * Set only by onScriptLoaded and never cleared.
     */
    private boolean scriptLoaded = false;
    /**
     * Becomes true when the injection is posted, before the script has actually run.
     */
    private boolean contentInjected = false;

    /**
     * A null input is returned unchanged.
     */
    private String escapeSingleQuotes(String info) {
        if (info == null) {
            return null;
        }
        return info.replace("'", "&apos;");
    }

    @Override
    public void onScriptLoaded() {
        Logger.info("InjectableBaseWebActivity", "onScriptLoaded.");
        scriptLoaded = true;
    }

    protected boolean isScriptLoaded() {

        return scriptLoaded;
    }

    protected boolean isContentInjected() {

        return contentInjected;
    }

    protected abstract String getPortraitInfo();

    /**
     * A subclass that returns false skips both registering the bridge and injecting.
     */
    protected boolean isInjectEnabled() {

        return true;
    }

    protected void injectContent() {

        if (!isInjectEnabled()) {
            return;
        }
        if (!isScriptLoaded()) {
            return;
        }

        if (webView == null) {
            return;
        }

        // Marked before posting, so isContentInjected reports true even if the page then finds no
        // ContentInjectJs.
        contentInjected = true;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Single quotes become &apos; so they cannot end a quoted literal in the script; a
                // null result becomes JSON.stringify(null).
                String portraitInfoStr = escapeSingleQuotes(getPortraitInfo());
                Logger.info("InjectableBaseWebActivity", "inject portraitInfo.");
                webView.loadUrl("javascript:" + "var __injectJs;" + "if(window.ContentInjectJs){"
                        + "__injectJs = window.ContentInjectJs;" + "} else {"
                        + "var iframe = document.getElementById(\"policyFrame\");"
                        + "if(iframe && iframe.contentWindow.ContentInjectJs){"
                        + "__injectJs = iframe.contentWindow.ContentInjectJs;" + "}}"
                        + "if(__injectJs) {__injectJs.injectContent(" + "JSON.stringify(" + portraitInfoStr + ")"
                        + ");}");
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //无需注入则不添加注入脚本相关通道
        if (!isInjectEnabled()) {
            return;
        }
        WebView webView = this.webView;
        //不支持注入，则不向JS暴露注入接口
        if (webView == null) {
            return;
        }
        //不支持注入，则不向JS暴露注入接口
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        // The page reaches the bridge as window.ContentInject.
        webView.addJavascriptInterface(new ContentInjectBridge(this), "ContentInject");
    }
}

// Stand-in for the ads kit's (open device / OAID settings) ContentInjectBridge: the JavaScript
// interface through which the page says that its inject script has loaded.
package com.huawei.opendevice.open;

import android.webkit.JavascriptInterface;

public class ContentInjectBridge {
    /**
     * Told when the page's inject script has loaded.
     */
    public interface ScriptLoadListener {
        void onScriptLoaded();
    }

    private final ScriptLoadListener listener;

    public ContentInjectBridge(ScriptLoadListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onScriptLoaded() {
        if (listener != null) {
            listener.onScriptLoaded();
        }
    }
}

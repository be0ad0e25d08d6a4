package com.huawei.appgallery.agwebview;

import com.huawei.appgallery.log.LogAdaptor;

public class AGWebViewLog extends LogAdaptor {
    /**
     * The only instance, because the constructor is private. It logs under the "AGWebView" tag.
     */
    public static final AGWebViewLog LOG = new AGWebViewLog();

    private AGWebViewLog() {
        super("AGWebView", 1);
    }
}

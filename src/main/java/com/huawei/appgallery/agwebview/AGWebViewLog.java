/*
 * Single shared logger for the web view module, tagged "AGWebView"; the private constructor keeps
 * LOG the only instance.
 */
package com.huawei.appgallery.agwebview;

import com.tortetia.litegames.Logger;

public class AGWebViewLog extends Logger {
    public static final AGWebViewLog LOG = new AGWebViewLog();

    private AGWebViewLog() {
        super("AGWebView", 1);
    }
}

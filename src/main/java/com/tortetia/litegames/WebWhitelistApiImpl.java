/*
 * Registers a WebViewListener whose onDismiss creates and runs a new DomainWhiteListTask on every
 * call. Because a new task is built each time, each dismissal starts its own run.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.agwebview.api.WebViewListener;
import com.huawei.appgallery.agwebview.whitelist.DomainWhiteListTask;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = WebViewListener.class)
public class WebWhitelistApiImpl implements WebViewListener {
    public WebWhitelistApiImpl() {
    }

    @Override
    public void onDismiss() {
        (new DomainWhiteListTask()).execute();
    }
}

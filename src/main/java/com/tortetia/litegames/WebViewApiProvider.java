package com.tortetia.litegames;

import com.huawei.appgallery.agwebview.api.g;
import com.huawei.appgallery.agwebview.whitelist.a_2;
import com.huawei.hmf.annotation.ApiDefine;

/**
 * Registered as the implementation of g. Each executeWhitelistTask() call builds a new a_2 and runs it.
 */
@ApiDefine(uri = g.class)
public class WebViewApiProvider implements g {

    @Override
    public void executeWhitelistTask() {
        a_2 operation = new a_2();
        operation.a();
    }
}

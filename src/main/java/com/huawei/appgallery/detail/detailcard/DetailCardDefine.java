/*
 * Module provider for the detail card module: register() calls DetailCardCardsRegister before
 * returning the base class's API set, and initialize() only writes a log line.
 */
package com.huawei.appgallery.detail.detailcard;

import com.huawei.appgallery.cards.DetailCardCardsRegister;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

/**
 * 详情页对外接口注册提供类
 */

public class DetailCardDefine extends ModuleProvider {

    private static final String TAG = "DetailCardDefine";

    @Override
    public void initialize() {
        DetailCardLog.LOG.i(TAG, "initialize success ");
    }

    @Override
    protected ApiSet register() {
        // Runs before super.register(), so card setup is done before the API set is returned.
        DetailCardCardsRegister.register();
        return super.register();
    }

}

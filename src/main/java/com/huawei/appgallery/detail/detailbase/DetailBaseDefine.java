/*
 * Module provider for the detail base module: initialize logs, then runs DetailBaseModuleInit.init
 * to register screens and the zoom media loader; register first registers the detail cards, then
 * returns the parent's ApiSet.
 */
package com.huawei.appgallery.detail.detailbase;

import com.huawei.appgallery.cards.DetailBaseCardsRegister;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class DetailBaseDefine extends ModuleProvider {
    private static final String TAG = "DetailBaseDefine";

    @Override
    public void initialize() {
        DetailBaseLog detailBaseLog = DetailBaseLog.LOG;
        detailBaseLog.i(TAG, "initialize success ");
        DetailBaseModuleInit.init();
    }

    @Override
    protected ApiSet register() {
        DetailBaseCardsRegister.register();
        return super.register();
    }
}

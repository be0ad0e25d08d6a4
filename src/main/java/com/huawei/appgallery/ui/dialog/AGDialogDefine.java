/*
 * Module provider for the dialog component: it adds no setup and no API registrations beyond its
 * parent's, and exposes the application context to dialog code.
 */
package com.huawei.appgallery.ui.dialog;

import android.content.Context;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;
import com.huawei.hmf.services.internal.ApplicationContext;

public class AGDialogDefine extends ModuleProvider {

    public static Context getDialogContext() {
        return ApplicationContext.getContext();
    }

    @Override
    protected void initialize() {

    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}

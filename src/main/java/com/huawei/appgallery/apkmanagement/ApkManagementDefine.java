/*
 * Module entry point. When the framework calls initialize, it keeps the module's Context in a
 * static field for later lookup through getApkManagementContext. It also maps the protocol name
 * "apkmgr.activity" to ApkManagementActivity.
 */
package com.huawei.appgallery.apkmanagement;

import android.content.Context;

import com.huawei.appgallery.apkmanagement.ui.ApkManagementActivity;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.hmf.services.ModuleProvider;

/**
 * @ClassName ApkManagementDefine
 * @Description RegisterActivity
 */
public class ApkManagementDefine extends ModuleProvider {

    private static Context mContext;

    /**
     * setContext
     * @param context Context
     */
    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * getApkManagementContext
     * @return Context
     */
    public static Context getApkManagementContext() {
        // Returns null until initialize has run; after that it returns the Context last passed to
        // setContext.
        return mContext;
    }

    @Override
    public void initialize() {
        setContext(getContext());
        // 注册Activity
        ProtocolRegistry.registerActivity("apkmgr.activity", ApkManagementActivity.class);
    }
}

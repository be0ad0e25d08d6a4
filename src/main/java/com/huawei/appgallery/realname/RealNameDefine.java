/*
 * Keeps the module's context in a static field, filled when the framework calls initialize, so
 * code such as the loading dialog can read strings through getmContext.
 */
package com.huawei.appgallery.realname;

import android.content.Context;

import com.huawei.hmf.services.ModuleProvider;

public class RealNameDefine extends ModuleProvider {

    /**
     * 当前的context
     */
    private static Context mContext;
    /**
     * Returns null until initialize has run.
     */
    public static Context getmContext() {
        return mContext;
    }


    private static void setRealNameContext(Context context){
        mContext = context;
    }

    @Override
    public void initialize() {
        setRealNameContext(getContext());
    }
}

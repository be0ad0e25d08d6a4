/*
 * Saves the module's context when the module provider is initialized and hands it out statically;
 * getAppContext returns null until initialize has run.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.hmf.services.ModuleProvider;

public class AppContextProvider extends ModuleProvider {

    private static Context context;

    public static Context getAppContext() {
        return context;
    }

    private static void setContext(Context ctx) {
        context = ctx;
    }

    @Override
    public void initialize() {
        setContext(getContext());
    }
}

/*
 * Loads native libraries for the quick app framework. hbsv8 is routed through whichever module
 * DynModuleManager holds at call time, and every other library is loaded directly by the app.
 */
package com.huawei.quickgame.dynmodule;

import android.app.Application;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.adapter.IQASoLoaderAdapter;

public class DynSoLoaderImpl implements IQASoLoaderAdapter {

    private static final String TAG = "DynLoadSoLoaderImpl";

    @Override
    public void initLoader(Application application) {

    }

    @Override
    public void doLoad(String libName) {
        FastLogUtils.d(TAG, "doLoad " + libName);
        // doLoad and doLoadLibrary apply the same rule, so changing which libraries go to the
        // module means editing both.
        if ("hbsv8".equals(libName)) {
            DynModuleManager.getModule().loadLibrary(libName);
        } else {
            System.loadLibrary(libName);
        }
    }

    @Override
    public void doLoadLibrary(String libName) {
        FastLogUtils.d(TAG, "doLoadLibrary " + libName);
        if ("hbsv8".equals(libName)) {
            DynModuleManager.getModule().loadLibrary(libName);
        } else {
            System.loadLibrary(libName);
        }
    }
}

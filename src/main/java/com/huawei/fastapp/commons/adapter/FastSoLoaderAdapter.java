/*
 * Routes native-library loading through SoLoader. initLoader must run before either load method.
 * It initializes SoLoader and, when the running app is the host package, puts the app's own native
 * library directory first in the search order.
 */
package com.huawei.fastapp.commons.adapter;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.facebook.soloader.DirectorySoSource;
import com.facebook.soloader.SoLoader;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.adapter.IQASoLoaderAdapter;

import java.io.File;
import java.io.IOException;

/**
 * fastapp soloader adapter
 */
public final class FastSoLoaderAdapter implements IQASoLoaderAdapter {
    @Override
    public void doLoad(String libName) {
        SoLoader.loadLibrary(libName);
    }

    @Override
    public void doLoadLibrary(String libName) {
        SoLoader.loadLibrary(libName);
    }

    @Override
    public void initLoader(final Application context) {
        try {
            SoLoader.init(context.getApplicationContext(), false);
            ApplicationInfo ai = context.getApplicationInfo();
            // Without a package name there is nothing to compare with the host, so the prepend
            // step is skipped after init has already run.
            if (ai == null || TextUtils.isEmpty(ai.packageName)) {
                return;
            }
            String hostPkgName = QASDKManager.getInstance().getHostPackageName();
            if (ai.packageName.equals(hostPkgName)) {
                DirectorySoSource sourceFirst = new DirectorySoSource(new File(ai.nativeLibraryDir), 1);
                // Prepending puts this directory ahead of the sources set up by init.
                SoLoader.prependSoSource(sourceFirst);
            }
        } catch (IOException | IllegalStateException e) {
            // Either failure is logged and swallowed, so the caller gets no signal that
            // initialization failed.
            FastLogUtils.eF("soLoader", "load so file failed:" + e.getMessage());
        }
    }
}

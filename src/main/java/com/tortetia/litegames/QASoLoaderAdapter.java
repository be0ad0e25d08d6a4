/*
 * Connects the quick app framework's native library loading to SoLoader. Both load methods forward
 * the library name to SoLoader.loadLibrary. initLoader sets SoLoader up first. When the app is the
 * host package, it then also puts the app's native library directory at the front of SoLoader's
 * search sources.
 */
package com.tortetia.litegames;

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

public final class QASoLoaderAdapter implements IQASoLoaderAdapter {
    @Override
    public void doLoad(String libraryName) {
        SoLoader.loadLibrary(libraryName);
    }

    @Override
    public void doLoadLibrary(String libraryName) {
        SoLoader.loadLibrary(libraryName);
    }

    @Override
    public void initLoader(Application application) {
        SoLoader.init(application.getApplicationContext(), false);

        try {
            ApplicationInfo applicationInfo = application.getApplicationInfo();
            // Without application info or a package name, SoLoader stays initialized but no
            // directory source is added.
            if (applicationInfo == null || TextUtils.isEmpty(applicationInfo.packageName)) {
                return;
            }

            String hostPackageName = QASDKManager.getInstance().getHostPackageName();
            // Only when this app's package matches the host package reported by QASDKManager does
            // its own native library directory get searched first.
            if (applicationInfo.packageName.equals(hostPackageName)) {
                SoLoader.prependSoSource(new DirectorySoSource(new File(applicationInfo.nativeLibraryDir), 1));
            }
        } catch (IOException e) {
            // A failure to add the source is only logged, and initialization still counts as done
            // because SoLoader.init has already run.
            FastLogUtils.w("soLoader", "load so file failed:" + e.getMessage());
        }

    }
}

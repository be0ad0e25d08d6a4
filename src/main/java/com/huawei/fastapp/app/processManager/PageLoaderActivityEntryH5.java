/*
 * Runs PageLoaderActivity with the h5Key and keeps H5ActivityManager informed of this instance
 * from creation to destruction.
 */
package com.huawei.fastapp.app.processManager;

import android.os.Bundle;

import com.huawei.fastapp.app.PageLoaderActivity;
import com.huawei.fastapp.utils.ProcessUtils;

public class PageLoaderActivityEntryH5 extends PageLoaderActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        packageNameKey = ProcessUtils.h5Key;
        // Registered before super.onCreate, so the manager already knows the activity while the
        // base class starts.
        H5ActivityManager.getInstance().putActivity(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Passes both the package name and this instance, so the manager can tell this activity
        // apart from another one for the same package.
        H5ActivityManager.getInstance().removeActivityIfCurrent(getRpkPackageName(), this);
        super.onDestroy();
    }
}

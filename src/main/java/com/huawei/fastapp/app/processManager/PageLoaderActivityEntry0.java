/*
 * Runs PageLoaderActivity with packageNameKey set to ProcessUtils.launcher0Key.
 */
package com.huawei.fastapp.app.processManager;

import android.os.Bundle;

import com.huawei.fastapp.app.PageLoaderActivity;
import com.huawei.fastapp.utils.ProcessUtils;

public class PageLoaderActivityEntry0 extends PageLoaderActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base class already sees this key while it starts.
        packageNameKey = ProcessUtils.launcher0Key;
        super.onCreate(savedInstanceState);
    }
}

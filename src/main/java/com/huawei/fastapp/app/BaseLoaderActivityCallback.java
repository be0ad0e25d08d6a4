/*
 * Holds, in a public final field set once by the constructor, the loader activity this installer
 * callback belongs to; the class adds no other state or logic.
 */
package com.huawei.fastapp.app;

import com.tortetia.litegames.QuickAppInstaller;

/**
 * Installer callback bound to a loader activity.
 */
public final class BaseLoaderActivityCallback implements QuickAppInstaller.InstallCallback2 {
    public final BaseLoaderActivity activity;

    public BaseLoaderActivityCallback(BaseLoaderActivity activity) {
        this.activity = activity;
    }
}

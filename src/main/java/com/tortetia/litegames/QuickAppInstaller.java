/*
 * Contract for checking whether an app entry can be installed or launched in a Context, installing
 * it from an Intent with a callback, and exposing an AbstractMarker.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.app.bean.AppInfo2;

public interface QuickAppInstaller {
    boolean canInstall(AppEntry param1, Context param2);

    void install(Context param1, Intent param2, AppEntry param3, InstallCallback2 param4);

    boolean canLaunch(AppInfo2 param1, Context param2);

    AbstractMarker getInfo();

    /**
     * Declares no methods, so it only types the install callback argument.
     */
    public interface InstallCallback2 {
    }
}

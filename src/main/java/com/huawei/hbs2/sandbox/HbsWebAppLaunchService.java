/*
 * Declares an Android Service whose only behaviour is refusing binds, plus seven empty nested
 * subclasses that share it.
 */
package com.huawei.hbs2.sandbox;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class HbsWebAppLaunchService extends Service {
    @Override
    public @Nullable IBinder onBind(Intent intent) {
        // A null binder means bind requests get no interface to call.
        return null;
    }

    /**
     * Each subclass inherits onBind unchanged and differs only by class name.
     */
    public static class LauncherInstance0 extends HbsWebAppLaunchService {}

    public static class LauncherInstance1 extends HbsWebAppLaunchService {}

    public static class LauncherInstance2 extends HbsWebAppLaunchService {}

    public static class LauncherInstance3 extends HbsWebAppLaunchService {}

    public static class LauncherInstance4 extends HbsWebAppLaunchService {}

    public static class LauncherInstance5 extends HbsWebAppLaunchService {}

    public static class LauncherInstanceH5 extends HbsWebAppLaunchService {}

}

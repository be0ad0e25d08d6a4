// Stand-in for the device framework's ActivityManagerEx, answered from Android's own APIs: the
// activity last resumed in this app, whether a package is a game (its "game space"), the window
// mode of an activity (1 full screen, 102 multi-window) and the launch window mode of options.
package com.huawei.android.app;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class ActivityManagerEx {
    public static final int WINDOWING_MODE_FULLSCREEN = 1;
    public static final int WINDOWING_MODE_MULTI_WINDOW = 102;

    private static final Set<IHwActivityNotifierEx> NOTIFIERS = new HashSet<>();

    protected ActivityManagerEx() {
    }

    /** The activity that was resumed last in this app, or null. */
    public static ActivityInfo getLastResumedActivity() {
        Activity activity = DeviceContext.currentActivity();
        if (activity == null) {
            return null;
        }
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether the package is a game (its application category or game flag says so). */
    @SuppressWarnings("deprecation")
    public static boolean isInGameSpace(String packageName) {
        Application app = DeviceContext.application();
        if (app == null || packageName == null) {
            return false;
        }
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(packageName, 0);
            return info.category == ApplicationInfo.CATEGORY_GAME || (info.flags & ApplicationInfo.FLAG_IS_GAME) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getActivityWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode() ? WINDOWING_MODE_MULTI_WINDOW : WINDOWING_MODE_FULLSCREEN;
    }

    /** Asks that the activity launched with options opens in windowing mode (Android's own hidden setter). */
    public static void setLaunchWindowingMode(ActivityOptions options, int mode, Activity activity) {
        try {
            ActivityOptions.class.getMethod("setLaunchWindowingMode", int.class).invoke(options, mode);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w("ActivityManagerEx", "setLaunchWindowingMode unavailable: " + e.getClass().getSimpleName());
        }
    }

    public static void unregisterHwActivityNotifier(IHwActivityNotifierEx notifier) {
        synchronized (NOTIFIERS) {
            NOTIFIERS.remove(notifier);
        }
    }
}

package com.tortetia.litegames;

import android.app.Activity;

public class ActivityUtils {

    public static ActivityLifecycleHandler getActivityHost(Activity activity) {
        throw null;
    }

}

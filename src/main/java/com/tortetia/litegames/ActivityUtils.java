package com.tortetia.litegames;

import com.huawei.appmarket.service.export.check.CheckLifecycleListener;
import android.app.Activity;

public class ActivityUtils {

    public static CheckLifecycleListener getActivityHost(Activity activity) {
        throw null;
    }

    /**
     * Returns the activity itself while it can still be used, or null once it is null, finishing
     * or destroyed.
     */
    public static <T extends Activity> T getValidActivity(T activity) {
        return ActivityUtil.isActivityUnavailable(activity) ? null : activity;
    }

}

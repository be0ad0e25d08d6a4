package com.tortetia.litegames;

import com.huawei.appmarket.service.export.check.CheckLifecycleListener;
import android.app.Activity;

public class ActivityUtils {

    public static CheckLifecycleListener getActivityHost(Activity activity) {
        throw null;
    }

}

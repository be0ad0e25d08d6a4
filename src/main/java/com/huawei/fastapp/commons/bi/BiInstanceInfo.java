/*
 * Resolves the package name and page path of a framework instance, preferring what the instance
 * itself supplies and using defaults when it can't.
 */
package com.huawei.fastapp.commons.bi;

import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.QASDKInstance;

public class BiInstanceInfo {
    public static String resolvePackageName(QASDKInstance instance) {
        String pkg = "unknown";

        if (instance instanceof FastSDKInstance) {
            pkg = instance.getPackageName();
        }

        // The fallback runs only on the exact "unknown" value, so a null name from a
        // FastSDKInstance is returned as is; if the tracker has no current app either, "unknown"
        // is returned.
        if ("unknown".equals(pkg)) {
            ActivityTracker tracker = ActivityTracker.INSTANCE;
            if (tracker.getCurrentAppInfo() != null) {
                pkg = tracker.getCurrentAppInfo().getPackageName();
            }
        }

        return pkg;
    }

    public static String resolvePagePath(QASDKInstance instance) {
        if (instance instanceof FastSDKInstance) {
            if (instance.getActivityPageInfoSetter() != null) {
                return instance.getActivityPageInfoSetter().getPagePath();
            }
        }

        // Null for instances that aren't FastSDKInstance or have no page info setter.
        return null;
    }
}

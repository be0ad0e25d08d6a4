/*
 * Resolves the package name and page path of an SDK instance for reporting. It falls back to the
 * current app from ActivityTracker when no name can be taken from the instance.
 */
package com.huawei.fastapp.commons.bi;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.quickapp.framework.QASDKInstance;

public class BiHelper {
    private static final String UNKNOWN_PACKAGE_NAME = "unknown";

    public static String resolvePackageName(QASDKInstance instance) {

        String packageName = "";
        // A null instance or one that is not a FastSDKInstance fails this test and falls back to
        // "unknown".
        if (instance instanceof FastSDKInstance) {
            packageName = instance.getPackageName();
        } else {
            packageName = UNKNOWN_PACKAGE_NAME;
        }

        // This runs both for a non-Fast instance and for a Fast instance whose own name is
        // "unknown". If the tracker has no current app, "unknown" is returned.
        if (UNKNOWN_PACKAGE_NAME.equals(packageName) && ActivityTracker.INSTANCE.getCurrentAppInfo() != null) {
            packageName = ActivityTracker.INSTANCE.getCurrentAppInfo().getPackageName();
        }

        return packageName;
    }

    public static String resolvePagePath(QASDKInstance instance) {
        String pagePath = null;
        // Null is returned unless the instance is a FastSDKInstance with a page-info setter.
        if (instance instanceof FastSDKInstance && instance.getActivityPageInfoSetter() != null) {
            pagePath = instance.getActivityPageInfoSetter().getPagePath();
        }
        return pagePath;
    }
}

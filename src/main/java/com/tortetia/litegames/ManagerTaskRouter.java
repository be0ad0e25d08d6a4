/*
 * Decides whether to retry a manager task: maple equal to 2 uses TaskRetryPolicy, and any other
 * value uses RetryPolicy.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

public class ManagerTaskRouter {
    public static boolean routeTask(int i, ManagerTask managerTask) {
        return managerTask.maple == 2 ? TaskRetryPolicy.canRetryTask(i, managerTask) : RetryPolicy.shouldRetry(i, managerTask);
    }
}

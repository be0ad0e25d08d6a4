/*
 * Decides retry from a result code. A task with mode 2 is always retried; otherwise every code
 * except the nine listed values, such as -4 or -22, is retried.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

public class RetryPolicy {
    public static boolean shouldRetry(int code, ManagerTask task) {
        if (task.mode == 2) {
            return true;
        } else if (code != -4
                && code != -1000001
                && code != -115
                && code != -10010
                && code != -10009
                && code != -10011
                && code != -10012
                && code != -10013
                && code != -22
        ) {
            return true;
        } else {
            return false;
        }
    }
}

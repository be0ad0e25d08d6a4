/*
 * Decides whether a task may be retried: a task whose mode is 2 always may; otherwise status 5 and
 * five negative codes block the retry.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

public class TaskRetryPolicy {
    public static boolean canRetryTask(int status, ManagerTask task){
        if (task.mode == 2) {
            return true;
        }
        return !(status == 5 || status == -10010 || status == -10009 || status == -10011 || status == -10012 || status == -10013);
    }
}

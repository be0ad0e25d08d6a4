/*
 * String keys for startup timing: ALL_TASK_COST names the overall once-task and
 * START_ALL_TIME_COST is the event field in AppStartUpMonitor's report.
 */
package com.huawei.fastapp.app.profile;

public interface MonitoringTargets {
    String START_ALL_TIME_COST = "startAllTimeCost";
    String QUERY_REMOTE = "QueryRemote";
    String QUERY_APP_INFO = "QueryAppInfo";
    String RPK_DOWNLOAD = "RpkDownload";
    String RPK_UNZIP = "RpkUnzip";
    String ALL_TASK_COST = "AllTaskCost";
    String RPK_LOAD = "RpkLoad";
    String RPK_CANCELED = "RpkCanceled";
    String RENDER = "Render";
    String ACTIVITY_CREATE = "ActivityCreate";
}

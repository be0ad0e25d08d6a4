/*
 * Contract of the download manager. It is set up through init with a Context and through setters
 * for disk space, handler, headers, speed limit, statistics reporter, timeout and Wi-Fi-only mode.
 * It adds, finds, cancels and removes tasks and updates their state by task or session id. start
 * and isRunning control and report whether it runs.
 */
package com.huawei.appgallery.downloadengine.api;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.Map;

public interface IDownloadManager {

    void addTask(SessionDownloadTask sessionTask);

    void cancelTask(long sessionId);

    SessionDownloadTask findTask(long sessionId);

    List<SessionDownloadTask> getTasks();

    void init(Context context);

    boolean isRunning();

    void removeTask(SessionDownloadTask sessionTask);

    void setDiskSpaceProvider(DiskSpaceProvider diskSpaceProvider);

    void setHandler(Handler handler);

    void setHeaders(Map<String, String> headerMap);

    void setSpeedLimit(long speedLimit);

    void setStatisticsReporter(StatisticsReporter reporter);

    void setTimeout(long millSeconds);

    void setWifiOnly(boolean wifiOnly);

    void start();

    void updateTaskState(long sessionId, int state);
}

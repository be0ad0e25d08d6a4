/*
 * Implements the public download engine service by forwarding every call to the DownloadManager2
 * singleton. It keeps no state of its own, so each call's ordering and threading rules are
 * whatever DownloadManager2 applies.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.os.Handler;

import com.huawei.appgallery.downloadengine.api.DiskSpaceProvider;
import com.huawei.appgallery.downloadengine.api.DownloadEngineService;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.StatisticsReporter;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.List;
import java.util.Map;

/**
 * The annotation's uri names DownloadEngineService as the interface this class is published under.
 */
@ApiDefine(uri = DownloadEngineService.class)
public class DownloadEngineServiceImpl implements DownloadEngineService {
    @Override
    public void addTask(SessionDownloadTask sessionDownloadTask) {
        // Adding a task goes through the manager's reserveTask, not a method named add.
        DownloadManager2.getInstance().reserveTask(sessionDownloadTask);
    }

    @Override
    public void removeTask(SessionDownloadTask sessionDownloadTask) {
        DownloadManager2.getInstance().removeTask(sessionDownloadTask);
    }

    @Override
    public void cancelTask(long sessionId) {
        // Cancelling by session id uses the manager's silent cancel variant.
        DownloadManager2.getInstance().cancelTaskSilently(sessionId);
    }

    @Override
    public void deleteTask(long sessionId) {
        DownloadManager2.getInstance().deleteTask(sessionId);
    }

    @Override
    public SessionDownloadTask findTask(long sessionId) {
        return DownloadManager2.getInstance().findTask(sessionId);
    }

    @Override
    public List<SessionDownloadTask> getTasks() {
        return DownloadManager2.getInstance().getTasks();
    }

    @Override
    public boolean isRunning() {
        return DownloadManager2.getInstance().isDownloading();
    }

    @Override
    public void pauseTask(long sessionId, int resetStatus) {
        DownloadManager2.getInstance().pauseTask(sessionId, resetStatus);
    }

    @Override
    public void resumeTask(long sessionId) {
        DownloadManager2.getInstance().resumeTask(sessionId);
    }

    @Override
    public void setHeader(Map<String, String> header) {
        // The caller's header map is handed to the manager as policy parameters.
        DownloadManager2.getInstance().applyPolicyParams(header);
    }

    @Override
    public void start() {
        // Starting the engine only registers task types with the manager.
        DownloadManager2.getInstance().registerTaskTypes();
    }

    @Override
    public void setWifiOnly(boolean enable) {
        DownloadManager2.getInstance().setWifiOnly(enable);
    }

    @Override
    public void setStatisticsReporter(StatisticsReporter reporter) {
        // The statistics reporter is registered as an observer of the manager.
        DownloadManager2.getInstance().addObserver(reporter);
    }

    @Override
    public void setDiskSpaceProvider(DiskSpaceProvider spaceProvider) {
        // The disk space provider becomes the manager's listener.
        DownloadManager2.getInstance().setListener(spaceProvider);
    }

    @Override
    public void init(Context context) {
        DownloadManager2.getInstance().init(context);
    }

    @Override
    public void setHandler(Handler handler) {
        DownloadManager2.getInstance().setHandler(handler);
    }
}

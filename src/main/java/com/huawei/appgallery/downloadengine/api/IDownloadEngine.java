/*
 * Control surface of the download engine. Callers hand it a Context and an OkHttpClient through
 * init and may plug in a CDN reporter, disk-space provider, download parameters, Handler and
 * policy map. Tasks are queued or reserved as SessionDownloadTask objects and afterwards addressed
 * by session id to pause, resume, cancel or look them up.
 */
package com.huawei.appgallery.downloadengine.api;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public interface IDownloadEngine {
    void cancelTask(long sessionId);

    void cancelTaskBySilent(long sessionId);

    void enqueueTask(SessionDownloadTask sessionDownloadTask);

    List<SessionDownloadTask> getAllTask();

    SessionDownloadTask getTask(long sessionId);

    boolean hasDownloadingTask();

    void init(Context context, OkHttpClient okHttpClient);

    void initDataBase();

    void pauseTask(long sessionId);

    void pauseTask(long sessionId, int pauseType);

    void reserveTask(SessionDownloadTask sessionDownloadTask);

    void resumeTask(long sessionId);

    void setCdnDownloadReporter(ICdnDownloadReporter iCdnDownloadReporter);

    void setDiskPolicy(DiskSpaceProvider diskSpacePolicy);

    void setDownloadParams(DownloadParams downloadParams);

    void setHandler(Handler handler);

    void setNeedCdnReport(boolean needCdnReport);

    void setPolicyParams(Map<String, String> policyParams);
}

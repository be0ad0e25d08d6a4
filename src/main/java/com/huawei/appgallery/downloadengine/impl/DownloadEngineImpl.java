/*
 * Gives callers one IDownloadEngine entry point by forwarding each call, with its arguments
 * unchanged, to the DownloadManager singleton and returning that result where there is one. This
 * class keeps no state of its own. Task queues, callbacks, policies and database setup all live in
 * the shared manager, so any instance of this class acts on the same downloads.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.os.Handler;

import com.huawei.appgallery.downloadengine.api.DiskSpaceProvider;
import com.huawei.appgallery.downloadengine.api.DownloadParams;
import com.huawei.appgallery.downloadengine.api.ICdnDownloadReporter;
import com.huawei.appgallery.downloadengine.api.IDownloadEngine;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The annotation ties this class to the IDownloadEngine interface as its implementation.
 */
@ApiDefine(uri=IDownloadEngine.class)
public class DownloadEngineImpl
  implements IDownloadEngine
{
  /**
   * The manager alone decides how a cancel differs from the silent variant below.
   */
  public void cancelTask(long taskId)
  {
    DownloadManager.getInstance().cancelTask(taskId);
  }
  
  public void cancelTaskBySilent(long taskId)
  {
    DownloadManager.getInstance().cancelTaskBySilent(taskId);
  }
  
  public void enqueueTask(SessionDownloadTask task)
  {
    DownloadManager.getInstance().enqueueTask(task);
  }
  
  public List<SessionDownloadTask> getAllTask()
  {
    return DownloadManager.getInstance().getAllTask();
  }
  
  public SessionDownloadTask getTask(long taskId)
  {
    return DownloadManager.getInstance().getTask(taskId);
  }
  
  public boolean hasDownloadingTask()
  {
    return DownloadManager.getInstance().hasDownloadingTask();
  }
  
  /**
   * The context and HTTP client go straight to the manager, which performs the actual network
   * transfers.
   */
  public void init(Context context, OkHttpClient client)
  {
    DownloadManager.getInstance().init(context, client);
  }
  
  public void initDataBase()
  {
    DownloadManager.getInstance().initDataBase();
  }
  
  /**
   * This overload passes no reason, so the pause reason is whatever the manager chooses by
   * default.
   */
  public void pauseTask(long taskId)
  {
    DownloadManager.getInstance().pauseTask(taskId);
  }
  
  /**
   * The reason code is forwarded as given, with no range check here.
   */
  public void pauseTask(long taskId, int reason)
  {
    DownloadManager.getInstance().pauseTask(taskId, reason);
  }
  
  public void reserveTask(SessionDownloadTask task)
  {
    DownloadManager.getInstance().reserveTask(task);
  }
  
  public void resumeTask(long taskId)
  {
    DownloadManager.getInstance().resumeTask(taskId);
  }
  
  public void setCdnDownloadReporter(ICdnDownloadReporter reporter)
  {
    DownloadManager.getInstance().setCdnDownloadReporter(reporter);
  }
  
  public void setDiskPolicy(DiskSpaceProvider policy)
  {
    DownloadManager.getInstance().setDiskPolicy(policy);
  }
  
  public void setDownloadParams(DownloadParams params)
  {
    DownloadManager.getInstance().setDownloadParams(params);
  }
  
  /**
   * The handler is stored on the shared manager, so the last caller to set it replaces it for
   * every download.
   */
  public void setHandler(Handler handler)
  {
    DownloadManager.getInstance().setHandler(handler);
  }
  
  public void setNeedCdnReport(boolean needCdnReport)
  {
    DownloadManager.getInstance().setNeedCdnReport(needCdnReport);
  }
  
  public void setPolicyParams(Map<String, String> params)
  {
    DownloadManager.getInstance().setPolicyParams(params);
  }
}

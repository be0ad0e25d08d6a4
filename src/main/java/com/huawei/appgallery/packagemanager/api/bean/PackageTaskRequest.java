/*
 * Request bean for package-level operations that carry no apk files; PackageInstallerImpl turns it
 * into an uninstall task or an install-existing-package task. A Builder2 collects package name,
 * app id, version code, flag, priority, handler, extra and the silent flag. Its build() copies
 * them onto a new request with a fresh TaskIdGenerator id.
 */
package com.huawei.appgallery.packagemanager.api.bean;

import android.os.Handler;

import com.huawei.appgallery.packagemanager.api.callback.TaskStatusListener;
import com.tortetia.litegames.TaskIdGenerator;

import java.util.ArrayList;
import java.util.List;

public class PackageTaskRequest extends TaskInfo2
{
  /**
   * Starts as an empty list rather than null, so readers can iterate it without a check; build()
   * replaces it with a copy when the builder's list is non-null.
   */
  List<String> splitNames = new ArrayList();

  boolean silent = false;

  private PackageTaskRequest()
  {
  }

  public static final class Builder2 {
    private String packageName;

    private int versionCode;

    private String appId;

    private int flag;

    private Object extra;

    private TaskStatusListener callback;

    /**
     * Sets the builder's own silent field declared below, not the request's; build() copies it
     * over later.
     */
    public PackageTaskRequest.Builder2 setSilent(boolean paramBoolean) {
      this.silent = paramBoolean;
      return this; } 
    private List<String> splitNames = new ArrayList();

    private Handler handler;

    private TaskPriority priority = TaskPriority.NORMAL;

    private boolean silent = false;

    public Builder2 setPackageName(String paramString)
    {
      this.packageName = paramString;
      return this;
    }

    public Builder2 setExtra(Object paramObject) {
      this.extra = paramObject;
      return this;
    }

    public Builder2 setVersionCode(int versionCode) {
      this.versionCode = versionCode;
      return this;
    }

    public Builder2 setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder2 setFlag(int paramInt) {
      this.flag = paramInt;
      return this;
    }

    public Builder2 setPriority(TaskPriority paramTaskPriority) {
      this.priority = paramTaskPriority;

      return this;
    }

    public Builder2 setHandler(Handler paramHandler)
    {
      this.handler = paramHandler;
      return this;
    }

    public PackageTaskRequest build() {
      PackageTaskRequest packageTaskInfo = new PackageTaskRequest();

      packageTaskInfo.packageName = this.packageName;
      packageTaskInfo.versionCode = this.versionCode;
      packageTaskInfo.appId = this.appId;
      packageTaskInfo.flag = this.flag;
      // Every build() takes a new id, so one builder yields tasks with distinct ids.
      packageTaskInfo.taskId = TaskIdGenerator.nextId();

      // The request gets a copy, so it does not share its split list with the builder.
      if (this.splitNames != null) {
        packageTaskInfo.splitNames = new ArrayList(this.splitNames);
      }
      packageTaskInfo.taskPriority = this.priority;
      packageTaskInfo.silent = this.silent;
      packageTaskInfo.extra = this.extra;
      packageTaskInfo.callback = this.callback;
      packageTaskInfo.handler = this.handler;

      return packageTaskInfo;
    }
  }
}

/*
 * Holds the task id, persistent task id, launch Intent, resolved activity and package name of one
 * task, plus a loaded flag; only the flag can change after construction. The no-argument
 * constructor builds an empty placeholder with ids of -1 and null references, which isNull()
 * recognises.
 */
package com.huawei.appmarket.framework.util;

import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * 运行中的task封装类
 *
 */
public final class TaskDescription {

    /**
     * Application包名
     */
    final String packageName;

    /**
     * 跳转的Intent
     */
    public final Intent intent;

    /**
     * 跳转到的Activity信息
     */
    final ResolveInfo resolveInfo;

    /**
     * 任务id
     */
    public final int taskId;

    /**
     * 持久化任务id
     */
    final int persistentTaskId;

    /**
     * 是否已加载完毕
     */
    private boolean mLoaded;

    public TaskDescription() {
        resolveInfo = null;
        intent = null;
        taskId = -1;
        persistentTaskId = -1;
        packageName = null;
    }

    public TaskDescription(int taskId, int persistentTaskId, ResolveInfo resolveInfo,
                           Intent intent, String packageName) {
        this.resolveInfo = resolveInfo;
        this.intent = intent;
        this.taskId = taskId;
        this.persistentTaskId = persistentTaskId;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPersistentTaskId() {
        return persistentTaskId;
    }

    /**
     * 是否加载完毕
     *
     * @return true加载完毕，false还没加载完毕
     */
    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * 设置是否加载完毕
     *
     * @param isLoaded true加载完毕，false还没加载完毕
     */
    public void setLoaded(boolean isLoaded) {
        // mLoaded starts false under both constructors and changes only through this setter.
        mLoaded = isLoaded;
    }

    /**
     * Only resolveInfo is checked, so an object built with the full constructor but a null
     * resolveInfo also counts as empty.
     */
    public boolean isNull() {
        return resolveInfo == null;
    }

}

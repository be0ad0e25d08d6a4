/*
 * Exposes the package manager API as one shared service. Task lookup, creation, listing and
 * removal are passed to the PackageTaskManager singleton. Callbacks, the listener and delete
 * policies are kept in static fields, so every instance reads and writes the same values, and each
 * setter replaces what was stored before. The static getters give other code a non-null comparator
 * and delete policy by falling back to default implementations.
 */
package com.huawei.appgallery.packagemanager.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.api.callback.CancelCheck;
import com.huawei.appgallery.packagemanager.api.callback.IDeleteApkPolicy;
import com.huawei.appgallery.packagemanager.api.callback.InstallCallback2;
import com.huawei.appgallery.packagemanager.api.callback.ResultCallback2;
import com.huawei.appgallery.packagemanager.api.callback.PackageActivityCallback;
import com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.tortetia.litegames.PackageManagerApi;
import com.tortetia.litegames.TaskIndexComparator;
import com.tortetia.litegames.TimestampHolder;
import com.tortetia.litegames.DeleteApkPolicyImpl;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@Singleton
@ApiDefine(uri = PackageManagerApi.class)
public class PackageManagerImpl implements PackageManagerApi {
    private static Comparator<ManagerTask> taskComparator;
    public static InstallCallback2 resultCallback;
    public static ResultCallback2 downloadCallback;
    public static PackageActivityCallback taskCallback;
    private static IDeleteApkPolicy deleteApkPolicy;
    private static ConcurrentHashMap<Integer, IDeleteApkPolicy> deleteApkPolicyMap =
            new ConcurrentHashMap();
    private static CancelCheck callbackListener;

    public static Comparator<ManagerTask> getTaskComparator() {
        // While the field is null, each call builds a new TaskIndexComparator instead of reusing
        // one.
        return taskComparator == null ? new TaskIndexComparator() : taskComparator;
    }

    public static CancelCheck getCallbackListener() {
        return callbackListener;
    }

    @NonNull
    public static IDeleteApkPolicy getDefaultDeleteApkPolicy() {
        return deleteApkPolicy == null ? new DeleteApkPolicyImpl() : deleteApkPolicy;
    }

    @NonNull
    public static IDeleteApkPolicy getDeleteApkPolicy(int installMode) {
        // The int mode is boxed for the map lookup, and any mode with no entry gets a new
        // DeleteApkPolicyImpl.
        IDeleteApkPolicy policy = deleteApkPolicyMap.get(installMode);
        return policy == null ? new DeleteApkPolicyImpl() : policy;
    }


    @Override
    public void registerListener(InstallCallback2 resultCallback) {
        // This writes the static field through this, so the callback registered last is the one
        // every instance sees.
        this.resultCallback = resultCallback;
    }

    @Override
    public TaskStatus getTaskInfo(String sessionId) {
        ManagerTask info = PackageTaskManager.getInstance().findTask(sessionId);
        // A session id with no matching task reports NOT_HANDLER rather than null.
        return info != null ? info.status : TaskStatus.NOT_HANDLER;
    }

    @Override
    public void setDeletePolicy(IDeleteApkPolicy policy) {
        deleteApkPolicy = policy;
    }


    @Override
    public ManagerTask createTask(String packageName, ProcessType processType) {
        return PackageTaskManager.getInstance().createTask(packageName,processType);
    }

    @Override
    public void addTaskListener(CancelCheck listener) {
        // Only one listener is held; a second call replaces the first, and getCallbackListener
        // returns null until one is set.
        callbackListener = listener;
    }

    @Override
    public List<ManagerTask> getManagerTasks(Context context) {
        return PackageTaskManager.getInstance().getAllUninstalledTasks();
    }

    @Override
    public void removePackage(Context context, String packageName) {
        PackageTaskManager.getInstance().removeUninstalledTask(context, packageName);
    }

    @Override
    public long getTaskCount() {
        // Returns the value kept by the TimestampHolder singleton, not a count taken from the task
        // list.
        return TimestampHolder.getInstance().getTimestamp();
    }

}

/*
 * Package manager delete policy that allows deletion both normally and on error; after a failed
 * delete it defers to ManagerTaskRouter with the failure code and the task.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.callback.IDeleteApkPolicy;

public class DeleteApkPolicyImpl implements IDeleteApkPolicy {
    private boolean toDelete(int code, ManagerTask managerTask) {
        return ManagerTaskRouter.routeTask(code, managerTask);
    }

    @Override
    public boolean canDelete(@NonNull com.huawei.appgallery.packagemanager.api.bean.ManagerTask managerTask) {
        return true;
    }

    @Override
    public boolean onDeleteFailed(int code, @NonNull com.huawei.appgallery.packagemanager.api.bean.ManagerTask managerTask) {
        // The result comes straight from ManagerTaskRouter.routeTask, while canDelete and
        // canDeleteOnError ignore their task and code.
        return toDelete(code, managerTask);
    }

    @Override
    public boolean canDeleteOnError(@NonNull com.huawei.appgallery.packagemanager.api.bean.ManagerTask managerTask, int code) {
        return true;
    }
}

/*
 * Moves the handling of one install result off the calling thread. start builds an instance and
 * executes it, and doInBackground finds the package's INSTALL or INSTALL_EXISTING_PKG task and
 * hands the result to a dealer. Tasks whose maple field is 2 go to HarmonyInstalledDealer. Every
 * other task goes to BaseInstalledDealer, which is the only dealer that receives the change-path
 * flag.
 */
package com.huawei.appgallery.packagemanager.impl.install.control;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager;

public final class InstallDealAsyncTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private final String packageName;
    private final int installType;
    private long taskId;
    private int installFlag;
    private boolean changePath;

    /**
     * @param context        上下文对象
     * @param packageName    packageName
     * @param installType    installType
     * @param taskId         taskId
     * @param installFlag    installFlag
     * @param changeBackPath 是否切换安装路径
     */
    private InstallDealAsyncTask(Context context, String packageName, int installType, long taskId, int installFlag, boolean changeBackPath) {
        // Only the application context is kept, so an Activity passed in as the context is not
        // held by the background work.
        this.context = context.getApplicationContext();
        this.packageName = packageName;
        this.installType = installType;
        this.taskId = taskId;
        this.installFlag = installFlag;
        this.changePath = changeBackPath;
    }

    public static void start(Context context, String packageName, int installType, long taskId, int installFlag, boolean changeBackPath) {
        InstallDealAsyncTask asyncTask = new InstallDealAsyncTask(context, packageName, installType, taskId, installFlag, changeBackPath);

        asyncTask.execute(new Void[0]);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        ManagerTask task = PackageTaskManager.getInstance().getTask(packageName, ProcessType.INSTALL, ProcessType.INSTALL_EXISTING_PKG);
        // With no matching task there is nothing to update, so the run ends without creating a
        // dealer.
        if (task == null) {
            return null;
        } else {
            // updateTime receives the milliseconds elapsed since createTime. For example, a task
            // created at 1000 and handled at 4500 gets 3500. A createTime of 0 leaves updateTime
            // unchanged.
            if (task.createTime != 0L) {
                task.updateTime = System.currentTimeMillis() - task.createTime;
            }
            if (task.maple == 2) {
                HarmonyInstalledDealer harmonyInstalledDealer = new HarmonyInstalledDealer(context, packageName, installType, taskId, installFlag);
                harmonyInstalledDealer.dealTask();
            } else {
                BaseInstalledDealer installedDealer = new BaseInstalledDealer(context, packageName, installType, taskId, installFlag, changePath);
                installedDealer.dealInstalled();
            }

            return null;
        }
    }
}

/*
 * Record for one package install or uninstall task. The fields marked @EnableDatabase map to
 * columns of the ManagerTask table, and the two list fields name InstallApkTypeProcess and
 * ListStringTypeProcess as their converters. Unmarked fields such as update, runningForeground and
 * the conflicting ones carry no column mapping. Instances come from three factories: fromTaskInfo
 * for an InstallRequest, fromSplitTaskInfo for a PackageTaskRequest, and copyTask for duplicating
 * an existing task.
 */
package com.huawei.appgallery.packagemanager.api.bean;

import com.huawei.appgallery.datastorage.database.EnableDatabase;

import java.util.List;

public class ManagerTask extends BaseManageTask {
    @EnableDatabase(getProcess = InstallApkTypeProcess.class)
    public List<InstallRequest.ApkInfo> apkInfos;
    @EnableDatabase
    public String appId;
    public String conflictingAppName = "";
    public String conflictingMessage = "";
    public String conflictingPkg = "";
    @EnableDatabase
    public int flag;
    @EnableDatabase(getProcess = ListStringTypeProcess.class)
    public List<String> forbidComponent;
    public Object extra;
    public String extraInfo = "";
    @EnableDatabase
    public int maple;
    @EnableDatabase
    public int mode;
    public boolean needRetry;
    @EnableDatabase
    public String obbFileNames;
    public String installerPkg;
    @EnableDatabase
    public String packageName;
    @EnableDatabase
    public int packingType;
    @EnableDatabase(getProcess = ListStringTypeProcess.class)
    public List<String> splitNames;
    @EnableDatabase
    public long taskId;
    @EnableDatabase
    public int taskIndex;
    @EnableDatabase
    public TaskPriority taskPriority;
    public boolean runningForeground = false;
    @EnableDatabase
    public int versionCode;
    public boolean update = false;
    public int lastInstallType = -1;
    /** Whether the app is opened once its install completes. */
    public boolean autoLaunch = false;
    public long updateTime = 0;
    @EnableDatabase
    public ProcessType processType = ProcessType.INSTALL;
    @EnableDatabase
    public TaskStatus status = TaskStatus.NOT_HANDLER;
    @EnableDatabase
    public boolean uninstallForAllUser = false;

    /**
     * Protected, so code outside the package and its subclasses has to use the static factories.
     */
    protected ManagerTask() {
    }

    /**
     * Copies only the stored identity and request fields. apkInfos, forbidComponent, extra and
     * taskPriority are shared by reference, so changing a list on the copy changes the original's
     * list too. status, splitNames, uninstallForAllUser, callback, handler and the in-memory flags
     * are not copied and keep their defaults, so a copy starts at NOT_HANDLER.
     */
    public static ManagerTask copyTask(ManagerTask managerTask) {
        ManagerTask managerTask2 = new ManagerTask();
        managerTask2.taskIndex = managerTask.taskIndex;
        managerTask2.taskId = managerTask.taskId;
        managerTask2.packageName = managerTask.packageName;
        managerTask2.appId = managerTask.appId;
        managerTask2.versionCode = managerTask.versionCode;
        managerTask2.apkInfos = managerTask.apkInfos;
        managerTask2.extra = managerTask.extra;
        managerTask2.processType = managerTask.processType;
        managerTask2.mode = managerTask.mode;
        managerTask2.flag = managerTask.flag;
        managerTask2.taskPriority = managerTask.taskPriority;
        managerTask2.obbFileNames = managerTask.obbFileNames;
        managerTask2.packingType = managerTask.packingType;
        managerTask2.maple = managerTask.maple;
        managerTask2.forbidComponent = managerTask.forbidComponent;
        return managerTask2;
    }

    /**
     * Maps an install request. splitNames and uninstallForAllUser stay at their defaults, and
     * processType stays INSTALL.
     */
    public static ManagerTask fromTaskInfo(InstallRequest installRequest) {
        ManagerTask managerTask = new ManagerTask();
        managerTask.taskId = installRequest.taskId;
        managerTask.packageName = installRequest.packageName;
        managerTask.appId = installRequest.appId;
        managerTask.versionCode = installRequest.versionCode;
        managerTask.flag = installRequest.flag;
        managerTask.apkInfos = installRequest.apkInfos;
        managerTask.extra = installRequest.extra;
        managerTask.taskPriority = installRequest.taskPriority;
        managerTask.callback = installRequest.callback;
        managerTask.handler = installRequest.handler;
        managerTask.obbFileNames = installRequest.obbFileNames;
        managerTask.packingType = installRequest.packingType;
        managerTask.maple = installRequest.maple;
        managerTask.forbidComponent = installRequest.forbidComponent;
        // Here the request's silent flag becomes needRetry, while fromSplitTaskInfo stores the
        // same flag as uninstallForAllUser.
        managerTask.needRetry = installRequest.silent;
        return managerTask;
    }

    /**
     * Maps a split request. apkInfos, obbFileNames, packingType, maple and forbidComponent stay
     * unset, and processType keeps the INSTALL default unless it is set afterwards.
     */
    public static ManagerTask fromSplitTaskInfo(PackageTaskRequest packageTaskRequest) {
        ManagerTask managerTask = new ManagerTask();
        managerTask.taskId = packageTaskRequest.taskId;
        managerTask.packageName = packageTaskRequest.packageName;
        managerTask.appId = packageTaskRequest.appId;
        managerTask.versionCode = packageTaskRequest.versionCode;
        managerTask.flag = packageTaskRequest.flag;
        managerTask.splitNames = packageTaskRequest.splitNames;
        managerTask.uninstallForAllUser = packageTaskRequest.silent;
        managerTask.extra = packageTaskRequest.extra;
        managerTask.taskPriority = packageTaskRequest.taskPriority;
        managerTask.callback = packageTaskRequest.callback;
        managerTask.handler = packageTaskRequest.handler;
        return managerTask;
    }

    @Override // com.huawei.appgallery.datastorage.database.RecordBean
    public String getDefaultTableName() {
        return "ManagerTask";
    }

    @Override
    public String toString() {
        // Leaves out appId, mode, taskPriority, extra, needRetry, autoLaunch and the time fields,
        // among others.
        return "ManagerTask{taskIndex=" + this.taskIndex + ", taskId=" + this.taskId + ", packageName='" + this.packageName + '\'' + ", versionCode=" + this.versionCode + ", apkInfos=" + this.apkInfos + ", splitNames=" + this.splitNames + ", status=" + this.status + ", update=" + this.update + ", runningForeground=" + this.runningForeground + ", lastInstallType=" + this.lastInstallType + ", processType=" + this.processType + ", installerPkg='" + this.installerPkg + '\'' + ", conflictingPkg='" + this.conflictingPkg + '\'' + ", conflictingAppName='" + this.conflictingAppName + '\'' + ", conflictingMessage='" + this.conflictingMessage + '\'' + ", flag=" + this.flag + ", uninstallForAllUser=" + this.uninstallForAllUser + ", errorRetry=" + this.errorRetry + ", disableProfile=" + this.disableProfile + ", retryBackupPath=" + this.retryBackupPath + ", obbFileNames=" + this.obbFileNames + ", packingType=" + this.packingType + ", maple=" + this.maple + ", forbidComponent=" + this.forbidComponent + '}';
    }
}

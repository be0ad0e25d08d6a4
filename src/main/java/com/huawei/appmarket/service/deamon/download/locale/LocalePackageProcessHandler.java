/*
 * Handles package-manager status messages for locale-change installs on the main thread.
 * handleMessage takes a ManagerTask from the message object and a status type from arg1. Type 4
 * goes to success handling and type 5 to failure handling, and both act only when the task's extra
 * is a LocaleChangeTask. Either path deletes the stored task rows through LocaleChangeDao, then
 * reports the outcome to the server once per distinct feature name among the task's split tasks.
 * arg2 is passed on as the report code.
 */
package com.huawei.appmarket.service.deamon.download.locale;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.foundation.store.bean.splitinstall.BundleInstallResultCallBack;
import com.huawei.appgallery.foundation.store.bean.splitinstall.BundleInstallResultReportReqBean;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;

import java.util.ArrayList;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class LocalePackageProcessHandler extends Handler {

    /**
     * Shared instance bound to the application's main looper, so its messages are handled on the
     * UI thread.
     */
    public static final Handler mainHandler = new LocalePackageProcessHandler(
            ApplicationWrapper.getInstance().getContext().getMainLooper());

    public LocalePackageProcessHandler(Looper looper){
        super(looper);
    }

    private void handleInstallSuccess(Message message, ManagerTask task){
        Object extra = task.extra;
        if (extra instanceof LocaleChangeTask) {
            int versionCode = message.arg2;
            LocaleChangeTask downloadTask = (LocaleChangeTask) extra;
            // The stored rows are deleted before the report is sent, so they are gone whatever the
            // report's outcome.
            LocaleChangeDao.getInstance().deleteTask(downloadTask);
            reportInstallResult(downloadTask, versionCode, 1);
        }
    }

    private void handleInstallFailure(Message message, ManagerTask task){
        Object extra = task.extra;
        if (extra instanceof LocaleChangeTask) {
            LocaleChangeTask downloadTask = (LocaleChangeTask) extra;
            // On failure, arg2 carries the error code that becomes the report's reason string.
            int errorCode = message.arg2;
            LocaleChangeDao.getInstance().deleteTask(downloadTask);
            reportInstallResult(downloadTask, errorCode, 0);
        }
    }

    /**
     * result is 1 for success and 0 for failure. The reason field is set only when result is 0.
     */
    private void reportInstallResult(SessionDownloadTask downloadTask, int code , int result){
        BundleInstallResultCallBack callBack = new BundleInstallResultCallBack(false);
        BundleInstallResultReportReqBean reportReqBean = new BundleInstallResultReportReqBean();
        reportReqBean.setInstallType(1);
        reportReqBean.setPkgName(downloadTask.getPackageName());
        if(result == 0){
            reportReqBean.setReason(String.valueOf(code));
        }
        reportReqBean.setResult(result);
        reportReqBean.setTaskId(downloadTask.getSessionId() + "");
        // The version code comes from the download task, not from the message.
        reportReqBean.setVersionCode(downloadTask.getVersionCode());

        List<String> featureNameLst = new ArrayList<>();

        // The single request bean is reused: its feature name and target are overwritten on every
        // pass, and a request is sent only on the first occurrence of each name. For example,
        // splits A/t1, A/t2 and B/t3 send requests right after setting A/t1 and after setting
        // B/t3.
        for(SplitTask task: downloadTask.getSplitTasks()){
            String featureName = task.getFeatureName();

            reportReqBean.setFeatureName(featureName);
            reportReqBean.setFeatureTarget(task.getTarget());

            // report each feature only once
            if (!featureNameLst.contains(featureName)) {
                featureNameLst.add(featureName);
                ServerAgent.invokeServer(reportReqBean, callBack);
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        Object obj = message.obj;
        // Messages whose obj is not a ManagerTask, including a null obj, are ignored.
        if (obj instanceof ManagerTask == false) {
            return;
        }
        ManagerTask managerTask = (ManagerTask)obj;
        int type = message.arg1;

        AppLogger2.logInfo("LocalePackageProcessHandler", "LocalePackageProcessHandler status view type:" + type +",pkg:"+managerTask.packageName);

        // Any other status type is only logged.
        switch (type){
            case 4 :
                handleInstallSuccess(message, managerTask);
                break;
            case 5 :
                handleInstallFailure(message, managerTask);
                break;
        }
    }
}

/*
 * Hands a downloaded task to the package manager module for installing and relays the outcome to a
 * ThirdAppTaskListener. installWithPackageManager looks up the installer and builds an install
 * request from the task and its split files. It registers an OperationCallback, whose onFinish
 * turns package manager state codes into listener calls.
 */
package com.huawei.appmarket.service.thirdappdl;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.packagemanager.api.IPackageInstaller;
import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.TaskPriority;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.tortetia.litegames.InstallUtils;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.packagemanager.api.callback.TaskStatusListener;

public class ThirdAppInstaller {

    private static final String TAG = "ThirdAppInstaller";

    /**
     * Adapter from package manager task status to ThirdAppTaskListener; progress is ignored, and
     * every report, even install start, comes through onFinish.
     */
    public static class OperationCallback implements TaskStatusListener {

        private ThirdAppTaskListener listener;

        public OperationCallback(ThirdAppTaskListener l) {
            listener = l;
        }

        @Override
        public void onProgress(ManagerTask task, int state, int errCode) {
        }

        @Override
        public void onFinish(ManagerTask task, int state, int errCode) {
            // With no listener the event is logged and dropped.
            if (listener == null) {
                AppLogger2.logError(TAG, "install  OperationCallback " +
                        "error , mListener is null");
                return;
            }
            String packageName = task.packageName;

            // State 1 maps to install start, 5 to success, 4 and 12 to failure with errCode, and
            // 13 forwards the whole task; any other state is only logged.
            switch (state) {
                case 1: {
                    listener.onInstallStart(packageName);
                    break;
                }
                case 5: {
                    listener.onInstallSuccess(packageName);
                    break;
                }
                case 4:
                case 12: {
                    listener.onInstallFailed(packageName, errCode);
                    break;
                }
                case 13: {
                    listener.onTaskStatusChanged(task);
                    break;
                }
                default: {
                    AppLogger2.logInfo(TAG, "unhandler the type");
                    break;
                }
            }

        }

    }

    /**
     * Installs a downloaded task through the package manager module; the listener hears the
     * install's start, success or failure.
     */
    public static void installWithPackageManager(SessionDownloadTask task, ThirdAppTaskListener listener) {
        Module packageModule = ComponentRepository.getRepository().lookup("PackageManager");
        IPackageInstaller installer = packageModule == null ? null : packageModule.create(IPackageInstaller.class);
        // A missing module or installer ends the call after a log line, and the listener gets no
        // event.
        if (installer == null) {
            AppLogger2.logError(TAG, "can not found IPackageInstaller Api");
            return;
        }
        // The download task rides along as the request's extra, and the callback wraps the given
        // listener.
        InstallRequest.Builder2 builder = new InstallRequest.Builder2()
                .setPackageName(task.getPackageName())
                .setVersionCode(task.getVersionCode())
                .setAppId(task.getAppID())
                .setFlag(InstallUtils.getInstallFlags(task.getInstallType()))
                .setPriority(TaskPriority.NORMAL)
                .setExtra(task)
                .setCallback(new OperationCallback(listener));
        // A task without split tasks adds no APK entries; otherwise each split's path, feature
        // name, file type and file name is added in order.
        if (task.getSplitTasks() != null) {
            for (SplitTask split : task.getSplitTasks()) {
                builder.addApkInfo(split.getFilepath(), split.getFeatureName(), split.getFileType(), split.getFileName());
            }
        }
        installer.install(ApplicationWrapper.getInstance().getContext(), builder.build());
    }
}

package com.huawei.appmarket.service.thirdappdl;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.packagemanager.api.callback.TaskStatusListener;

public class ThirdAppInstaller {

    private static final String TAG = "ThirdAppInstaller";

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
            // Without a listener the result is logged and dropped; task is read only after this
            // check.
            if (listener == null) {
                AppLogger2.logError(TAG, "install  OperationCallback " +
                        "error , mListener is null");
                return;
            }
            String packageName = task.packageName;

            // States 4 and 12 both report failure with errCode. Any other unlisted state is only
            // logged.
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

}

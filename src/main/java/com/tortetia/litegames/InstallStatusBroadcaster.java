/*
 * Turns a package-manager task state into an install status and announces it in two ways: as a
 * FullAppStatus pushed to AppStatusNotifier, and as a broadcast Intent sent to an action built
 * from the app's package name. notifyTaskStatus takes the caller, media, content and flag
 * parameters from a SessionDownloadTask stored in the task's extra, or uses empty strings
 * otherwise. sendStatusBroadcast then maps the state and sends both notifications. A state outside
 * the handled set produces neither notification.
 */
package com.tortetia.litegames;

import android.content.Intent;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.webview.base.jssdk.control.AppStatusNotifier;
import com.huawei.appmarket.service.webview.base.jssdk.control.FullAppStatus;

public abstract class InstallStatusBroadcaster {
    public static String getReceiverAction() {
        // The action is the host package name plus a fixed suffix, so each installed package gets
        // its own action string.
        return ApplicationWrapper.getInstance().getContext().getPackageName() + ".service.installerservice.Receiver";
    }

    public static void notifyTaskStatus(ManagerTask managerTask, int state, int statusReason) {
        Object extra = managerTask.extra;
        // Only a download-session extra carries these parameters; any other extra, null included,
        // takes the empty-string path.
        if (extra instanceof SessionDownloadTask) {
            SessionDownloadTask sessionDownloadTask = (SessionDownloadTask) extra;
            String mediaPkg = ParamUtil.getParam(sessionDownloadTask.getExtraParam(), "mediaPkg");
            String callerPkg = ParamUtil.getParam(sessionDownloadTask.getExtraParam(), "callerPkg");
            String contentId = ParamUtil.getParam(sessionDownloadTask.getExtraParam(), "contentId");
            String downloadFlags = ParamUtil.getParam(sessionDownloadTask.getExtraParam(), "downloadFlags");
            sendStatusBroadcast(callerPkg, mediaPkg, managerTask.packageName, state, statusReason, contentId, downloadFlags, sessionDownloadTask.getExtend());
        } else {
            sendStatusBroadcast("", "", managerTask.packageName, state, statusReason, "", "", "");
        }
    }

    private static void sendStatusBroadcast(String callerPkg, String mediaPkg, String packageName, int state, int statusReason, String contentId, String downloadFlags, String extend) {
        Intent intent = new Intent(getReceiverAction());
        // This value feeds FullAppStatus and stays -1 for failure states, while the Intent's
        // status extra is set separately in each branch.
        int status = -1;
        // State to status: 1 gives -2, 2 gives 0, 3 gives 1, 5 and 11 give 2, and 4 and 12 give -1
        // with statusReason added as resultcode. For example, state 3 sends status 1 with no
        // resultcode.
        if (state != 1) {
            if (state != 2) {
                if (state != 3) {
                    if (state != 4) {
                        if (state != 5 && state != 11) {
                            if (state != 12) {
                                // Any other state returns before anything is refreshed or
                                // broadcast.
                                return;
                            }
                            intent.putExtra("status", -1);
                            intent.putExtra("resultcode", statusReason);
                        } else {
                            intent.putExtra("status", 2);
                            status = 2;
                        }
                    } else {
                        intent.putExtra("status", -1);
                        intent.putExtra("resultcode", statusReason);
                    }
                } else {
                    intent.putExtra("status", 1);
                    status = 1;
                }
            } else {
                intent.putExtra("status", 0);
                status = 0;
            }
        } else {
            intent.putExtra("status", -2);
            status = -2;
        }
        // Reached for every handled state; statusReason goes into the Intent only for failure
        // states, but into FullAppStatus always.
        intent.putExtra("packagename", packageName);
        FullAppStatus fullAppStatus = new FullAppStatus();
        fullAppStatus.setPackageName_(packageName);
        fullAppStatus.setStatus_(status);
        fullAppStatus.callerPkg_ = callerPkg;
        fullAppStatus.mediaPkg_ = mediaPkg;
        fullAppStatus.appType_ = 1;
        fullAppStatus.contentId_ = contentId;
        fullAppStatus.extendDownloadFlags_ = downloadFlags;
        fullAppStatus.statusReason_ = statusReason;
        fullAppStatus.extend_ = extend;
        // The in-app notifier is refreshed before the system broadcast is sent.
        AppStatusNotifier.getInstance().refreshAppStatus(fullAppStatus);
        ApplicationWrapper.getInstance().getContext().sendBroadcast(intent);
    }
}

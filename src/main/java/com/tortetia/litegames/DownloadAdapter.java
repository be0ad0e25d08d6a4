/*
 * Starts, resumes, cancels and removes app downloads through the shared DownloadTaskManager, and
 * refreshes an optional ButtonUpdatable after each change. startDownload first validates the
 * network and task through DownloadStarter. It then either starts or resumes the task at once, or
 * shows a mobile-data or hotspot confirmation dialog. That dialog's button listener feeds back
 * into updateDownloadState. Its lifecycle listener registers a NetworkChangeReceiver, which closes
 * the dialog when the network type no longer matches the static lastNetworkType. Cancelling also
 * marks the stored download history on a background thread.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonUpdatable;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogActivity;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogButtonListener;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.bean.DownloadHistory;
import com.huawei.appmarket.service.deamon.download.DownloadDialogUtils;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.huawei.appmarket.service.deamon.download.ToastHelper2;
import com.huawei.appmarket.support.widget.dialog.DialogCallback;
import com.huawei.appmarket.wisedist.WiseDistStrings;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.lang.ref.WeakReference;
import java.util.List;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class DownloadAdapter {

    // network type (1 or 2) for which the current download dialog was shown
    private static int lastNetworkType;

    /**
     * This helper is a non-static inner class, so its flow can call this adapter's addTask,
     * resumeTask and removeDownloadTask.
     */
    private DownloadStarter helper;

    /**
     * Optional button that is refreshed after a task is added, resumed or removed; while it is
     * null, no refresh happens.
     */
    private ButtonUpdatable button;

    public DownloadAdapter() {
        helper = new DownloadStarter();
    }

    /**
     * A null or empty package name returns null without consulting the cache.
     */
    private DownloadHistory getDownloadHistory(String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return null;
        }
        return DownloadHistoryCache.findHistory(packageName);
    }

    /**
     * The parent task is removed first, then each child task, so bundled child downloads do not
     * outlive the parent. The button is refreshed once, at the end.
     */
    private void removeTaskAndRefresh(SessionDownloadTask downloadTask) {
        DownloadTaskManager.getInstance().removeTask(downloadTask);
        final List<SessionDownloadTask> taskList = downloadTask.getChildTasks();
        if (taskList != null) {
            for (SessionDownloadTask taskElem : taskList) {
                DownloadTaskManager.getInstance().removeTask(taskElem);
            }
        }
        if (null != button) {
            button.update();
        }
    }

    /**
     * Delegates to resumeDownload, which resumes only when the task has a package name and a
     * network is active.
     */
    private void resumeTask(SessionDownloadTask item) {
        resumeDownload(item, true);
    }

    /**
     * Cancels the live task by its session id if one exists, then sets the stored history to
     * status 3 on a separate thread. The history update runs even when the manager had no live
     * task for the package.
     */
    public void cancelTask(String packageName) {
        SessionDownloadTask task = DownloadTaskManager.getInstance().getTask(packageName);
        if (task != null) {
            DownloadTaskManager.getInstance().cancelTask(task.getSessionId());
        }

        new Thread("cancelTask") {
            @Override
            public void run() {
                DownloadHistory history = getDownloadHistory(packageName);
                if (history != null) {
                    history.setStatus(3);
                    DownloadHistoryCache.updateHistory(history);
                }
            }
        }.start();
    }

    /**
     * The parent is always started. Each child is started only when the manager has no task for
     * its package; otherwise the existing task is resumed, so a child already known by package is
     * not started twice.
     */
    public void addTask(final SessionDownloadTask downloadTask) {
        DownloadTaskManager.getInstance().startTask(downloadTask);
        final List<SessionDownloadTask> childTasks = downloadTask.getChildTasks();
        if (childTasks != null) {
            for (SessionDownloadTask child : childTasks) {
                final SessionDownloadTask childTask = DownloadTaskManager.getInstance().getTask(child.getPackageName());
                if (null == childTask) {
                    DownloadTaskManager.getInstance().startTask(child);
                } else {
                    DownloadTaskManager.getInstance().resumeTask(childTask);
                }
            }
        }
        if (null != button) {
            button.update();
        }
    }

    /**
     * Returns false when checkTaskInvalid rejects the request because there is no network, no task
     * or package name, or no context. Otherwise it runs the download flow and returns true, even
     * when that flow ends by showing a confirmation dialog.
     */
    public boolean startDownload(boolean isResume, DownloadDialogParams params) {
        final Context context = params.getContext();
        final SessionDownloadTask item = params.getDownloadTask();
        if (helper.checkTaskInvalid(context, "downloadTask", item)) {
            return false;
        }
        helper.startDownloadFlow(params);
        return true;
    }

    /**
     * Resumes only when the task is non-null, has a package name and a network is active.
     * Otherwise nothing is resumed and the three checked values are logged. The network check is
     * evaluated again for the log line, so it shows the state at logging time.
     */
    public void resumeDownload(final SessionDownloadTask downloadTask, boolean isUpdateBtState) {
        if (downloadTask != null && !StringUtils.isEmpty(downloadTask.getPackageName())
                && NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())) {
            DownloadTaskManager.getInstance().resumeTask(downloadTask);

            if (null != button) {
                button.update();
            }
        } else {
            String errMsg = "resumeDownload failed, downloadTask = " + downloadTask
                    + ", DeviceUtil.isConnectNet() = " + NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())
                    + ", downloadTask.getPackageName_() = "
                    + (downloadTask == null ? null : downloadTask.getPackageName());
            AppLogger2.logError("DownloadAdapter", errMsg);
        }
    }

    public void setButton(ButtonUpdatable button) {
        this.button = button;
    }


    /**
     * A toast with the task name appears only when isResume is false; then the task and all its
     * child tasks are removed.
     */
    public void removeDownloadTask(SessionDownloadTask downloadTask, boolean isResume) {
        if (!isResume) {
            ToastHelper2.showToast(downloadTask.getName());
        }
        removeTaskAndRefresh(downloadTask);
    }


    /**
     * On resume, the existing task is looked up and resumed if found, otherwise the task is added
     * as new. Without resume, the task is removed and isUpdateBtState is passed on as
     * removeDownloadTask's isResume flag. For example, the dialog's negative button passes (task,
     * false, false), so the task is removed and its name is shown in a toast.
     */
    public void updateDownloadState(SessionDownloadTask downloadTask, boolean isResume, boolean isUpdateBtState) {
        if (isResume) {
            SessionDownloadTask targetTask = DownloadTaskManager.getInstance().getTask(downloadTask.getPackageName());
            // For dlType 9, the package-name result is discarded and the session-id lookup
            // decides, even when it returns null.
            if (downloadTask.getDlType() == 9) {
                targetTask = DownloadTaskManager.getInstance().findTaskBySessionId(downloadTask.getSessionId());
            }
            if (null != targetTask) {
                resumeTask(targetTask);
            } else {
                addTask(downloadTask);
            }
        } else {
            removeDownloadTask(downloadTask, isUpdateBtState);
        }
    }


    /**
     * Watches connectivity broadcasts while a confirmation dialog activity is open and closes the
     * dialog when the connected network type changes. The activity is held weakly, so the receiver
     * does not keep a finished activity alive.
     */
    private static class NetworkChangeReceiver extends SafeBroadcastReceiver {
        private DownloadTaskHolder dialogInfo;
        private final WeakReference<Activity> activityRef;

        public NetworkChangeReceiver(Activity activity, DownloadTaskHolder dialogInfo) {
            activityRef = new WeakReference<>(activity);
            this.dialogInfo = dialogInfo;
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // Intents with any other action are ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = null;
                // Reading the extra can throw; a failure is logged and handled as if no network
                // info was present.
                try {
                    networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                } catch (Throwable th) {
                    AppLogger2.logError("DownloadAdapter", "getParcelableExtra exception: " + th.toString());
                }
                if (networkInfo != null) {
                    if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                        int newNetType = DownloadTaskManager.getNetworkType(context);
                        // Type 0, or the same type as before, keeps the dialog open. For example,
                        // the mobile-data dialog sets lastNetworkType to 1, so reconnecting on
                        // type 1 keeps it, while type 2 closes it.
                        if (newNetType == 0 || lastNetworkType == newNetType) {
                            AppLogger2.logInfo("DownloadAdapter", "Keep current download dialog");
                            return;
                        }
                        AppLogger2.logInfo("DownloadAdapter", "network has changed,close the download dialog, new net type=" + newNetType);
                        // The caller's callback runs before the activity finishes, so the caller
                        // is told the dialog is closing.
                        if (dialogInfo != null && dialogInfo.getDialog() != null) {
                            dialogInfo.getDialog().onCallback();
                        }
                        // The activity may already have been collected; in that case only the
                        // callback runs.
                        final Activity act = activityRef.get();
                        if (act != null) {
                            act.finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the two steps that startDownload runs in order: checkTaskInvalid, then
     * startDownloadFlow.
     */
    private class DownloadStarter {
        private void startDownloadFlow(DownloadDialogParams params) {
            final Context context = params.getContext();
            final SessionDownloadTask downloadTask = params.getDownloadTask();
            DialogCallback dialog = params.getDialog();
            DialogButtonListener activityDialog = params.getActivityDialog();

            // One holder carries the task, the callback and the activity listener, so the button,
            // dismiss and lifecycle listeners created below all share it.
            DownloadTaskHolder dialogInfo = new DownloadTaskHolder();
            dialogInfo.setDownloadTask(downloadTask);
            dialogInfo.setDialog(dialog);
            dialogInfo.setActivityDialog(activityDialog);

            // When downloading is allowed without asking, the task is started or resumed directly,
            // and no dialog or listener is created.
            if (DownloadDialogUtils.isDownloadAllowed(context, true)) {
                SessionDownloadTask targetTask = DownloadTaskManager.getInstance().getTask(downloadTask.getPackageName());
                if (downloadTask.getDlType() == 9) {
                    targetTask = DownloadTaskManager.getInstance().findTaskBySessionId(downloadTask.getSessionId());
                }
                if (null == targetTask) {
                    addTask(downloadTask);
                } else {
                    resumeTask(targetTask);
                }
            } else {
                // The total size is passed to whichever dialog is shown below.
                long dialogTotalSize = DownloadDialogUtils.getTotalSize(dialogInfo);
                ButtonClickListener buttonClickListener = new ButtonClickListener(dialogInfo);
                DismissListener dismissListener = new DismissListener(dialogInfo);
                ReceiverDialogListener dialogListener = new ReceiverDialogListener(dialogInfo);

                // In Java, && binds tighter than ||. So this dialog shows when mobile download is
                // disabled, or when the device is on mobile data and the task status is -1; the
                // hotspot branch below is grouped the same way.
                if (DownloadDialogUtils.isMobileDownloadDisabled(context)
                        || NetworkUtil.isMobileConntection(context)
                        && (downloadTask.getStatus() == -1)) {
                    // Recorded before the dialog shows, so NetworkChangeReceiver compares later
                    // connections against type 1.
                    lastNetworkType = 1;
                    DownloadDialogUtils.showMobileDataDialog(context, dialogTotalSize, buttonClickListener, dismissListener, dialogListener, null);
                } else if (DownloadDialogUtils.isMobileDownloadEnabled(context)) {
                    removeDownloadTask(downloadTask, false);
                } else if (DownloadDialogUtils.shouldShowHotspotDialog(context)
                        || NetworkUtil.isMeteredWifi(context)
                        && (downloadTask.getStatus() == -1)) {
                    // Records type 2 for the hotspot dialog. If this last branch does not match
                    // either, the method ends with no dialog shown and the task left unchanged.
                    lastNetworkType = 2;
                    DownloadDialogUtils.showHotspotDialog(context, dialogTotalSize, buttonClickListener, dismissListener, dialogListener, null);
                }
            }
        }

        /**
         * Returns true (invalid) at the first failing check. No active network shows a
         * network-unavailable toast. A null task, an empty package name or a null context shows a
         * download-failed toast when a context exists, and logs the values prefixed with errPhase.
         */
        private boolean checkTaskInvalid(Context context, String errPhase, SessionDownloadTask downloadTask) {
            // Network availability is checked against the application context, so this check works
            // even when the passed context is null.
            if (!NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())) {
                if (context != null) {
                    ToastManager.makeText(context, context.getString(WiseDistStrings.network_unavailable), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            if (downloadTask == null || StringUtils.isEmpty(downloadTask.getPackageName()) || context == null) {
                if (context != null) {
                    ToastManager.makeText(context, WiseDistStrings.download_failed, Toast.LENGTH_SHORT).show();
                }
                String errMsg = errPhase + " failed, downloadTask = " + downloadTask
                        + ", downloadTask.getPackageName_() = "
                        + (downloadTask == null ? null : downloadTask.getPackageName())
                        + ", context = " + context;
                AppLogger2.logError("DownloadAdapter", errMsg);
                return true;
            }
            return false;
        }
    }

    /**
     * Ties the network receiver to the dialog activity's lifetime: it is registered in onCreate
     * and unregistered in onDestroy.
     */
    public static class ReceiverDialogListener implements com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogLifecycleListener {
        private DownloadTaskHolder dialogInfo;
        private BroadcastReceiver receiver;

        public ReceiverDialogListener(DownloadTaskHolder dialogInfo) {
            this.dialogInfo = dialogInfo;
        }

        @Override
        public void onCreate(Activity activity) {
            receiver = new NetworkChangeReceiver(activity, dialogInfo);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            activity.registerReceiver(receiver, intentFilter);
        }

        @Override
        public void onDestroy(Activity activity) {
            // Skips unregistering if onCreate never ran, since then no receiver was registered.
            if (receiver != null) {
                activity.unregisterReceiver(receiver);
            }

        }
    }

    /**
     * A non-static inner class, so a button click can call the adapter's updateDownloadState.
     */
    private class ButtonClickListener implements DialogButtonListener {
        private SessionDownloadTask downloadTask;
        private DialogButtonListener callback;

        public ButtonClickListener(DownloadTaskHolder dialogInfo) {
            this.downloadTask = dialogInfo.getDownloadTask();
            this.callback = dialogInfo.getActivityDialog();
        }

        @Override
        public void onButtonClick(AlertDialog dialog, DialogActivity.Builder builder, int which) {
            // Without the custom view the choice cannot be saved, so the click is ignored and the
            // caller's listener is not notified.
            if (builder.getCustomView() == null) {
                AppLogger2.logError("DownloadAdapter", "view is null");
                return;
            }

            // Positive saves the choice and resumes or adds the task. Negative saves the choice
            // and removes the task with a toast. Any other button only reaches the forwarded
            // callback.
            if (DialogInterface.BUTTON_POSITIVE == which) {
                DownloadDialogUtils.saveDialogChoice(builder.getCustomView(), true);
                updateDownloadState(downloadTask, true, false);
            } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                DownloadDialogUtils.saveDialogChoice(builder.getCustomView(), false);
                updateDownloadState(downloadTask, false, false);
            }
            // The caller's listener is notified after the download state has been updated.
            if (callback != null) {
                callback.onButtonClick(dialog, builder, which);
            }
        }

    }

    /**
     * Runs the caller's DialogCallback on every dismissal of the dialog, whatever caused it.
     */
    private static class DismissListener implements DialogInterface.OnDismissListener {
        private DownloadTaskHolder dialogInfo;

        public DismissListener(DownloadTaskHolder dialogInfo) {
            this.dialogInfo = dialogInfo;
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (dialogInfo != null && dialogInfo.getDialog() != null) {
                dialogInfo.getDialog().onCallback();
            }

        }
    }

    /**
     * Adds the Context that startDownload needs to the shared task-holder fields.
     */
    public static class DownloadDialogParams extends DownloadTaskHolder {
        private Context context;

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }
    }

}

/*
 * Keeps one local broadcast receiver per registered activity in a class-wide map that register and
 * unregister guard by synchronizing on the class. On each broadcast, the receiver gathers the
 * non-silent paused tasks from the task manager and, if there are any, shows an alert whose
 * positive button resumes them all. unregister also dismisses that alert, but only when the
 * activity is leaving.
 */
package com.huawei.appmarket.framework.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.impl.DownloadManager;
import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Asks, in the activity in front, whether the paused downloads should go on. The activity listens
 * for {@link #BROADCAST_ACTION} while it is resumed; the broadcast is sent when the app comes to
 * the front and downloading is allowed.
 */
public final class DownloadPauseDialog {
    public static final String BROADCAST_ACTION = "com.huawei.appmarket.action.DOWNLOAD_PAUSE_DIALOG";

    private static final String TAG = "DownloadPauseDialog";

    /**
     * Status of a paused task.
     */
    private static final int STATUS_PAUSED = 6;

    /**
     * Maps each activity to its receiver, so an activity never has more than one receiver or one
     * dialog at a time.
     */
    private static final Map<Activity, BroadcastReceiver> RECEIVERS = new WeakHashMap<>();

    private DownloadPauseDialog() {
    }

    public static synchronized void register(Activity activity) {
        // A repeated register without an unregister in between does nothing.
        if (activity == null || RECEIVERS.containsKey(activity)) {
            return;
        }
        BroadcastReceiver receiver = new PauseReceiver(activity);
        RECEIVERS.put(activity, receiver);
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(BROADCAST_ACTION));
    }

    public static synchronized void unregister(Activity activity) {
        if (activity == null) {
            return;
        }
        // An activity that was never registered gives null here, and nothing else happens.
        BroadcastReceiver receiver = RECEIVERS.remove(activity);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            AlertDialog dialog = ((PauseReceiver) receiver).dialog;
            // A merely paused activity keeps its dialog. It is dismissed only when the activity is
            // finishing, destroyed or being recreated for a configuration change.
            boolean leaving = activity.isFinishing() || activity.isDestroyed() || activity.isChangingConfigurations();
            if (leaving && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Builds a new list on each call. For example, tasks with statuses 6, 6 and 2, one of the 6s
     * silent, give a list of one.
     */
    private static List<SessionDownloadTask> pausedTasks() {
        List<SessionDownloadTask> paused = new ArrayList<>();
        for (SessionDownloadTask task : DownloadTaskManager.getInstance().getAllTasks()) {
            if (task != null && task.getStatus() == STATUS_PAUSED && !task.isSilent()) {
                paused.add(task);
            }
        }
        return paused;
    }

    private static final class PauseReceiver extends BroadcastReceiver {
        private final Activity activity;

        private AlertDialog dialog;

        PauseReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeated broadcasts don't stack dialogs while this receiver's dialog is still
            // showing.
            if (activity.isFinishing() || activity.isDestroyed() || (dialog != null && dialog.isShowing())) {
                return;
            }
            List<SessionDownloadTask> paused = pausedTasks();
            if (paused.isEmpty()) {
                return;
            }
            HiAppLog.i(TAG, "paused downloads: " + paused.size());
            // The dialog is kept so unregister can dismiss it and the next broadcast can see it is
            // showing.
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.resume_all_label)
                    .setMessage(R.string.app_downloadresume)
                    .setPositiveButton(R.string.continue_text, (d, which) -> {
                        // Resumes only the tasks captured when the dialog was built, each by its
                        // session id. Cancel just closes the dialog.
                        for (SessionDownloadTask task : paused) {
                            DownloadManager.getInstance().resumeTask(task.getSessionId());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            dialog.show();
        }
    }
}

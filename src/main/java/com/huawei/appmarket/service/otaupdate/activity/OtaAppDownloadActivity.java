/*
 * Follows one download task by its session id. onCreate reads the id from the protocol, builds a
 * progress bar and a percentage text in code, registers a receiver for the download-status
 * broadcasts, and calls refresh once. Each broadcast calls refresh, which looks the task up again
 * in DownloadTaskManager and either updates the progress or finishes with a result. finishWith
 * guards against finishing twice, and onDestroy unregisters the receiver.
 */
package com.huawei.appmarket.service.otaupdate.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.deamon.download.DownloadStatusBroadcaster;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.huawei.appmarket.service.otaupdate.OtaAppDownloadActivityProtocol;
import com.tortetia.litegames.FormatUtils;

/**
 * OTA 更新下载页（ota_app_download.activity）：显示协议中下载任务的进度，下载完成时返回 RESULT_OK，
 * 任务失败、被取消或用户返回时返回 RESULT_CANCELED。
 */
public class OtaAppDownloadActivity extends BaseActivity<OtaAppDownloadActivityProtocol> {
    private static final String TAG = "OtaAppDownloadActivity";

    // SessionDownloadTask status values as the download engine sets them.
    private static final int STATUS_CANCELED = 3;

    private static final int STATUS_COMPLETED = 4;

    private static final int STATUS_FAILED = 5;

    /**
     * Set once in onCreate before the receiver is registered, so every refresh looks up the same
     * task.
     */
    private long sessionId;

    private ProgressBar progressBar;

    private TextView progressText;

    /**
     * Handles every broadcast on the two actions the same way, without reading the intent, because
     * refresh takes the current state from the task manager. A broadcast about another task just
     * causes one more lookup of this task.
     */
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OtaAppDownloadActivityProtocol protocol = getProtocol();
        if (protocol == null || protocol.getRequest() == null) {
            HiAppLog.e(TAG, "protocol is null");
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        sessionId = protocol.getRequest().getSessionId();
        setContentView(createContentView());

        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadStatusBroadcaster.getDownloadAction());
        filter.addAction(DownloadStatusBroadcaster.getDefaultAction());
        // Only broadcasts sent with the download permission arrive. With a null handler they are
        // delivered on the main thread, which refresh needs because it changes views and finishes
        // the activity.
        registerReceiver(statusReceiver, filter, DownloadStatusBroadcaster.getDownloadPermission(), null);
        // This first refresh shows the current state at once instead of waiting for a broadcast. A
        // task that is already complete closes the page straight away with RESULT_OK.
        refresh();
    }

    private LinearLayout createContentView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, task.getProgress() is shown as a percentage, matching the
        // formatPercent text below.
        progressBar.setMax(100);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        progressText = new TextView(this);
        progressText.setGravity(Gravity.CENTER);
        layout.addView(progressText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private void refresh() {
        // A null task means the download engine no longer knows this session, so the page ends as
        // cancelled.
        SessionDownloadTask task = DownloadTaskManager.getInstance().findTaskBySessionId(sessionId);
        if (task == null) {
            HiAppLog.w(TAG, "task is gone: " + sessionId);
            finishWith(Activity.RESULT_CANCELED);
            return;
        }
        int status = task.getStatus();
        // Status 4 finishes with RESULT_OK, and 3 or 5 finish with RESULT_CANCELED. Any other
        // status, such as a download still running, falls through to the progress update.
        if (status == STATUS_COMPLETED) {
            finishWith(Activity.RESULT_OK);
            return;
        }
        if (status == STATUS_CANCELED || status == STATUS_FAILED) {
            finishWith(Activity.RESULT_CANCELED);
            return;
        }
        // progressBar is set by this point, because refresh is first called in onCreate after
        // createContentView, and the receiver is registered only after that.
        progressBar.setProgress(task.getProgress());
        progressText.setText(FormatUtils.formatPercent(task.getProgress()));
    }

    private void finishWith(int resultCode) {
        // Several broadcasts can arrive before the activity is gone. This check keeps the result
        // set by the first call, so a later call cannot overwrite it or call finish again.
        if (isFinishing()) {
            return;
        }
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The download goes on; only this page closes.
        finishWith(Activity.RESULT_CANCELED);
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(statusReceiver);
        } catch (IllegalArgumentException e) {
            HiAppLog.w(TAG, "receiver was not registered");
        }
        super.onDestroy();
    }
}

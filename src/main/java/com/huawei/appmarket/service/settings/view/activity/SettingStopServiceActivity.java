/*
 * Confirm screen for stopping the service, built in code from a title and two buttons. Confirm
 * disables itself and submits a SettingStopServiceTask built on this activity to a single
 * background thread; cancel only closes the page. doStopService, which runs on that worker thread,
 * asks ProtocolComponent to clear all signatures, calls SpClearUtil.clearAllSpFiles on the
 * application context, then exits the app and finishes on the UI thread.
 */
package com.huawei.appmarket.service.settings.view.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.globe.util.AppExitUtils;
import com.tortetia.litegames.R;
import com.tortetia.litegames.SpClearUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stops the service for this user: once confirmed, every agreement signature is withdrawn, the
 * app's stored settings are cleared and the app closes, so the next start asks for the
 * agreements again.
 */
public class SettingStopServiceActivity extends BaseActivity {
    private static final String TAG = "SettingStopServiceActivity";

    /**
     * Static and single-threaded, so stop tasks from any instance of this page run one after
     * another, never in parallel, on a thread shared for the life of the class.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDisplayMetrics().densityDpi / 10;
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText(R.string.minigame_setting_stopservice_title);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button confirm = new Button(this);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(v -> {
            // Disabling the button first keeps repeated taps from queueing a second stop task.
            v.setEnabled(false);
            EXECUTOR.submit(new SettingStopServiceTask(this));
        });
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button cancel = new Button(this);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(v -> finish());
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Runs on the worker thread of {@link SettingStopServiceTask}: withdraws the signatures,
     * clears the stored settings and closes the app's pages.
     */
    void doStopService() {
        HiAppLog.i(TAG, "stop service");
        // The callback only logs the report status and outcome; nothing after this call depends on
        // it.
        ProtocolComponent.getComponent().clearAllSign((reportStatus, isSucceed) ->
                HiAppLog.i(TAG, "clear sign reported: " + reportStatus + ", succeed: " + isSucceed));
        SpClearUtil.clearAllSpFiles(getApplicationContext());
        // AppExitUtils.exit and finish act on activities, so they are posted to the UI thread from
        // the worker thread.
        runOnUiThread(() -> {
            AppExitUtils.exit();
            finish();
        });
    }
}

/*
 * Downloads an APK from the URL in the starting intent, shows its progress in a dialog, hands the
 * finished file to the installer, and closes once the install is reported done or failed. Download
 * callbacks post Messages to ActivityHandler, which forwards them to handleDownloadMessage on the
 * main thread; the success message carries the file path that starts InstallProcess. Completion
 * arrives by three routes: a system package-added broadcast for the target package (or the app
 * market when no package was given), an onResume check, or local broadcasts for failure and, when
 * open_after_install is set, success. The cancel button and the back key both go through a
 * confirmation dialog before the download is cancelled.
 */
package com.huawei.fastapp.app.management.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.app.BaseFastAppEngineActivity;
import com.huawei.fastapp.app.install.InstallProcess;
import com.huawei.fastapp.app.install.ManagerTask;
import com.huawei.fastapp.app.utils.ActivityUtil;
import com.huawei.fastapp.app.utils.UiHelper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.pubsub.EventConsumer;
import com.tortetia.litegames.DownloadListener2;
import com.tortetia.litegames.ApkDownloadManager;
import com.tortetia.litegames.UpdateInfo;
import com.tortetia.litegames.PackageUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;

/**
 * A Activity to download and install apk.
 */
public class DownloadAndInstallActivity extends BaseFastAppEngineActivity implements View.OnClickListener {
    private static final String TAG = "DownloadAndInstallActivity";

    /**
     * Message codes posted by the download listener and switched on in handleDownloadMessage.
     */
    private static final int DOWNLOAD_PROGRESS = 1;

    private static final int DOWNLOAD_SUCCESS = 3;

    private static final int DOWNLOAD_FAIL = 4;

    /**
     * Scale for the progress bar and the percentage math: the bar is set to this value on success
     * and progress is expressed against it.
     */
    private static final int PERCENT = 100;

    private static final int NO_PERCENT = 0;

    /**
     * Local broadcast actions; the failure action is always registered, the success action only
     * when openAfterInstall is true.
     */
    private static final String ACTION_INSTALL_INFO_FAIL = "action_install_info_fail";

    private static final String ACTION_INSTALL_INFO_SUCCESS = "action_install_info_success";
    /**
     * Intent action read in onCreate; handleInstallSucceed uses it to pick the page to open before
     * finishing.
     */
    private String action;

    /**
     * Status of system installation application
     */
    private MyInstalledReceiver installedReceiver;

    /**
     * Created in onCreate before startDownload, so listener callbacks always find a handler to
     * post to.
     */
    private ActivityHandler handler;

    private ProgressBar progressBar;

    private TextView percentText;

    /**
     * Download and install
     */
    private ApkDownloadManager downloader;

    private AlertDialog downloadDialog;

    private AlertDialog cancelDialog;

    private InstallResultReceiver2 installResultReceiver ;

    /**
     * Both stay empty unless the intent supplies them; an empty packageName makes the app market
     * the install target in MyInstalledReceiver and onResume.
     */
    private String downloadUrl = "";

    private String packageName = "";

    // Point to the File to download.
    private File downloadedFile;

    private boolean openAfterInstall = false;

    private int totalBytes = 0;

    /**
     * The "package" data scheme is required because PACKAGE_ADDED broadcasts carry a package: URI,
     * and a filter without a scheme would not match them.
     */
    private void registerInstalledReceiver() {
        installedReceiver = new MyInstalledReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        registerReceiver(installedReceiver, intentFilter);
    }

    /**
     * Builds a new confirmation dialog on each call and replaces cancelDialog, so the key listener
     * and button handlers always see the one on screen.
     */
    private void showCancelDialog() {
        // Cancel dialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(StringIds.dlg_cancel_download_msg);
        builder.setPositiveButton(StringIds.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Resets the bar and the text before the dialogs close, so nothing stale shows
                // while finish() runs.
                progressBar.setProgress(NO_PERCENT);
                progressBar.setMax(NO_PERCENT);
                percentText.setText("");
                // The user chose to cancel the download operation.
                cancelDialog.dismiss();
                downloadDialog.dismiss();
                if (downloader != null) {
                    downloader.cancel();
                }
                // Cancel the download and close the current page
                finish();
            }
        });

        // User chose not to cancel the download operation.
        builder.setNegativeButton(StringIds.btn_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                cancelDialog.dismiss();
            }
        });

        // Set a monitor to listen for key events.
        cancelDialog = builder.create();
        // The shared key listener lets back on the confirmation close it instead of reopening it.
        cancelDialog.setOnKeyListener(new DialogKeyListener());
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
    }

    /**
     * Inflates the progress layout into a new dialog, wires its cancel button to onClick, pads it
     * by 24dp on each side, and shows 0 formatted as a locale percent, such as "0%".
     */
    private void showProgressDialog() {
        downloadDialog = new AlertDialog.Builder(this).create();
        Context context = this;
        View view = LayoutInflater.from(context).inflate(LayoutIds2.detail_activity_dialog_progress, null);

        progressBar = view.findViewById(ViewIds.detail_activity_dialog_progress_bar);
        percentText = view.findViewById(ViewIds.detail_activity_dialog_progress_text);

        view.findViewById(ViewIds.detail_activity_dialog_cancel_btn).setOnClickListener(this);

        int dimension = UiHelper.dpToPx(context, 24);
        downloadDialog.setView(view, dimension, dimension, dimension, dimension);

        // Set a monitor to listen for key events.
        downloadDialog.setOnKeyListener(new DialogKeyListener());
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();

        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        String msg = numberFormat.format((double) NO_PERCENT);
        percentText.setText(msg);
    }

    /**
     * Nulls the field after unregistering, so a second call does nothing.
     */
    private void unregisterInstalledReceiver() {
        if (installedReceiver != null) {
            unregisterReceiver(installedReceiver);
            installedReceiver = null;
        }
    }

    /**
     * The URL becomes the source id and a non-empty sha256 is stored as the name; the listener
     * callbacks only post Messages, leaving all UI work to the handler.
     */
    private void startDownload(String downloadUrl, String sha256) {
        Context context = this;

        UpdateInfo updateInfo = new UpdateInfo();
        downloader = ApkDownloadManager.getInstance();
        updateInfo.setSourceId(downloadUrl);
        updateInfo.setEnabled(true);
        if (!TextUtils.isEmpty(sha256)) {
            updateInfo.setName(sha256);
        }
        downloader.download(updateInfo, context, new DownloadListener2() {
            @Override
            public void onFileReady(File file) {
                FastLogUtils.d(TAG, "startDownload success");
                downloadedFile = file;
                Message message = new Message();
                message.what = DOWNLOAD_SUCCESS;

                Bundle bundle = new Bundle();
                try {
                    // If getCanonicalPath throws, the bundle has no "path", and the install later
                    // receives a null path from data.getString.
                    String path = file.getCanonicalPath();
                    bundle.putString("path", path);
                } catch (IOException io) {
                    FastLogUtils.e(TAG, "startDownload IOException");
                }
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onProgress(int progress, int maxProgress) {
                FastLogUtils.e(TAG, "DownloadManager progress, " + progress + "/" + maxProgress);

                Message message = new Message();
                message.what = DOWNLOAD_PROGRESS;
                // arg1 is the bytes so far and arg2 the total; handleDownloadMessage turns them
                // into a percentage.
                message.arg1 = progress;
                message.arg2 = maxProgress;
                totalBytes = maxProgress;
                handler.sendMessage(message);
            }

            @Override
            public void onError(int error) {
                FastLogUtils.e("DownloadManager failure,", error + "");
                // Error code 4 is ignored and not reported as a failure.
                if (4 == error) {
                    return;
                }
                Message message = new Message();
                message.what = DOWNLOAD_FAIL;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Install a successful callback operation
     */
    public void handleInstallSucceed() {
        FastLogUtils.i(TAG, "onInstallSucceed :");
        if (isDestroyed()) {
            return;
        }
        if (downloader != null) {
            downloader.releaseDownload(downloadedFile);
        }
        // dismiss is wrapped because it can throw IllegalArgumentException when the dialog's
        // window is no longer attached.
        if (downloadDialog != null) {
            try {
                downloadDialog.dismiss();
            } catch (IllegalArgumentException exception) {
                FastLogUtils.d(TAG, "dlProgressDialog dismiss IllegalArgumentException");
            }
        }
        if (cancelDialog != null) {
            try {
                cancelDialog.dismiss();
            } catch (IllegalArgumentException exception) {
                FastLogUtils.d(TAG, "dlCancelDialog dismiss IllegalArgumentException");
            }
        }
        // "enter_fastapp_detail" opens the detail page of the fast app named in the intent,
        // "enter_more_fastapp" opens the more-apps page, and any other action only finishes.
        if ("enter_fastapp_detail".equals(action)) {
            // Open the details page of the fast app.
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("fastapp_packageName")) {
                // pick out package name of the fast app.
                String packageName = getIntent().getStringExtra("fastapp_packageName");
                ActivityUtil.openAppDetailPage(this, packageName, null);
            }

        } else if ("enter_more_fastapp".equals(action)) {
            ActivityUtil.jumpToHiappMoreFastapps(this);

        } else {
            // Other
            FastLogUtils.d(TAG, "Other cases.");
        }
        finish();
    }

    /**
     * Start mini-game
     */
    public void launchMiniGame() {
        if (TextUtils.isEmpty(this.packageName)) {
            return;
        }

        EventConsumer<Activity> callback = (EventConsumer) QuickAppManager.getInstance().getInitConfig()
            .getEventConsumers().get("LaunchMiniGame");
        if (callback != null) {
            callback.accept(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the progress dialog's cancel button is handled, and only while that dialog is
        // showing.
        int id = view.getId();
        if (id == ViewIds.detail_activity_dialog_cancel_btn) {
            // Processing download cancellation.
            if (downloadDialog != null && downloadDialog.isShowing()) {
                FastLogUtils.i(TAG, "click key back, down dialog dismiss.");
                showCancelDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier returns 0 when the system has no such style, which is why the theme is set
        // only for a nonzero id.
        int emuiStyle = Resources.getSystem()
            .getIdentifier("androidhwext:style/Theme.Emui.Translucent.NoTitleBar", null, null);

        // Apply the EMUI translucent theme when the system provides it.
        if (emuiStyle != 0) {
            setTheme(emuiStyle);
        }
        Intent intent = getIntent();
        // Skip intents whose extras cannot be parsed.
        if (intent != null && !SystemUtils.hasParseException(intent)) {
            action = intent.getAction();
            downloadUrl = intent.getStringExtra("download_url");
            String sha256 = intent.getStringExtra("apk_sha256");
            if (intent.hasExtra("app_package_name")) {
                packageName = intent.getStringExtra("app_package_name");
            }
            if (intent.hasExtra("open_after_install")) {
                openAfterInstall = intent.getBooleanExtra("open_after_install", false);
            }

            // The handler is created on the main thread, so posted messages run after onCreate
            // returns and after showProgressDialog has set progressBar and percentText.
            handler = new ActivityHandler(this);
            startDownload(downloadUrl, sha256);
            showProgressDialog();
            registerInstalledReceiver();
            installResultReceiver = new InstallResultReceiver2();
            // FAIL is always in the filter; SUCCESS is added only when the caller asked to open
            // the app after install, which is the only way launchMiniGame runs.
            IntentFilter filter = new IntentFilter(ACTION_INSTALL_INFO_FAIL);
            if (openAfterInstall) {
                filter.addAction(ACTION_INSTALL_INFO_SUCCESS);
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(installResultReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        FastLogUtils.d(TAG, "onDestroy");
        unregisterInstalledReceiver();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(installResultReceiver);
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }

        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        if (downloader != null && downloadedFile == null) {
            downloader.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FastLogUtils.d(TAG, "onResume");
        // With no target package and an app market that PackageUtils accepts for the given version
        // code, resuming the activity counts as an install success; onResume also runs right after
        // onCreate, so the check applies then too.
        if (TextUtils.isEmpty(packageName)
              && PackageUtils.isAppVersionSupported(this, "com.huawei.appmarket", 80003000)) {
            handleInstallSucceed();
        }
    }

    /**
     * Static with a weak reference, so queued download messages do not hold the activity; messages
     * that arrive after it is gone or invalid are dropped.
     */
    private static class ActivityHandler extends Handler {
        /**
         * Weak reference to the activity, so the handler does not keep it alive.
         */
        private WeakReference<DownloadAndInstallActivity> activityRef;

        public ActivityHandler(DownloadAndInstallActivity activity) {
            activityRef = new WeakReference<DownloadAndInstallActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadAndInstallActivity activity = activityRef.get();
            if (activity == null || ActivityUtil.isActivityInvalid(activity)) {
                FastLogUtils.wF(TAG, "handleMessage :ActivityDestroyed");
                return;
            }
            activity.handleDownloadMessage(msg);
        }
    }

    /**
     * Runs on the main thread for each posted message and drives the progress UI and the hand-off
     * to the installer.
     */
    public void handleDownloadMessage(Message msg) {
        // Handle normal download messages.
        switch (msg.what) {
            case DOWNLOAD_PROGRESS:
                // Update download progress
                double progressTemp = msg.arg1 * 1.0 / msg.arg2 * PERCENT;
                FastLogUtils.d(TAG, "download, progressDouble" + progressTemp);
                int progress = (int) progressTemp;
                long maxValue = msg.arg1;
                float ratio = progress * 1.0f / progressBar.getMax();
                FastLogUtils.d(TAG, "download, " + progress + "/" + maxValue + "/" + ratio + "/" + (int) (ratio * PERCENT));
                // A zero percentage leaves the bar and the initial "0%" text unchanged.
                if (progress > 0) {
                    progressBar.setProgress(progress);

                    NumberFormat numberFormat = NumberFormat.getPercentInstance();
                    String msgText = numberFormat.format((double) ratio);
                    percentText.setText(msgText);
                }
                break;

            case DOWNLOAD_SUCCESS:
                // Done loading
                progressBar.setProgress(PERCENT);

                NumberFormat numberFormat = NumberFormat.getPercentInstance();
                String msgText = numberFormat.format((double) 1);
                percentText.setText(msgText);
                Bundle data = msg.getData();
                // The task is built from this app's own package name and the path from
                // onFileReady, and InstallProcess gets the application context rather than the
                // activity.
                ManagerTask param = new ManagerTask(getPackageName(), data.getString("path"));
                InstallProcess.install(getApplicationContext(), param);
                break;

            case DOWNLOAD_FAIL:
                // Abnormal download
                if (ActivityUtil.isActivityInvalid(this)) {
                    return;
                }
                Toast.makeText(this, getString(StringIds.load_app_failure), Toast.LENGTH_SHORT).show();
                try {
                    downloadDialog.dismiss();
                } catch (IllegalArgumentException exception) {
                    FastLogUtils.d(TAG, "dlProgressDialog dismiss IllegalArgumentException");
                }
                finish();
                FastLogUtils.i(TAG, "download activity on download failed.");
                break;

            default:
                FastLogUtils.e(TAG, "unknown message " + msg.what);
                break;
        }
    }

    /**
     * Triggered by the local ACTION_INSTALL_INFO_FAIL broadcast; it shows the failure toast,
     * closes the progress dialog, releases the downloaded file and finishes.
     */
    public void handleInstallFailed() {
        // If the installation fails, tip here.
        FastLogUtils.i(TAG, "install failed.");
        Toast.makeText(this, getString(StringIds.load_app_failure), Toast.LENGTH_SHORT).show();
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }

        if (downloader != null) {
            downloader.releaseDownload(downloadedFile);
        }
        finish();
    }

    /**
     * The status of the application installed by listening to the system installation information.
     */
    public class MyInstalledReceiver extends BroadcastReceiver {
        /**
         * The data string has the form "package:<name>"; for example, packageName
         * "com.example.game" matches only "package:com.example.game", and an empty packageName
         * matches the app market instead.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || SystemUtils.hasParseException(intent)) {
                return;
            }
            String action = intent.getAction();
            String PREFIX = "package:";
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                String data = intent.getDataString();
                FastLogUtils.i(TAG, "install :" + data);
                boolean installFlag =
                    TextUtils.isEmpty(packageName) ? (PREFIX + "com.huawei.appmarket").equals(data)
                            : (PREFIX + packageName).equals(data);
                if (installFlag) {
                    // If the installation is successful, tell the installation callback here
                    handleInstallSucceed();
                }
            }
        }
    }

    /**
     * monitor all events from this dialog box.
     */
    private class DialogKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    FastLogUtils.i(TAG, "click key back, cancel down dialog dismiss.");
                    cancelDialog.dismiss();
                    return true;
                } else if (downloadDialog != null && downloadDialog.isShowing()) {
                    FastLogUtils.i(TAG, "click key back, down dialog dismiss.");
                    showCancelDialog();
                    return true;
                } else {
                    // Other conditions
                    FastLogUtils.i(TAG, "click key back, other case.");
                }
            }
            return false;
        }
    }

    /**
     * installation result receiver 2.0
     */
    private class InstallResultReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || SystemUtils.hasParseException(intent)) {
                return;
            }
            String action = intent.getAction();
            if (ACTION_INSTALL_INFO_FAIL.equals(action)) {
                // Handle installation failures separately.
                handleInstallFailed();
            }

            if (ACTION_INSTALL_INFO_SUCCESS.equals(action)) {
                // Start mini-game
                launchMiniGame();
            }
        }
    }
}

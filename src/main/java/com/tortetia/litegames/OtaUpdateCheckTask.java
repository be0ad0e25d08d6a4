/*
 * Checks for a newer version of the running app package and walks the user through updating it. An
 * instance runs as an AsyncTask: doInBackground looks up upgrade info for the activity's package,
 * and onPostExecute shows the update dialog or a latest-version toast and then fires the finish
 * listener. The static checkUpdate does a similar lookup on the calling thread, for a
 * crash-triggered update or for a normal one throttled through a stored check date unless
 * compulsory. The dialog's update button runs UpdateDialogHandler, which reuses or builds a
 * download task and opens the download screen. checkForegroundCrash separately offers to clear
 * data after a foreground crash, and the static requestCode and referrer set by setLaunchParams
 * are shared by all instances.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.storage.StorageHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogActivity;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogButtonListener;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.crashescape.CrashClearDataReporter;
import com.huawei.appmarket.service.crashescape.CrashDataCleaner;
import com.huawei.appmarket.service.crashescape.CrashRecordManager;
import com.huawei.appmarket.service.crashescape.CrashTriggerUpdateReporter;
import com.huawei.appmarket.service.crashescape.CrashUpdateFlagStore;
import com.huawei.appmarket.service.crashescape.bean.CrashRecordBean;
import com.huawei.appmarket.service.deamon.download.DownloadDialogUtils;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.huawei.appmarket.service.otaupdate.OtaAppDownloadActivityProtocol;
import com.huawei.appmarket.support.storage.BaseSharedPref;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.appmarket.wisedist.R;
import com.huawei.appmarket.wisedist.WiseDistResIds;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class OtaUpdateCheckTask extends AsyncTask<Void, Void, ApkUpgradeInfo> {

    private static final String TAG_CHECK = "CheckOtaAndUpdateTask";

    /**
     * Prefix placed before the data-connection notice in the dialog's country line.
     */
    private static final String COUNTRY_ADD = "* ";

    /**
     * Held only through setInstance and getInstance; nothing in this class assigns it otherwise.
     */
    private static OtaUpdateCheckTask instance;
    /**
     * Parsed as an int request code when the download screen is opened from an Activity; null or
     * empty means a plain launch without a result.
     */
    private static String requestCode;
    private static String referrer;

    /**
     * Weak, so a pending background check does not keep the activity alive; lookups return null
     * once it is cleared.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Called at the end of onPostExecute, and only when the activity is still reachable there.
     */
    private OnFinishListener finishListener;

    private OnUpgradeInfoListener upgradeListener;

    /**
     * Receives the upgrade info when the user declines the update or the download screen cannot be
     * started for a result.
     */
    public interface OnUpgradeInfoListener {
        void onUpgradeInfo(ApkUpgradeInfo apkUpgradeInfo);
    }

    /**
     * Signals that onPostExecute has finished handling the check result.
     */
    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Acts on the update dialog's buttons. The context is the activity that showed the dialog;
     * fromCrash marks an update offered after a crash, whose crash state is cleared once the
     * update actually starts.
     */
    private static class UpdateDialogHandler implements DialogActionListener {
        private Context context;
        private ApkUpgradeInfo upgradeInfo;
        private OnUpgradeInfoListener listener;
        private boolean fromCrash;

        public UpdateDialogHandler(Context context, ApkUpgradeInfo upgradeInfo,
                                   OnUpgradeInfoListener callback, boolean fromCrash) {
            this.context = context;
            this.upgradeInfo = upgradeInfo;
            this.listener = callback;
            this.fromCrash = fromCrash;
        }

        @Override
        public void onDialogAction(Activity activity, DialogInterface dialogInterface, int action) {
            // RESULT_OK, the update button, starts the update and BUTTON_NEGATIVE reports a
            // decline; any other action is ignored.
            if (action == Activity.RESULT_OK) {
                startUpdate();
            } else if (action == DialogInterface.BUTTON_NEGATIVE) {
                notifyCancel();
            }
        }

        /**
         * Reports a decline by passing the upgrade info back; with a null listener nothing
         * happens.
         */
        public void notifyCancel() {
            if (listener != null) {
                listener.onUpgradeInfo(upgradeInfo);
            }
        }

        public void startUpdate() {
            // Without a network the update stops here with a toast. In that case crash state is not
            // cleared and no event is logged.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastManager.makeText(context, R.string.update_init_apk_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            if (fromCrash) {
                CrashDataCleaner.clearCrashState(context);
            }
            DownloadAdapter downloader = new DownloadAdapter();
            // The package's task is refreshed and then queried; an existing task skips building a
            // new one and goes straight to startDownloadWithConfirm.
            DownloadTaskManager.getInstance().refreshTask(upgradeInfo.getPackage_());
            SessionDownloadTask task =
                    DownloadTaskManager.getInstance().getTask(upgradeInfo.getPackage_());
            // With no existing task, packing type 3 is built through a type-specific assembler,
            // while every other type loads a card and builds the task from the upgrade info.
            if (task == null) {
                // start download here
                if (upgradeInfo.getPackingType_() == 3) {
                    downloadByPackingType(downloader);
                } else {
                    fetchAndDownload(downloader);
                }
            } else {
                startDownloadWithConfirm(downloader, task);
            }
            // The event is sent whenever the network check passed, whichever branch ran above and
            // before any asynchronous task building completes; the device category is reported
            // under the key versionCode.
            int versionCode = DeviceInfoUtil2.getDeviceCategory(context);
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("versionCode", String.valueOf(versionCode));
            AnalyticsUtils.onEventWithMap("1010900101", map);
        }

        /**
         * Wraps the type's assembler in StorageAwareTaskAssembler; success moves the built task to
         * the confirm step and failure only logs. With no assembler registered for the type,
         * nothing is downloaded and nothing is logged.
         */
        private void downloadByPackingType(DownloadAdapter downloader) {
            ResultCallback13 assembler = DownloadTaskAssemblerManager.getDownloadTaskAssembler(upgradeInfo.getPackingType_());
            if(assembler != null) {
                new StorageAwareTaskAssembler<>(assembler).assemble(new DownloadTaskHolder2.Builder2<ApkUpgradeInfo>()
                        .setResult(upgradeInfo)
                        .setSuccessListener(new DownloadTaskSuccessListener(downloader))
                        .setFailureListener(new DownloadTaskFailureListener())
                        .setExtra(DownloadType.OTA_DOWNLOAD_TYPE)
                        .build());
            }
        }

        /**
         * Builds a card bean from package, packing type and version code as a string, then loads a
         * task asynchronously; a load failure only logs and a null task ends the flow silently.
         */
        private void fetchAndDownload(DownloadAdapter downloader) {
            BaseDistCardBean cardBean = CardLoader.createCardBean(upgradeInfo.getPackage_(), upgradeInfo.getPackingType_(), upgradeInfo.getVersionCode_() + "");

            CardLoader cardLoader = new CardLoader();
            cardLoader.loadTask(cardBean, new CardLoader.CardLoadCallback() {
                @Override
                public void onLoadFailed() {
                    AppLogger2.logError(TAG_CHECK, "OTA get bundle fail.");
                }

                @Override
                public void onTaskLoaded(SessionDownloadTask downloadTask) {
                    if (null == downloadTask) {
                        return;
                    }
                    // Packing type 0 gets a split that carries the APK URL, hash, size and
                    // package, added before the shared fields are copied onto the task.
                    if (upgradeInfo.getPackingType_() == 0) {
                        SplitTask task = new SplitTask();
                        task.setUrl(upgradeInfo.getDownUrl_());
                        task.setSha256(upgradeInfo.getSha256_());
                        task.setSize(upgradeInfo.getSize_());
                        task.setPackageName(upgradeInfo.getPackage_());
                        downloadTask.addSplitTask(task);
                    }
                    downloadTask.setUniversalUrl(upgradeInfo.getDownUrl_());
                    downloadTask.setDetailID(upgradeInfo.getDetailId_());
                    downloadTask.setName(upgradeInfo.getName_());
                    downloadTask.setPackageName(upgradeInfo.getPackage_());
                    downloadTask.setIconUrl(upgradeInfo.getIcon_());
                    downloadTask.setVersionCode(upgradeInfo.getVersionCode_());
                    downloadTask.setMaple(upgradeInfo.getMaple_());
                    downloadTask.setAppID(upgradeInfo.getId_());
                    downloadTask.setPackingType(upgradeInfo.getPackingType_());
                    // The service type is set only when the context resolves to an activity;
                    // otherwise the loaded task keeps its own value.
                    Activity activity = ActivityUtil.findActivity(context);
                    if (activity != null) {
                        downloadTask.setServiceType(AppFrameworkUtils.getServiceType(activity));
                    }
                    // For a diff update the first split is reworked: its diff fields get the patch
                    // hash and size with getDownUrl_ as the patch URL, while the split URL and the
                    // task's universal URL switch to the full download URL set above. With an
                    // empty split list only the universal URL is switched.
                    if (upgradeInfo.getDiffSize_() > 0) {
                        // 补充差分更新的参数信息
                        List<SplitTask> splitList = downloadTask.getSplitTasks();
                        if (!CollectionUtils.isEmpty(splitList)) {
                            SplitTask diffSplit;
                            diffSplit = splitList.get(0);
                            diffSplit.setDiffSha256(upgradeInfo.getDiffSha2_());
                            diffSplit.setDiffSize(upgradeInfo.getDiffSize_());
                            diffSplit.setDiffUrl(upgradeInfo.getDownUrl_());
                            diffSplit.setUrl(upgradeInfo.getFullDownUrl_());
                        }
                        downloadTask.setUniversalUrl(upgradeInfo.getFullDownUrl_());
                    }
                    startDownloadWithConfirm(downloader, downloadTask);
                }
            });
        }

        /**
         * Hands the task to DownloadAdapter with a dialog listener whose OK opens the download
         * screen, then opens the screen directly as well when DownloadDialogUtils reports the
         * download allowed for this context; either route reaches startDownloadActivity.
         */
        private void startDownloadWithConfirm(DownloadAdapter downloader, SessionDownloadTask task) {
            DownloadAdapter.DownloadDialogParams downloadDialogParams = new DownloadAdapter.DownloadDialogParams();
            downloadDialogParams.setActivityDialog(new DialogButtonListener() {
                @Override
                public void onButtonClick(AlertDialog dialog, DialogActivity.Builder builder, int which) {
                    if (Activity.RESULT_OK == which) {
                        OtaUpdateCheckTask.UpdateDialogHandler.this.startDownloadActivity(task);
                    }
                }
            });
            downloadDialogParams.setContext(context);
            downloadDialogParams.setDownloadTask(task);
            downloader.startDownload(false, downloadDialogParams);
            boolean configAllowed = DownloadDialogUtils.isDownloadAllowed(context, true);
            if (configAllowed) {
                startDownloadActivity(task);
            }
        }

        /**
         * Continues the assembler path: sets the service type when an activity is reachable and
         * moves to the confirm step; a null task is dropped without a log.
         */
        private class DownloadTaskSuccessListener implements OnSuccessListener<SessionDownloadTask> {
            private final DownloadAdapter controller;

            public DownloadTaskSuccessListener(DownloadAdapter downloader) {
                this.controller = downloader;
            }

            @Override
            public void onSuccess(SessionDownloadTask downloadTask) {
                if (downloadTask != null) {
                    Activity activity = ActivityUtil.findActivity(context);
                    if (activity != null) {
                        downloadTask.setServiceType(AppFrameworkUtils.getServiceType(activity));
                    }
                    startDownloadWithConfirm(controller, downloadTask);
                }
            }
        }

        private static class DownloadTaskFailureListener implements OnFailureListener {
            @Override
            public void onFailure(Exception exception) {
                AppLogger2.logError(TAG_CHECK, "OTA get obb task fail.");
            }
        }

        /**
         * Opens the download screen for the task's package and session id, passing the shared
         * referrer; a full task queue stops it with a toast instead.
         */
        private void startDownloadActivity(SessionDownloadTask task) {
            if (DownloadTaskManager.getInstance().isTaskFull()) {
                ToastManager.makeText(context.getString(R.string.otadownload_taskfull_toast), Toast.LENGTH_SHORT).show();
                return;
            }
            OtaAppDownloadActivityProtocol protocol = new OtaAppDownloadActivityProtocol();
            OtaAppDownloadActivityProtocol.Request request = new OtaAppDownloadActivityProtocol.Request();
            request.setPackageName(task.getPackageName());
            request.setSessionId(task.getSessionId());
            request.setReferrer(getReferrer());
            protocol.setRequest(request);
            LaunchRequest launchRequest = new LaunchRequest("ota_app_download.activity", protocol);
            // A result is requested only for an Activity context with a non-empty requestCode. A
            // non-numeric requestCode makes parseInt throw, which lands in the catch and reports a
            // decline through notifyCancel.
            if ((context instanceof Activity) && !TextUtils.isEmpty(requestCode)) {
                try {
                    Launcher2.getInstance().startForResult(((Activity) context), launchRequest, Integer.parseInt(requestCode));
                } catch (Exception e) {
                    AppLogger2.logError(TAG_CHECK, "startActivityForResult update progress failed.");
                    notifyCancel();
                }
            } else {
                Launcher2.getInstance().start(context, launchRequest);
            }
        }
    }

    /**
     * Only a weak reference to the activity is kept; the listener receives declines from the
     * dialog shown by onPostExecute.
     */
    public OtaUpdateCheckTask(Activity activity, OnUpgradeInfoListener listener) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.upgradeListener = listener;
    }

    /**
     * Returns true when the case was handled. An unusable activity returns false before any
     * lookup; otherwise fromCrash always returns true, and the normal path returns true only when
     * the dialog was shown. Upgrade info comes from the cache, then the local lookup, with no
     * third lookup here.
     */
    public static boolean checkUpdate(Activity activity, OnUpgradeInfoListener notifier, boolean fromCrash) {
        if (ActivityUtil.isActivityUnavailable(activity)) {
            AppLogger2.logInfo(TAG_CHECK, "activity have finished.do not check ota update.");
            return false;
        }
        // check ota update from cache
        String pkgName = activity.getPackageName();
        ApkUpgradeInfo upgradeInfo = UpdateManagerProxy.getInstance().getUpgradeInfoFromCache(pkgName, false, 0);
        if (upgradeInfo == null) {
            // check ota update from local
            upgradeInfo = UpdateManagerProxy.getInstance().getUpgradeInfoByName(pkgName, false, 0);
        }
        // In crash mode the result does not depend on whether an update exists: none clears crash
        // state, one is reported and then offered with fromCrash set.
        if (fromCrash) {
            // 升级包不存在直接清闪退标志
            if (upgradeInfo == null) {
                AppLogger2.logInfo(TAG_CHECK, "no update version clean  flag");
                CrashDataCleaner.clearCrashState(activity);
            } else {
                AppLogger2.logInfo(TAG_CHECK, "show crash ota dialog");
                CrashTriggerUpdateReporter.report(CrashUpdateFlagStore.getInstance()
                        .getCrashName(true), String.valueOf(
                        DeviceInfoUtil2.getDeviceCategory(ApplicationWrapper.getInstance()
                                .getContext())));
                showOtaDialog(activity, upgradeInfo, notifier, true);
            }
            return true;
        }
        // ota更新
        if (upgradeInfo != null
                && (1 == upgradeInfo.getIsCompulsoryUpdate_() || !UpdateManagerProxy.getInstance()
                .isUpgradable(pkgName))) {
            // Reached only for a compulsory update (flag value 1) or when isUpgradable returns
            // false for the package.
            AppLogger2.logVerbose(TAG_CHECK, "normal ota update");
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String date = format.format(new Date());
            // 如果强制升级，直接弹框
            // 非强制升级，超过七天弹框
            boolean update = false;
            long currentDate = Long.parseLong(date);
            BaseSharedPref sp = SettingDB.getInstance();
            // A missing stored date reads as 0, so the first non-compulsory check passes.
            long otaCheckDate = sp.getLong("lastCheckDate", 0);
            if (1 == upgradeInfo.getIsCompulsoryUpdate_()) {
                update = true;
            }
            // 超过七天
            if (!update) {
                // The dates are yyyyMMdd digits read as longs, so 7 is added to that number: a
                // stored value N lets the dialog through once today's number is at least N + 7.
                update = (currentDate >= otaCheckDate + 7);
            }
            if (update) {
                showOtaDialog(activity, upgradeInfo, notifier, false);
                // The date is written only after a dialog is shown, compulsory ones included, so
                // every shown dialog restarts the wait.
                sp.putLong("lastCheckDate", currentDate);
                return true;
            }
        }
        return false;
    }

    /**
     * With a null callback nothing further happens either way. Otherwise a pending
     * foreground-crash flag goes to checkCleanDataNeeded with the repair delay from
     * AbTestConfigManager2, using 172800000L as the fallback, and no flag reports false.
     */
    public static void checkForegroundCrash(Activity act, OnCheckResultListener callback) {
        CrashRecordManager recordManager = CrashRecordManager.getInstance();
        boolean isForegroundCrashFlag = recordManager.isUpdatePending(act, true);
        AppLogger2.logVerbose(TAG_CHECK, "isForegroundCrashFlag :" + isForegroundCrashFlag);
        if (isForegroundCrashFlag) {
            if (callback != null) {
                checkCleanDataNeeded(AbTestConfigManager2.getInstance().getRepairDelayTime(172800000L), callback, act);
            }
        } else {
            if (callback != null) {
                callback.onCheckResult(false);
            }
        }
    }

    /**
     * Inserts the long-tail string, resolved through ResourcesProvider, into the foreground
     * clean-data message format.
     */
    private static String getCleanDataMessage(Context context) {
        String tail = ResourcesProvider.create(context, context.getResources())
                .getString(R.string.clean_data_message_longtail);
        return context.getResources().getString(R.string.clean_data_message_foreground, tail);
    }

    /**
     * 清除数据，提示用户重新点击进入应用
     *
     * @param delay    闪退后的修复间隔时间
     * @param callback 结果回调
     * @param act      弹窗界面
     */
    private static void checkCleanDataNeeded(long delay, OnCheckResultListener callback, Activity act) {
        CrashRecordManager recordManager = CrashRecordManager.getInstance();
        CrashUpdateFlagStore flagStore = CrashUpdateFlagStore.getInstance();
        // 获取闪退记录
        CrashRecordBean crashRecord = recordManager.getCrashRecord(flagStore.getCrashKey(true));
        // The dialog is shown and true reported at once; the user's answer arrives later through
        // onConfirm or onCancel. A missing record, a record that isNeedForegroundCleanData rejects
        // for this delay, or a null activity reports false.
        if (crashRecord != null && crashRecord.isNeedForegroundCleanData(delay) && act != null) {
            showCleanDataDialog(act, callback);
            // 确认需要清除，回调true
            callback.onCheckResult(true);
        } else {
            callback.onCheckResult(false);
        }
    }

    /**
     * Only the positive button acts: it clears app data, reports the clear with the crash name and
     * device category, and calls onConfirm. Cancelling the dialog calls onCancel, and the button
     * listener ignores the negative button.
     */
    private static void showCleanDataDialog(Activity act, final OnCheckResultListener callback) {
        String confirmMessage = getCleanDataMessage(act);
        DialogActivity.Builder builder = new DialogActivity.Builder(act, "cleanDataDialog")
                .setButtonTextRes(DialogInterface.BUTTON_POSITIVE, R.string.clean_data_confirm)
                .setButtonTextRes(DialogInterface.BUTTON_NEGATIVE, R.string.clean_data_cancel)
                .setMessage(confirmMessage);
        builder.setButtonListener(new DialogButtonListener() {
            @Override
            public void onButtonClick(AlertDialog alertDialog, DialogActivity.Builder builder, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    CrashDataCleaner.clearData(ApplicationWrapper.getInstance().getContext());
                    CrashClearDataReporter.report(CrashUpdateFlagStore.
                            getInstance().getCrashName(true), String.valueOf(DeviceInfoUtil2.getDeviceCategory(ApplicationWrapper.getInstance().getContext())), true);
                    callback.onConfirm();
                }
            }
        });
        builder.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }

        });
        builder.show();
    }

    /**
     * onCheckResult tells whether the clean-data dialog was shown; onConfirm and onCancel carry
     * the user's later answer.
     */
    public interface OnCheckResultListener {
        void onCheckResult(boolean result);

        void onConfirm();

        void onCancel();
    }

    /**
     * Returns the referrer last set through setLaunchParams, or null before any call.
     */
    static String getReferrer() {
        return referrer;
    }

    /**
     * Builds the update dialog from the AGDialog component. A compulsory update labels the
     * negative button with the exit-app string and makes the dialog non-cancelable; otherwise it
     * reads cancel and cancelability stays at the builder's default. The content is filled by
     * fillUpdateDialogView in the view callback, and button actions go to a new
     * UpdateDialogHandler.
     */
    private static void showOtaDialog(Activity activity, ApkUpgradeInfo upgradeInfo, OnUpgradeInfoListener callback, boolean fromCrash) {
        String title = activity.getString(R.string.dn_new_version);
        String positiveBtnText = activity.getString(R.string.update);
        boolean isForce = 1 == upgradeInfo.getIsCompulsoryUpdate_();
        String negativeBtnText;
        if (isForce) {
            negativeBtnText = activity.getString(R.string.exit_app);
        } else {
            negativeBtnText = activity.getString(R.string.cancel);
        }
        DialogBuilder dlg = ComponentRepository.getRepository().lookup("AGDialog").create(DialogBuilder.class);
        dlg.setTitle(title);
        dlg.setContentLayout(R.layout.wisedist_appstore_layout_version);
        dlg.setCallback(new ViewCallback2() {
            @Override
            public void onViewClick(@NonNull View view) {
                fillUpdateDialogView(activity, view, upgradeInfo);
            }
        });
        // Applies the older-API button listener before the button texts and colors are set.
        configureDialogForOldApi(dlg);
        dlg.setButtonText(DialogInterface.BUTTON_POSITIVE, positiveBtnText);
        dlg.setButtonColor(DialogInterface.BUTTON_POSITIVE, R.color.wisedist_common_fucntion_color);
        dlg.setButtonText(DialogInterface.BUTTON_NEGATIVE, negativeBtnText);
        dlg.setButtonColor(DialogInterface.BUTTON_NEGATIVE, R.color.wisedist_common_fucntion_color);
        if (isForce) {
            dlg.setCancelable(!isForce);
        }
        dlg.setStyle(new UpdateDialogHandler(activity, upgradeInfo, callback, fromCrash));
        dlg.show(activity, "OTADialog");
    }

    /**
     * Returns the attached activity.
     *
     * @return the activity that this task is attached to.
     */
    public Activity getAttachedActivity() {
        return getActivity();
    }

    /**
     * Runs off the main thread. Tries the cache and then the local lookup, and only when both
     * return null makes a third call to getUpgradeInfo with the activity; a cleared activity
     * reference yields null.
     */
    @Override
    protected ApkUpgradeInfo doInBackground(Void... voids) {
        AppLogger2.logInfo(TAG_CHECK, "CheckOtaAndUpdateTask doInBackground");
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        String pkgName = activity.getPackageName();
        // check ota update from cache
        ApkUpgradeInfo upgradeInfo = UpdateManagerProxy.getInstance().getUpgradeInfoFromCache(pkgName, false, 0);
        if (upgradeInfo == null) {
            // check ota update from local
            upgradeInfo = UpdateManagerProxy.getInstance().getUpgradeInfoByName(pkgName, false, 0);
        }
        if (upgradeInfo != null) {
            return upgradeInfo;
        }
        upgradeInfo = UpdateManagerProxy.getInstance().getUpgradeInfo(activity, pkgName, 0, 1);
        return upgradeInfo;
    }

    private Activity getActivity() {
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    /**
     * A cleared activity ends here with no toast, dialog or finish callback. Otherwise a result
     * opens the update dialog, a null result shows a latest-version toast, and the finish listener
     * runs in both cases.
     */
    @Override
    protected void onPostExecute(ApkUpgradeInfo result) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (result != null) {
            AppLogger2.logInfo(TAG_CHECK, "check store client update success!" + result.getVersionCode_() + ",version:" + result.getVersion_());
            notifyUpdateFound(result, upgradeListener);
        } else {
            ToastManager.makeText((Context) activity, R.string.latest_version_tips, Toast.LENGTH_SHORT).show();
        }

        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    /**
     * A positive diff size takes precedence. Example: size 50000000 with diff size 8000000 gives
     * 8000000; with diff size 0 it gives 50000000.
     */
    private static long getDownloadSize(ApkUpgradeInfo upgradeInfo) {
        long size = upgradeInfo.getSize_();
        if (upgradeInfo.getDiffSize_() > 0) {
            size = upgradeInfo.getDiffSize_();
        }
        return size;
    }

    /**
     * Besides showing the dialog, turns everything off through
     * RegistryManager.setAllEnabled(false) and stores the found version under
     * client_update_red_point_version.
     */
    private void notifyUpdateFound(ApkUpgradeInfo result, OnUpgradeInfoListener callback) {
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        showOtaDialog(activity, result, callback, false);
        RegistryManager.getInstance().setAllEnabled(false);
        SettingDB.getInstance().putString("client_update_red_point_version", result.getVersion_());
    }

    /**
     * Hides the image at API level 17 (JELLY_BEAN_MR1) and above; lower levels keep it. The level
     * comes from EmuiVersion rather than Build.VERSION.
     */
    private static void hideImageOnNewApi(ImageView imageView) {
        if (imageView == null)
            return;
        int androidVersionCode = EmuiVersion.getInstance()
                .getApiLevel();
        if (androidVersionCode >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the version dialog's content view. Empty new-feature text falls back to a default
     * string, the size comes from getDownloadSize, and each row gets an accessibility description
     * of its label followed by its value when non-empty.
     */
    private static void fillUpdateDialogView(Context context, View view, ApkUpgradeInfo upgradeInfo) {
        String upgradeInfoStr = TextUtils.isEmpty(upgradeInfo.getNewFeatures_()) ? context
                .getString(R.string.wisedist_updateinfo) : upgradeInfo.getNewFeatures_();
        String fileSizeStr = StorageHelper.getStorageUnit(getDownloadSize(upgradeInfo));
        String version = upgradeInfo.getVersion_();
        String clientName = upgradeInfo.getName_();
        hideImageOnNewApi(view.findViewById(WiseDistResIds.imageView_version));
        TextView countryTV = view.findViewById(WiseDistResIds.countryTV);
        TextView infoTV = ((TextView) view.findViewById(WiseDistResIds.versionInfo));
        TextView versionTV = (TextView) view.findViewById(WiseDistResIds.versionNum);
        TextView fileSizeTV = (TextView) view.findViewById(WiseDistResIds.fileSize);
        TextView clientNameTV = (TextView) view.findViewById(WiseDistResIds.clientName);
        TextView oldFileSizeTV = (TextView) view.findViewById(WiseDistResIds.oldFileSize);
        View clientNameView = view.findViewById(WiseDistResIds.clientNameLayout);
        View versionView = view.findViewById(WiseDistResIds.clientVerisonLayout);
        View fileSizeView = view.findViewById(WiseDistResIds.clientFileSizeLayout);
        infoTV.setText(upgradeInfoStr);
        versionTV.setText(version);
        fileSizeTV.setText(fileSizeStr);
        clientNameTV.setText(clientName);
        // The country line appears only when the region flag is set, starting with COUNTRY_ADD;
        // otherwise it is hidden.
        if (HomeCountryUtils.isRegionFlagSet()) {
            countryTV.setText(COUNTRY_ADD + context.getString(R.string.data_required_connect_wifi));
        } else {
            countryTV.setVisibility(View.GONE);
        }
        // Must run before the size description below, which reads the struck-through text back
        // from oldFileSizeTV.
        showStrikethroughSize(upgradeInfo, oldFileSizeTV);

        StringBuilder desc = new StringBuilder();
        desc.append(context.getResources().getString(R.string.app_soft_name_accessibility));
        if (!TextUtils.isEmpty(clientName)) {
            desc.append(" ").append(clientName);
        }
        clientNameView.setContentDescription(desc.toString());

        desc = new StringBuilder();
        desc.append(context.getResources().getString(R.string.app_version_accessibility));
        if (!TextUtils.isEmpty(version)) {
            desc.append(" ").append(version);
        }
        versionView.setContentDescription(desc.toString());

        desc = new StringBuilder();
        desc.append(context.getResources().getString(R.string.app_size_accessibility));
        if (!TextUtils.isEmpty(fileSizeStr)) {
            desc.append(" ").append(fileSizeStr);
        }
        // For a diff update the description holds the label, the patch size and then the
        // struck-through full size; the old-size text is appended only when non-empty.
        if (oldFileSizeTV.getText() != null && !TextUtils.isEmpty(oldFileSizeTV.getText().toString())) {
            desc.append(" ").append(oldFileSizeTV.getText().toString());
        }
        fileSizeView.setContentDescription(desc);
    }

    /**
     * For a diff update shows the full size struck through, in a text appearance sized from the
     * view's current text size; otherwise the view is hidden. A null view is skipped.
     */
    private static void showStrikethroughSize(ApkUpgradeInfo upgradeInfo, TextView oldFileSizeTV) {
        if (oldFileSizeTV == null) {
            return;
        }
        if (upgradeInfo.getDiffSize_() > 0) {
            String oldFileSizeStr = StorageHelper.getStorageUnit(upgradeInfo.getSize_());
            SpannableString spannableString = new SpannableString(oldFileSizeStr);
            StrikethroughSpan span = new StrikethroughSpan();
            spannableString.setSpan(span, 0, oldFileSizeStr.length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan("HwChinese-medium", 0, (int) oldFileSizeTV
                    .getTextSize(), null, null), 0, spannableString.length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            oldFileSizeTV.setText(spannableString);

        } else {
            oldFileSizeTV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * On API levels 11 to 16, HONEYCOMB up to just below JELLY_BEAN_MR1, the positive button gets
     * a DialogBuilder.DialogOption listener; other levels are left as they are.
     */
    private static void configureDialogForOldApi(DialogBuilder dialog) {
        int apiLevel = EmuiVersion.getInstance().getApiLevel();
        if (apiLevel < Build.VERSION_CODES.JELLY_BEAN_MR1 && apiLevel >= Build
                .VERSION_CODES.HONEYCOMB) {
            dialog.setButtonListener(
                    DialogInterface.BUTTON_POSITIVE, new DialogBuilder.DialogOption());
        }
    }

    /**
     * Returns whatever setInstance stored, null until then.
     */
    public static OtaUpdateCheckTask getInstance() {
        return instance;
    }

    public static void setInstance(OtaUpdateCheckTask instance) {
        OtaUpdateCheckTask.instance = instance;
    }

    /**
     * Both values are static, so they apply to every later download screen launch until set again.
     */
    public static void setLaunchParams(String reqCode, String ref) {
        requestCode = reqCode;
        referrer = ref;
    }

    /**
     * Set before the task runs to be told when onPostExecute has handled the result.
     */
    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }
}

/*
 * Finds a newer version of the running app package and leads the user from an update dialog into a
 * download. There are two entry points: checkOtaUpdate reads stored upgrade info synchronously and
 * decides whether to prompt, while running this class as an AsyncTask queries in the background
 * and then shows the dialog or a "no update" toast on the UI thread. showOtaDialog builds the
 * dialog and hands its clicks to OtaUpdateDownloader, which reuses or builds a SessionDownloadTask
 * and opens the download screen. A separate crash path offers to clear app data after a foreground
 * crash. The static instance, requestCode and resultCode are process-wide and are filled only
 * through setInstance and setResultParams.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.Offer;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.ButtonClickListener;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogActivity;
import com.huawei.appmarket.framework.app.ServiceTypeResolver;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.crashescape.CleanDataReport;
import com.huawei.appmarket.service.crashescape.CrashEscapeHelper;
import com.huawei.appmarket.service.crashescape.CrashEscapeSettings;
import com.huawei.appmarket.service.crashescape.CrashOtaReport;
import com.huawei.appmarket.service.crashescape.CrashRecordManager;
import com.huawei.appmarket.service.crashescape.bean.CrashRecordBean;
import com.huawei.appmarket.service.deamon.download.DownloadManagerProxy;
import com.huawei.appmarket.service.deamon.download.DownloadPrecheck;
import com.huawei.appmarket.service.otaupdate.OtaAppDownloadActivityProtocol;
import com.huawei.appmarket.support.storage.PreferenceStore;
import com.huawei.appmarket.support.storage.SettingsStore;
import com.huawei.appmarket.support.widget.dialog.DialogPaddingHelper;
import com.huawei.appmarket.wisedist.DistColorIds;
import com.huawei.appmarket.wisedist.DistLayoutIds;
import com.huawei.appmarket.wisedist.DistStringIds;
import com.huawei.appmarket.wisedist.ResourceIdMap;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class OtaUpdateTask extends AsyncTask<Void, Void, ApkUpgradeInfo> {

    /**
     * Held weakly so a running task does not keep a finished activity alive; every use goes
     * through resolveActivity and handles null.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Passed into the OTA dialog and called back when the user declines or the download screen
     * cannot be launched.
     */
    private OnUpdateFoundListener callback;

    /**
     * Optional; notified at the end of onPostExecute, and only while the activity is still alive.
     */
    private OnCheckFinishListener checkFinishCallback;

    /**
     * Process-wide slot filled by setInstance; nothing in this class assigns it on its own.
     */
    private static OtaUpdateTask instance;

    /**
     * Kept as text and parsed with Integer.parseInt when the download screen is launched for a
     * result; null or empty makes the launch use plain startActivity.
     */
    private static String requestCode;

    /**
     * Copied into the download screen request by startDownload.
     */
    private static String resultCode;

    public OtaUpdateTask(Activity activity, OnUpdateFoundListener callback) {
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    static String getResultCode() {
        return resultCode;
    }

    /**
     * Returns whether the caller should treat this start as handled by the update flow. A finished
     * activity gives false at once. Upgrade info comes from the filtered lookup first, then from
     * the unfiltered per-package lookup. In crash mode the result is always true, whether a dialog
     * was shown or the crash flag was only cleared; otherwise it is true only when a dialog was
     * actually shown.
     */
    public static boolean checkOtaUpdate(Activity activity, OnUpdateFoundListener callback,
            boolean isCrashFlag) {
        if (ActivityUtil.isActivityFinished(activity)) {
            Logger2.info("CheckOtaAndUpdateTask",
                    "activity have finished.do not check ota update.");
            return false;
        }
        boolean isNeedUpdate = false;
        String pkgName = activity.getPackageName();

        ApkUpgradeInfo updateInfo = UpdateManagerFacade.create2().getUpgradeInfoFiltered(
                pkgName, false, 0);
        if (updateInfo == null) {
            updateInfo = UpdateManagerFacade.create2().getUpgradeInfoForPkg(pkgName, false,
                    0);
        }
        // Crash mode: with no update the crash flag is cleared so the next start is normal. With
        // an update, the crash report is sent and the dialog is shown with reportUpdate set, so
        // confirming also clears the flag.
        if (isCrashFlag) {
            if (updateInfo == null) {
                Logger2.info("CheckOtaAndUpdateTask", "no update version clean  flag");
                CrashEscapeHelper.clearCrashFlag(activity);
            } else {
                Logger2.info("CheckOtaAndUpdateTask", "show crash ota dialog");
                CrashOtaReport.report(
                        CrashEscapeSettings.getInstance().getReportId(true),
                        String.valueOf(DeviceInfoUtil2.getDeviceType(ApplicationWrapper.getInstance().getContext())));
                showOtaDialog(activity, updateInfo, callback, true);
            }
            isNeedUpdate = true;
        } else {
            // A normal prompt needs upgrade info and either a compulsory update or a package that
            // isPackageUpgradable reports as not upgradable.
            if (null != updateInfo && (1 == updateInfo
                    .getIsCompulsoryUpdate_() || !UpdateManagerFacade.create2()
                    .isPackageUpgradable(pkgName))) {
                Logger2.debug("CheckOtaAndUpdateTask", "normal ota update");
                // 强制升级时每次都提示；非强制升级时与上次提示的日期相差7以上才提示
                final String DATE_FORMAT_DAY = "yyyyMMdd";
                // currentDay is today as a yyyyMMdd number formatted in the US locale, so a plain
                // numeric comparison orders the days.
                long currentDay = Long
                        .parseLong(new SimpleDateFormat(DATE_FORMAT_DAY,
                                Locale.US).format(new Date()));
                PreferenceStore storage = SettingsStore.getInstance();
                // A missing stored value reads as 0, so the first check always passes the day
                // test.
                long lastCheckDay = storage.getLong("lastCheckDate", 0);
                boolean isUpdateDay = (1 == updateInfo.getIsCompulsoryUpdate_()) || (
                        currentDay >= (lastCheckDay + 7));
                if (isUpdateDay) {
                    showOtaDialog(activity, updateInfo, callback, false);
                    // The day is saved only after a dialog is shown, so a check that shows nothing
                    // does not move the seven-step window.
                    storage.putLong("lastCheckDate", currentDay);
                    isNeedUpdate = true;
                }
            }
        }
        return isNeedUpdate;
    }

    /**
     * Tells the listener whether a clean-data prompt was raised after a foreground crash. With a
     * null listener nothing is done at all, not even the cleanup check.
     */
    public static void checkCrashUpdate(Activity activity, OtaCheckListener checkListener) {
        boolean isForegroundCrash = CrashRecordManager.getInstance().isForegroundCrash(activity, true);
        Logger2.debug("CheckOtaAndUpdateTask", "isForegroundCrashFlag :" + isForegroundCrash);
        if (isForegroundCrash) {
            if (checkListener != null) {
                // The default delay is 48 hours in milliseconds: 48 × 3600 × 1000 = 172,800,000.
                handleCrashCleanup(CrashEscapeConfig.getInstance().getCleanDataDelay((long) (48 * 3600
                        * 1000)), checkListener, activity);
            }
        } else if (checkListener != null) {
            checkListener.onResult(false);
        }
    }

    /**
     * Returns null both when no reference was set and when the activity has been collected.
     */
    private Activity resolveActivity() {
        WeakReference<Activity> ref = this.activityRef;
        if (ref == null) {
            return null;
        }
        return ref.get();
    }

    /**
     * Inserts the app name, read through the resource wrapper, into the clean-data message format.
     */
    private static String getCleanDataMessage(Context context) {
        String serviceName = ResourceWrapper.wrap(context, context.getResources()).getString(DistStringIds.appName);
        return context.getResources().getString(DistStringIds.cleanDataMessage, serviceName);
    }

    public static OtaUpdateTask getInstance() {
        return instance;
    }

    /**
     * Uses the diff size when it is positive, else the full size; for a size of 50,000,000 and a
     * diff of 8,000,000 the dialog shows 8,000,000, formatted.
     */
    private static long getDownloadSize(ApkUpgradeInfo info) {
        long size = info.getSize_();
        if (info.getDiffSize_() > 0) {
            size = info.getDiffSize_();
        }
        return size;
    }

    @Override
    protected ApkUpgradeInfo doInBackground(Void... params) {
        Logger2.info("CheckOtaAndUpdateTask", "CheckOtaAndUpdateTask doInBackground");
        Activity activity = resolveActivity();
        if (activity == null) {
            return null;
        }
        String pkgName = activity.getPackageName();
        ApkUpgradeInfo updateInfo = UpdateManagerFacade.create2().getUpgradeInfoFiltered(
                pkgName, false, 0);
        if (updateInfo == null) {
            updateInfo = UpdateManagerFacade.create2().getUpgradeInfoForPkg(pkgName, false,
                    0);
        }
        if (updateInfo != null) {
            return updateInfo;
        }
        updateInfo = UpdateManagerFacade.create2().getUpgradeInfo(activity, pkgName, 0, 1);
        return updateInfo;
    }

    public Activity getCurrentActivity() {
        return resolveActivity();
    }

    @Override
    protected void onPostExecute(ApkUpgradeInfo info) {
        Activity activity = resolveActivity();
        if (activity == null) {
            return;
        }
        if (info != null) {
            Logger2
                    .info("CheckOtaAndUpdateTask", "check store client update success!"
                            + info.getVersionCode_() + "," + "version:" + info.getVersion_());
            showUpdateDialog(info, callback);
        } else {
            ToastMaker.makeText(activity, DistStringIds.noUpdateFound, 0).show();
        }
        if (checkFinishCallback != null) {
            checkFinishCallback.onFinished();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * After the dialog is requested, hides the update red point and records the offered version
     * under "client_update_red_point_version".
     */
    private void showUpdateDialog(ApkUpgradeInfo updateInfo, OnUpdateFoundListener callback) {
        if (activityRef == null) {
            return;
        }
        Activity activity = resolveActivity();
        if (activity == null) {
            return;
        }
        showOtaDialog(activity, updateInfo, callback, false);
        UpdateRedPointManager.getInstance().setRedPointVisible(false);
        SettingsStore.getInstance().putString("client_update_red_point_version", updateInfo.getVersion_());
    }

    /**
     * Hides the divider only on EMUI 17 and above; older versions and a missing view leave it as
     * it is.
     */
    private static void hideLine(ImageView imageView) {
        if (null == imageView) {
            return;
        }
        if (EmuiVersionProvider.getInstance().getEmuiVersion() >= 17) {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the dialog content view. New features fall back to a default string when empty, the
     * size row shows the amount from getDownloadSize, and bindSize adds the struck-through full
     * size. Each row also gets a content description made of its label plus its value for
     * accessibility; an empty value leaves just the label.
     */
    private static void fillUpdateDialog(Context context, View view, ApkUpgradeInfo updateInfo) {
        String newFeature = TextUtils.isEmpty(updateInfo.getNewFeatures_()) ? context.getString(DistStringIds.defaultNewFeatures) : updateInfo.getNewFeatures_();
        String fileSize = DeviceUtils.formatSize(getDownloadSize(updateInfo));
        String version = updateInfo.getVersion_();
        String name = updateInfo.getName_();

        ImageView recommendLine = view.findViewById(ResourceIdMap.dividerLine);
        hideLine(recommendLine);

        TextView newFeatureView = (TextView) view.findViewById(ResourceIdMap.newFeaturesText);
        TextView versionView = (TextView) view.findViewById(ResourceIdMap.versionText);
        TextView sizeView = (TextView) view.findViewById(ResourceIdMap.sizeText);
        TextView packageNameView = (TextView) view.findViewById(ResourceIdMap.nameText);
        TextView sizeTextView = (TextView) view.findViewById(ResourceIdMap.fullSizeText);
        View packageNameLayout = view.findViewById(ResourceIdMap.nameLayout);
        View versionLayout = view.findViewById(ResourceIdMap.versionLayout);
        View sizeLayout = view.findViewById(ResourceIdMap.sizeLayout);

        newFeatureView.setText(newFeature);
        versionView.setText(version);
        sizeView.setText(fileSize);
        packageNameView.setText(name);
        // Must run before the size content description is built, because that step reads the text
        // bindSize put into sizeTextView.
        bindSize(updateInfo, sizeTextView);

        StringBuilder packageNameDialogBuilder = new StringBuilder();
        packageNameDialogBuilder
                .append(context.getResources().getString(DistStringIds.nameLabel));
        if (!TextUtils.isEmpty(name)) {
            packageNameDialogBuilder.append(" ").append(name);
        }
        packageNameLayout.setContentDescription(packageNameDialogBuilder.toString());
        adjustScrollPadding(view);

        StringBuilder versionDialogBuilder = new StringBuilder();
        versionDialogBuilder
                .append(context.getResources().getString(DistStringIds.versionLabel));
        if (!TextUtils.isEmpty(version)) {
            versionDialogBuilder.append(" ").append(version);
        }
        versionLayout.setContentDescription(versionDialogBuilder.toString());

        StringBuilder sizeSb = new StringBuilder();
        sizeSb.append(context.getResources().getString(DistStringIds.sizeLabel));
        if (!TextUtils.isEmpty(fileSize)) {
            sizeSb.append(" ").append(fileSize);
        }
        // When a diff exists, the full size follows the download size, giving label, then diff
        // size, then full size.
        if (sizeTextView.getText() != null && !TextUtils
                .isEmpty(sizeTextView.getText().toString())) {
            sizeSb.append(" ").append(sizeTextView.getText().toString());
        }
        sizeLayout.setContentDescription(sizeSb);
    }

    /**
     * Shows the clean-data dialog only when a crash record exists for the record key, the record
     * says cleanup is due for the given delay, and the activity is non-null. onResult(true) is
     * reported right after the dialog is requested; the user's answer arrives later through
     * onProceed or onCancel2.
     */
    private static void handleCrashCleanup(long time, OtaCheckListener checkListener,
            Activity activity) {
        String pkg = CrashEscapeSettings.getInstance().getRecordKey(
                true);
        CrashRecordBean bean = CrashRecordManager.getInstance().getCrashRecord(pkg);
        if (bean != null && bean.isNeedForegroundCleanData(time) && activity != null) {
            showCleanDataDialog(activity, checkListener);
            checkListener.onResult(true);
        } else {
            checkListener.onResult(false);
        }
    }

    /**
     * Applies the alternate positive-button style only for EMUI versions from 11 up to, but not
     * including, 17.
     */
    private static void applyDialogTheme(AgDialog dialog) {
        int emuiVersion = EmuiVersionProvider.getInstance().getEmuiVersion();
        if (emuiVersion >= 11 && emuiVersion < 17) {
            dialog.setButtonStyle(-1, new AgDialog.AGDialogButton());
        }
    }

    /**
     * Sets the scroll view's horizontal padding from DialogPaddingHelper on API 22 and up, when
     * the view's context resolves to an activity. Any exception, such as a missing scroll view, is
     * logged and leaves the layout unchanged.
     */
    private static void adjustScrollPadding(View view) {
        try {
            ScrollView scroll = (ScrollView) view.findViewById(ResourceIdMap.contentScroll);
            Activity activity = ActivityUtil.getActivityFromContext(view.getContext());
            if (activity != null && Build.VERSION.SDK_INT >= 22) {
                int maxPadding = DialogPaddingHelper.getHorizontalPadding(activity);
                scroll.setPadding(maxPadding, 0, maxPadding, 0);
            }
        } catch (Exception exp) {
            Logger2.error("CheckOtaAndUpdateTask", exp.toString());
        }
    }

    public void setCheckFinishCallback(OnCheckFinishListener checkFinishCallback) {
        this.checkFinishCallback = checkFinishCallback;
    }

    public static void setInstance(OtaUpdateTask instance) {
        OtaUpdateTask.instance = instance;
    }

    /**
     * Both values stay until replaced and apply to every later download launch from any dialog.
     */
    public static void setResultParams(String requestCodeString,
            String resultCodeString) {
        OtaUpdateTask.requestCode = requestCodeString;
        OtaUpdateTask.resultCode = resultCodeString;
    }

    /**
     * Click handler of the OTA dialog. It keeps the activity as a plain Context field for as long
     * as the dialog holds the handler.
     */
    private static class OtaUpdateDownloader implements DialogClickListener {

        private Context context;

        private ApkUpgradeInfo updateInfo;

        private OnUpdateFoundListener callback;

        /**
         * True when the dialog came from the crash path; confirming then clears the crash flag.
         */
        private boolean reportUpdate;

        public OtaUpdateDownloader(Context context, ApkUpgradeInfo updateInfo,
                OnUpdateFoundListener callback, boolean reportUpdate) {
            this.context = context;
            this.updateInfo = updateInfo;
            this.callback = callback;
            this.reportUpdate = reportUpdate;
        }

        /**
         * When downloads are restricted, only a toast is shown. Otherwise the download screen
         * opens with the task's session id, package name and the stored result code. It is started
         * for a result only when the context is an activity and requestCode is set; a requestCode
         * that fails to parse, or any launch error, is logged and reported as a cancel through
         * notifyCancelled.
         */
        private void startDownload(SessionDownloadTask task) {
            if (DownloadManagerProxy.getInstance().isRestricted()) {
                ToastMaker.makeTextFromString(context.getString(DistStringIds.downloadRestricted), 0).show();
            } else {
                OtaAppDownloadActivityProtocol protocol = new  OtaAppDownloadActivityProtocol();
                OtaAppDownloadActivityProtocol.Request request = new OtaAppDownloadActivityProtocol.Request();
                request.setSessionId(task.getSessionId());
                request.setPackageName(task.getPackageName());
                request.setResultCode(OtaUpdateTask.getResultCode());
                protocol.setRequest(request);
                Offer otaUpdateOffer = new Offer("ota_app_download.activity",
                    protocol);
                if (context instanceof Activity
                    && !TextUtils.isEmpty(OtaUpdateTask.requestCode)) {
                try {
                    Launcher2.getLauncher().startActivityForResult((Activity) context,
                        otaUpdateOffer, Integer.parseInt(OtaUpdateTask.requestCode));
                } catch (Exception exception) {
                    Logger2.error("CheckOtaAndUpdateTask",
                        "startActivityForResult update progress failed.");
                    notifyCancelled();
                }
            } else {
                Launcher2.getLauncher().startActivity(context,
                    otaUpdateOffer);
            }
            }
        }

        /**
         * Builds a new download task when none exists and the packing type is not 3. onFailed only
         * logs, so the user sees no further step.
         */
        private void fetchDownloadTask(DownloadAdapter downloadAdapter) {
            BaseDistCardBean cardBean = DownloadTaskFactory
                    .createCardBean(updateInfo.getPackage_(), updateInfo.getPackingType_(),
                            "" + updateInfo.getVersionCode_());
            DownloadTaskFactory getDownloadTaskDir = new DownloadTaskFactory();
            getDownloadTaskDir
                    .loadTask(cardBean, new DownloadTaskFactory.TaskCallback() {
                        @Override
                        public void onFailed() {
                            Logger2.error("CheckOtaAndUpdateTask", "OTA get bundle fail.");
                        }

                        @Override
                        public void onTaskReady(final SessionDownloadTask downloadTask) {
                            if (downloadTask != null) {
                                // Packing type 0 gets one split entry describing the full package:
                                // download URL, SHA-256, full size and package name.
                                if (updateInfo.getPackingType_() == 0) {
                                    SplitTask splitTask = new SplitTask();
                                    splitTask.setUrl(updateInfo.getDownUrl_());
                                    splitTask.setSha256(updateInfo.getSha256_());
                                    splitTask.setFileSize(updateInfo.getSize_());
                                    splitTask.setPackageName(updateInfo.getPackage_());
                                    downloadTask.addSplitTask(splitTask);
                                }
                                downloadTask.setUrl(updateInfo.getDownUrl_());
                                downloadTask.setDetailId(updateInfo.getDetailId_());
                                downloadTask.setName(updateInfo.getName_());
                                downloadTask.setPackageName(updateInfo.getPackage_());
                                downloadTask.setIconUrl(updateInfo.getIcon_());
                                downloadTask.setVersionCode(updateInfo.getVersionCode_());
                                downloadTask.setMaple(updateInfo.getMaple_());
                                downloadTask.setAppId(updateInfo.getId_());
                                downloadTask.setPackingType(updateInfo.getPackingType_());

                                Activity activity = ActivityUtil.getActivityFromContext(context);
                                if (activity != null) {
                                    downloadTask.setServiceType(ServiceTypeResolver.getServiceType(activity));
                                }

                                // With a diff, getDownUrl_ is used as the diff URL and
                                // getFullDownUrl_ as the full one. The first split gets the diff
                                // hash, size and URL, while the split and task URLs switch to the
                                // full package.
                                if (updateInfo.getDiffSize_() > 0) {
                                    List<SplitTask> splitTasks = downloadTask.getSplitTaskList();
                                    if (!ListUtils.isEmpty(splitTasks)) {
                                        SplitTask splitTask = splitTasks.get(0);
                                        splitTask.setDiffSha256(updateInfo.getDiffSha2_());
                                        splitTask.setDiffSize(updateInfo.getDiffSize_());
                                        splitTask.setDiffUrl(updateInfo.getDownUrl_());
                                        splitTask.setUrl(updateInfo.getFullDownUrl_());
                                    }
                                    downloadTask.setUrl(updateInfo.getFullDownUrl_());
                                }
                                startDownloadWithAdapter(downloadAdapter, downloadTask);
                            }
                        }
                    });
        }

        /**
         * Shows the download dialog, whose positive button (which == -1,
         * DialogInterface.BUTTON_POSITIVE) starts the download. It also starts the download at
         * once when DownloadPrecheck allows a direct start.
         */
        private void startDownloadWithAdapter(DownloadAdapter downloadAdapter,
                final SessionDownloadTask task) {
            DownloadAdapter.DownloadParams params = new DownloadAdapter.DownloadParams();
            params.setDialogOnClickListener(new ButtonClickListener() {
                @Override
                public void onButtonClick(AlertDialog dialog, DialogActivity.DialogBuilder builder, int which) {
                    if (-1 == which) {
                        startDownload(task);
                    }
                }
            });
            params.setContext(context);
            params.setTask(task);
            downloadAdapter.showDownloadDialog(false, params);

            if (DownloadPrecheck.canStartDirectly(context, true)) {
                startDownload(task);
            }
        }

        /**
         * A packing type with a registered handler goes through the permission assembler, which
         * converts updateInfo into a task and then calls the success or failure listener. With no
         * handler, nothing happens.
         */
        private void downloadByType(DownloadAdapter downloadAdapter) {
            ResultCallback5 handler = PackingTypeHandlers
                    .getHandler(updateInfo.getPackingType_());
            if (handler != null) {
                new PermissionDownloadAssembler<>(handler)
                        .execute(new ConvertedTask.ConvertedTaskBuilder<>()
                                .setValue(updateInfo)
                                .setSuccessListener(
                                        new OtaUpdateDownloader.DownloadSuccessListener(
                                                downloadAdapter))
                                .setFailureListener(
                                        new OtaUpdateDownloader.DownloadFailureListener())
                                .setConverter(TaskConverterType.OTA_DOWNLOAD_TYPE)
                                .build()
                        );

            }
        }

        @Override
        public void onClick(Activity activity, DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                confirmUpdate();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                notifyCancelled();
            }
        }

        /**
         * Calls onUpdateFound with the offered info; used when the user declines or the download
         * screen fails to open.
         */
        public void notifyCancelled() {
            if (null != callback) {
                callback.onUpdateFound(updateInfo);
            }
        }

        /**
         * With no network, only a toast is shown. The download manager's task for the package is
         * refreshed and reused if present; otherwise packing type 3 goes through downloadByType
         * and every other type through fetchDownloadTask. The analytics event is sent even while a
         * new task is still being built.
         */
        public void confirmUpdate() {
            if (!DeviceInfo.isNetworkAvailable()) {
                ToastMaker.makeText(context, DistStringIds.noNetwork, 0).show();
                return;
            }
            if (reportUpdate) {
                CrashEscapeHelper.clearCrashFlag(context);
            }
            final DownloadAdapter downloadAdapter = new DownloadAdapter();

            DownloadManagerProxy.getInstance().refreshTask(updateInfo.getPackage_());
            SessionDownloadTask downloadTask = DownloadManagerProxy.getInstance()
                    .getTask(updateInfo.getPackage_());
            if (downloadTask == null) {
                if (updateInfo.getPackingType_() == 3) {
                    downloadByType(downloadAdapter);
                } else {
                    fetchDownloadTask(downloadAdapter);
                }
            } else {
                startDownloadWithAdapter(downloadAdapter, downloadTask);
            }
            int deviceType = DeviceInfoUtil2.getDeviceType(context);
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            // The key "versionCode" carries the device type value.
            map.put("versionCode", String.valueOf(deviceType));
            AnalyticsHelper.reportPageView("1010900101", map);
        }

        private class DownloadSuccessListener implements OnSuccessListener<SessionDownloadTask> {

            private final DownloadAdapter downloadAdapter;

            public DownloadSuccessListener(DownloadAdapter downloadAdapter) {
                this.downloadAdapter = downloadAdapter;
            }

            @Override
            public void onSuccess(SessionDownloadTask downloadTask) {
                if (downloadTask != null) {
                    Activity activity = ActivityUtil.getActivityFromContext(context);
                    if (activity != null) {
                        downloadTask.setServiceType(ServiceTypeResolver.getServiceType(activity));
                    }

                    startDownloadWithAdapter(downloadAdapter, downloadTask);
                }
            }
        }

        private static class DownloadFailureListener implements OnFailureListener {

            @Override
            public void onFailure(Exception exp) {
                Logger2.error("CheckOtaAndUpdateTask", "OTA get obb task fail.");
            }
        }

    }

    /**
     * Positive clears app data, reports the cleanup and calls onProceed. The negative button has
     * no action here, and cancelling the dialog calls onCancel2.
     */
    private static void showCleanDataDialog(final Activity activity,
            final OtaCheckListener checkListener) {
        String showMessage = getCleanDataMessage(activity);
        DialogActivity.DialogBuilder builder = new DialogActivity.DialogBuilder(
                activity, "cleanDataDialog")
                .setButton(AlertDialog.BUTTON_POSITIVE, DistStringIds.cleanDataConfirm)
                .setButton(AlertDialog.BUTTON_NEGATIVE, DistStringIds.cancel)
                .setMessage(showMessage);
        builder.setButtonClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog dialog, DialogActivity.DialogBuilder dialogBuilder, int which) {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    CrashEscapeHelper.clearAppData(ApplicationWrapper.getInstance()
                            .getContext());
                    CleanDataReport.report(
                            CrashEscapeSettings.getInstance().getReportId(true),
                            String.valueOf(DeviceInfoUtil2.getDeviceType(ApplicationWrapper.getInstance().getContext())),
                            true);
                    checkListener.onProceed();
                }
            }
        });
        // 取消事件
        builder.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                checkListener.onCancel2();

            }
        });
        builder.show();
    }

    /**
     * With a diff, shows the full size struck through at the view's current text size; without
     * one, the view is hidden. A null view is skipped.
     */
    private static void bindSize(ApkUpgradeInfo appInfo, TextView textView) {
        if (textView == null) {
            return;
        }
        if (appInfo.getDiffSize_() > 0) {
            String sizeStr = DeviceUtils.formatSize(appInfo.getSize_());
            SpannableString ss = new SpannableString(sizeStr);
            StrikethroughSpan mStrikethroughSpan = new StrikethroughSpan();
            ss.setSpan(mStrikethroughSpan, 0, sizeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan("HwChinese-medium", Typeface.NORMAL,
                            (int) textView.getTextSize(), null, null),
                    0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The negative button text depends on whether the update is compulsory, and a compulsory
     * dialog is made non-cancelable. Button ids -1 and -2 are the positive and negative buttons.
     * The content is filled by fillUpdateDialog once the view is created, and clicks go to a new
     * OtaUpdateDownloader.
     */
    private static void showOtaDialog(final Activity activity,
            final ApkUpgradeInfo updateInfo, final OnUpdateFoundListener callback,
            final boolean reportUpdate) {
        String title = activity.getString(DistStringIds.updateDialogTitle);
        String updateString = activity.getString(DistStringIds.updateNow);
        String cancelString;
        boolean isCompulsory = false;
        if ((1 == updateInfo.getIsCompulsoryUpdate_())) {
            cancelString = activity.getString(DistStringIds.compulsoryCancel);
            isCompulsory = true;
        } else {
            cancelString = activity.getString(DistStringIds.later);
        }
        AgDialog dialog = ComponentRepository.getRepository()
                .lookup("AGDialog").create(AgDialog.class);
        dialog.setTitle(title);
        dialog.setContentLayout(DistLayoutIds.otaUpdateDialog);
        dialog.setViewCallback(new DialogViewCallback() {
            @Override
            public void onViewCreated(@NonNull View view) {
                fillUpdateDialog(activity, view, updateInfo);
            }
        });
        applyDialogTheme(dialog);
        dialog.setButtonText(-1, updateString);
        int theme = DistColorIds.buttonTextColor;
        dialog.setButtonTextColor(-1, theme);
        dialog.setButtonText(-2, cancelString);
        dialog.setButtonTextColor(-2, theme);
        if (isCompulsory) {
            dialog.setCancelable(false);
        }
        dialog.setClickListener(
                new OtaUpdateDownloader(activity, updateInfo, callback, reportUpdate));
        dialog.show(activity, "OTADialog");
    }

    /**
     * Receives the offered upgrade info when the user declines the dialog or the download screen
     * fails to open.
     */
    public interface OnUpdateFoundListener {

        void onUpdateFound(ApkUpgradeInfo apkUpgradeInfo);

    }

    /**
     * onResult tells whether a clean-data dialog was raised, onProceed follows a confirmed clean,
     * and onCancel2 follows a cancelled dialog.
     */
    public interface OtaCheckListener {

        void onResult(boolean result);

        void onProceed();

        void onCancel2();

    }

    /**
     * Called once the background check has shown its dialog or toast.
     */
    public interface OnCheckFinishListener {

        void onFinished();

    }
}

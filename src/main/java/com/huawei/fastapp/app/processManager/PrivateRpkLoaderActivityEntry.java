/*
 * Launches an rpk package from an entry activity. onCreate parses the intent. It then either
 * passes the launch to a protocol check and finishes, or shows risk tips whose starter callback
 * runs handleIntent. handleIntent copies intent extras (a serialized RpkPageInfo or separate
 * rpk_load_* strings) into the inherited loaderInfo and the reporting singletons, then calls
 * startApp. In the host process, startApp hands the intent to QuickAppManager; elsewhere it loads
 * the rpk here, fetching loader info on the ProcessManagerAgent executor when needed. onNewIntent
 * reloads only when a different package arrives, and the static activityRef tells launch callbacks
 * which activity is current.
 */
package com.huawei.fastapp.app.processManager;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.AnimIds;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.databasemanager.AppProcessItem;
import com.huawei.fastapp.app.management.view.RiskTipsDialog;
import com.huawei.fastapp.app.shortcut.ShortcutUtils;
import com.huawei.fastapp.api.module.hwpush.PushTool;
import com.huawei.fastapp.commons.RunModeUtils;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.PageConfig;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.Trace;
import com.huawei.quickgame.bireport.api.ActivityReporter;
import com.huawei.quickgame.bireport.api.BiHelper;
import com.huawei.quickgame.bireport.api.BiReporter;
import com.huawei.quickgame.bireport.api.OperationDataReporter;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.GameLoginOptionManager;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.fastapp.app.profile.AppStartRate;
import com.tortetia.litegames.AppStartupTimer;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.ConfigManager;
import com.huawei.fastapp.app.management.helper.UiHandler;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.commons.constants.QuickAppConstants;
import com.huawei.fastapp.distribute.process.ProcessManager;
import com.tortetia.litegames.ProcessRecordHolder;
import com.tortetia.litegames.ProtocolManager3;
import com.tortetia.litegames.LaunchParams;
import com.huawei.fastapp.app.protocol.RpkPageInfo;
import com.tortetia.litegames.SystemBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on base-class state (loaderInfo, hostPackageName, packageNameKey, rpkReopen, detailType
 * and others). Whether the code runs in the host process is decided by comparing hostPackageName
 * with ActivityTracker's process name or with packageNameKey.
 */
public class PrivateRpkLoaderActivityEntry extends BaseLoaderActivity {
    private static final String TAG = "PrivateRpkLoaderActivityEntry";

    /**
     * The entry activity created last in this process. A finished launch finishes its activity
     * only while it is still this one.
     */
    protected static PrivateRpkLoaderActivityEntry activityRef;

    /**
     * Set in parseIntentParams before super.onCreate from rpk_load_package. Outside the host
     * process it falls back to the RpkPageInfo package. handleIntent only fills it when it is
     * still null. It keys the transfer listener, the startup timer and the shortcut lookup.
     */
    protected String packageName = null;

    /**
     * Set from the intent's "no_unregister_download_callback": the download callback stays
     * registered when this activity is destroyed.
     */
    private boolean pushAnimated = false;

    /**
     * Only dismissed and cleared in resetInstance, and only while it is showing.
     */
    private Dialog loadingDialog;
    /**
     * Becomes true in onCreate when saved state exists. It then forces rpkStatus to 0 in
     * handleIntent and suppresses the launch listener calls in onRenderSuccess.
     */
    private Boolean isRecreating = false;

    /**
     * Wall-clock milliseconds taken at the very start of onCreate. startApp forwards it as the
     * open time when mainProcessOpenTime is not positive.
     */
    private long createTime = 0;
    /**
     * Read from the rpk_main_process_open_time extra, 0 when absent. It seeds
     * AppStartupTimer.start2 and is forwarded again by startApp when positive.
     */
    private long mainProcessOpenTime = 0;

    /**
     * Handed to AppInfoQueryTask by requestLoaderInfo, so its methods may run on the executor
     * thread rather than the UI thread.
     */
    private final LaunchCallback loaderListener = new LaunchCallback() {
        @Override
        public void onAppInfoReady(LoaderInfo loaderInfo) {
            FastLogUtils.d(TAG, "onGetLoaderInfo: loader=" + loaderInfo);
            // A null result leaves loaderInfo untouched and starts no load.
            if (loaderInfo == null) {
                return;
            }
            // Load type -1 is the path-based launch that handleIntent sets when rpk_load_path is
            // non-empty. Only path, app id, package and hash are copied for it. Any other type
            // copies the page fields instead. The package name is copied in both cases.
            if (loaderInfo.getLoadType() == -1) {
                PrivateRpkLoaderActivityEntry.this.loaderInfo.setLoadPath(loaderInfo.getLoadPath());
                PrivateRpkLoaderActivityEntry.this.loaderInfo.setAppId(loaderInfo.getAppId());
                PrivateRpkLoaderActivityEntry.this.loaderInfo.setPackageName(loaderInfo.getPackageName());
                PrivateRpkLoaderActivityEntry.this.loaderInfo.setHash(loaderInfo.getHash());
            } else {
                PrivateRpkLoaderActivityEntry.this.loaderInfo.setPageUri(loaderInfo.getPageUri());
                PrivateRpkLoaderActivityEntry.this.loaderInfo.setExtraParams(loaderInfo.getExtraParams());
                PrivateRpkLoaderActivityEntry.this.loaderInfo.setPackageName(loaderInfo.getPackageName());
                PrivateRpkLoaderActivityEntry.this.loaderInfo.setCacheType(loaderInfo.getCacheType());
                PrivateRpkLoaderActivityEntry.this.loaderInfo.setLaunchMode(loaderInfo.getLaunchMode());
                PrivateRpkLoaderActivityEntry.this.loaderInfo.setRpkPageInfo(loaderInfo.getRpkPageInfo());
            }
            // loadRpk is posted to the UI thread because this callback can arrive on a worker
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadRpk();
                }
            });
        }

        @Override
        public void onAppStateChanged(String processName, boolean isNewProcess) {
            // Only logs; the process name and new-process flag are not stored.
            FastLogUtils.d(TAG, "onGetProcessName: processName=" + processName
                    + ", isNewProcess=" + isNewProcess);
        }
    };

    /**
     * Creates a shortcut only when shortcuts are enabled, the launch mode is 4 and
     * ProcessRecordHolder already holds packageName. activityRef is assigned in onCreate before
     * the risk-tips callback can reach here, so it refers to this activity.
     */
    private void loadAppInfoFromDb() {
        if (ShortcutUtils.isShortcutDisabled()) {
            return;
        }

        if (4 == loaderInfo.getLaunchMode() && ProcessRecordHolder.getInstance().contains(packageName)) {
            // The database query runs on the thread that called handleIntent.
            InstalledAppItem item = new FastAppDBManager(this).queryInstalledAppByName(packageName);
            if (item != null) {
                ShortcutUtils.createShortcutForHifolder(activityRef, item, loaderInfo.getLaunchMode());
            }
        }

    }

    /**
     * RiskTipsDialog receives the starter (which runs handleIntent) and finish as its other
     * action. When getIntent() returns null nothing is shown, so handleIntent and startApp never
     * run.
     */
    private void showManagementView(@NonNull final RiskTipsDialog.IRpkStarter intentCallback) {
        Intent intent = getIntent();
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            RiskTipsDialog.showRiskTips(this, intentCallback, this::finish, safeIntent);
        }
    }

    /**
     * Returns the names of running processes that start with APP_LAUNCHER, in ActivityManager's
     * order. The list is empty for a null context, an unavailable service or a null process list.
     */
    private List<String> getRunningAppProcessNames(Context context) {
        List<String> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        ActivityManager manager = SystemUtils.cast(context.getSystemService(Context.ACTIVITY_SERVICE),
                ActivityManager.class, true);
        if (manager == null) {
            return list;
        }
        List<ActivityManager.RunningAppProcessInfo> runningList = manager.getRunningAppProcesses();
        if (runningList != null) {
            for (ActivityManager.RunningAppProcessInfo info : runningList) {
                if (info.processName.startsWith(QuickAppConstants.APP_LAUNCHER)) {
                    list.add(info.processName);
                }
            }
        }
        return list;
    }

    /**
     * Runs the query on the background executor, keyed by packageNameKey. The answer comes back
     * through loaderListener, which then calls loadRpk.
     */
    private void requestLoaderInfo() {
        ProcessManagerAgent.INSTANCE.execute(new AppInfoQueryTask(getApplicationContext(),
                packageNameKey, loaderListener));
    }

    @NonNull
    private RiskTipsDialog.IRpkStarter createIntentCallback(Intent intent, boolean isRecreate) {
        // The intent captured in onCreate is the one handleIntent later parses, even if setIntent
        // replaces it before the dialog confirms.
        return () -> handleIntent(intent);
    }

    private int getRpkStatus(Intent intent) {
        // if the activity is in recent tasks, set the status to 0, and load rpk normally
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            return 0;
        }
        // Example: an intent carrying rpk_status 2 yields 2, but the same intent reopened from
        // recents yields 0. A missing extra also gives 0.
        return intent.getIntExtra("rpk_status", 0);
    }

    //重置设置
    @Override
    protected void resetInstance() {
        // Called from onNewIntent when the package changes. It tears down the previous app so that
        // updateUiOnThread can rebuild it with initInstance and loadRpk. The order matters: the
        // configs are reset before destroy, and saveSourceInfo fills the platform config again
        // afterwards.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        SystemBarHelper.setStatusBarColor(Color.BLACK, this);
        // The task label and icon are applied on the executor, so they may show up after this
        // method returns.
        setTaskDescriptionWithIcon();

        // Empty AppInfo2 and PageConfig objects replace the old app's values, so nothing from the
        // previous package carries over into the next load.
        AppInfo2 appInfo_resetInstance = new AppInfo2();
        getFastSDKInstance().setPlatformConfig(appInfo_resetInstance);

        PageConfig pageConfig = new PageConfig();
        getFastSDKInstance().setCardConfig(pageConfig);

        if ((getFastSDKInstance()) != null) {
            getFastSDKInstance().destroy();
            FastLogUtils.d(TAG,
                    "initData: containerView=" + getFastSDKInstance().getContainerView());
        }

        // Dropping the reference after dismiss keeps a second reset from dismissing it again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * True only when rpk_load_page deserializes to an RpkPageInfo whose source package is exactly
     * "hap". A null intent, a parse exception, missing extras, another object type or a thrown
     * exception all give false. onCreate uses it to keep the default window background for such
     * pages.
     */
    private boolean isHapPage() {
        Intent intent = getIntent();
        if (intent == null || SystemUtils.hasParseException(intent) || intent.getExtras() == null) {
            FastLogUtils.d(TAG, "illegal intent");
            return false;
        }
        try {
            // Deserializing an extra can throw on bad parcels; the catch turns that into false.
            Object object = intent.getSerializableExtra("rpk_load_page");
            if (object instanceof RpkPageInfo) {
                RpkPageInfo rpkPageInfo = (RpkPageInfo) object;
                String query = rpkPageInfo.getSourcePackage();
                return "hap".equals(query);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Does nothing in the host process. Otherwise it works on the executor. It takes the process
     * names known to ProcessManager, minus the running launcher processes. Only when that
     * difference is empty does it send an exit broadcast to the first recorded launcher process
     * that is not curProcess and that ProcessManager still lists. It sends at most one broadcast
     * per call.
     */
    private void killOtherProcesses(final String curProcess) {
        if (hostPackageName.equals(curProcess)) {
            return;
        }
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                List<String> processNamelist = ProcessManager.getProcessNames();
                // After removeAll, an empty list means every known process is currently running as
                // a launcher process.
                processNamelist.removeAll(getRunningAppProcessNames(PrivateRpkLoaderActivityEntry.this));
                if (processNamelist.isEmpty()) {
                    FastAppDBManager fastAppDBManager =
                        new FastAppDBManager(PrivateRpkLoaderActivityEntry.this);

                    List<AppProcessItem> processRecords = fastAppDBManager.queryAllWidgets();
                    if (processRecords == null || processRecords.isEmpty()) {
                        return;
                    }
                    // Fetched again because the earlier list was emptied by removeAll and can no
                    // longer be used for the contains check.
                    processNamelist = ProcessManager.getProcessNames();

                    AppProcessItem processRecord = null;
                    for (int i = 0; i < processRecords.size(); i++) {
                        processRecord = processRecords.get(i);
                        String lastProcess = processRecord.getProcessName();
                        if (lastProcess != null && !lastProcess.equals(curProcess)
                                && lastProcess.startsWith(QuickAppConstants.APP_LAUNCHER) && processNamelist
                                .contains(lastProcess)) {
                            FastLogUtils.iF(TAG,
                                    "KillLastProcess: " + lastProcess + " curProcess: "
                                            + curProcess);
                            ActivityTracker.INSTANCE.sendExitBroadcast(lastProcess);
                            // Returning after the first match limits each call to exiting a single
                            // other process.
                            return;
                        }
                    }
                }
            }
        });
    }

    //获取应用相关链接参数
    private void handleIntent(Intent intent) {
        // Runs as the risk-tips starter. With readable extras it fills loaderInfo from either the
        // RpkPageInfo branch or the separate-extras branch, then pushes the values to
        // ActivityTracker, OperationDataReporter and BiReporter. startApp runs in every case, even
        // when the extras block is skipped.
        FastLogUtils.iF(TAG, "activity onCreate");

        if (intent != null && !SystemUtils.hasParseException(intent) && intent.getExtras() != null) {
            // detailType, showDetailUrl and exemptionType are base-class fields. They are kept
            // there and mirrored into loaderInfo.
            detailType = intent.getIntExtra("rpk_detail_type", 0);
            showDetailUrl = intent.getStringExtra("rpk_show_detail_url");
            exemptionType =
                    intent.getIntExtra("rpk_exemption_type", 0);
            loaderInfo.setDetailType(detailType);
            loaderInfo.setShowDetailUrl(showDetailUrl);
            loaderInfo.setExemptionType(exemptionType);
            SafeIntent safeIntent = new SafeIntent(intent);
            Object object = null;
            try {
                // A failed deserialization only logs; object stays null, so the separate-extras
                // branch is taken.
                object = safeIntent.getSerializableExtra(
                        "rpk_load_page");
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "get value from intent exception");
            }
            JSONObject jsonObject = new JSONObject();
            // Defaults used when no RpkPageInfo is present: launch mode 2 and an empty JSON object
            // for the open parameters.
            int launchMode = 2;
            String appId = "";
            String packageNameParam = null;
            String loadHash = null;
            String loadSource = "";
            String loadPath = null;
            String streamInfo = "";
            String pageuri = "";
            String deeplinkSource = "";
            String sourceId = "";
            String srcQuickappPackageName = "";
            RpkPageInfo rpkPageInfo = null;

            // 获取rpk状态，确定是否需要重新加载rpk
            int rpkStatus = getRpkStatus(intent);
            // A recreated activity must load normally, so the status read from the intent is
            // overridden to 0.
            if (isRecreating) {
                FastLogUtils.iF(TAG, "activity is recreating. re get rpk status.");
                rpkStatus = 0;
            }
            FastLogUtils.iF(TAG, "get rpk status in entry:" + rpkStatus);
            String gameAgLocalDetailId =
                    safeIntent.getStringExtra("rpk_local_detail_id");
            if (object instanceof RpkPageInfo) {
                FastLogUtils.iF(TAG, "start rpk page.");

                rpkPageInfo = (RpkPageInfo) object;

                // saveRpkPageInfo writes page uri, package, source, launch mode and page info into
                // loaderInfo first, so the BiReporter calls below read these values.
                saveRpkPageInfo(rpkPageInfo);
                packageName = packageName == null ? rpkPageInfo.getPackageName() : packageName;
                launchMode = rpkPageInfo.isCreateShortCut();
                jsonObject = rpkPageInfo.getPageParam();
                loadSource = rpkPageInfo.getSource();
                // Example: a null source with source package "hap" becomes "hap_url".
                loadSource = loadSource == null ? (rpkPageInfo.getSourcePackage() + "_url") : loadSource;
                sourceId = rpkPageInfo.getListPopStr();
                deeplinkSource = rpkPageInfo.getDeeplinkOpenSrc();
                srcQuickappPackageName = rpkPageInfo.getOriginSourcePackage();
                loaderInfo.setDeeplinkSrc(deeplinkSource);
                // Load type 0 marks a page-based launch; loaderListener and startApp branch on
                // this value.
                loaderInfo.setLoadType(0);
                String gameLoginOptionStr =
                        safeIntent.getStringExtra("game_login_option");
                // Login options are saved under packageName only when the extra is non-empty.
                if (!TextUtils.isEmpty(gameLoginOptionStr)) {
                    GameLoginOptionManager.getInstance()
                            .saveLoginOptionsStr(packageName, gameLoginOptionStr);
                }
            } else {
                FastLogUtils.iF(TAG, "start rpk.");
                appId = safeIntent.getStringExtra("rpk_load_app_id");
                loadSource = safeIntent.getStringExtra("rpk_load_source");
                // Source, deeplink source and source package name are normalized from null to "",
                // while path, hash, page uri and stream info may stay null.
                loadSource = loadSource == null ? "" : loadSource;
                deeplinkSource =
                        safeIntent.getStringExtra("rpk_load_deeplink_source");
                deeplinkSource = deeplinkSource == null ? "" : deeplinkSource;
                srcQuickappPackageName = safeIntent.getStringExtra(
                        "rpk_load_src_quickapp_packagename");
                srcQuickappPackageName =
                        srcQuickappPackageName == null ? "" : srcQuickappPackageName;
                loadPath = safeIntent.getStringExtra("rpk_load_path");
                loadHash = safeIntent.getStringExtra("rpk_load_hash");
                pageuri = safeIntent.getStringExtra("rpk_load_pageuri");
                streamInfo = safeIntent.getStringExtra("rpk_stream_info");
                String snapshotFile =
                        safeIntent.getStringExtra("rpk_snapshot_file");
                packageNameParam =
                        safeIntent.getStringExtra("rpk_load_package");
                String loadType = safeIntent.getStringExtra("rpk_load_type");
                int cacheType = safeIntent.getIntExtra(
                        "rpk_launch_cachetype", -1);
                FastLogUtils.iF(TAG, "GAME_UPDATE_FORCE CacheType " + cacheType);
                int nonadaptType = intent.getIntExtra(
                        "rpk_nonadaptType", -1);

                loaderInfo.setPageUri(pageuri);
                loaderInfo.setAppId(appId);
                loaderInfo.setLoadPath(loadPath);
                loaderInfo.setSource(loadSource);
                loaderInfo.setHash(loadHash);
                loaderInfo.setPackageName(packageNameParam);
                loaderInfo.setType(loadType);
                loaderInfo.setSnapShot(snapshotFile);
                loaderInfo.setStreamInfo(streamInfo);
                loaderInfo.setCacheType(cacheType);
                loaderInfo.setNonAdaptType(nonadaptType);

                String intentSnapshotFile = intent.getStringExtra("rpk_snapshot_file");

                // An empty or null path gives load type 0. A non-empty path gives -1, which marks
                // a direct path load for loaderListener.
                if (TextUtils.isEmpty(loadPath)) {
                    loaderInfo.setLoadType(0);
                } else {
                    loaderInfo.setLoadType(-1);
                    // if connect to loading service failed, try to start it again
                    if (BaseLoaderActivity.getConnectTimes() > 0) {
                        FastLogUtils.iF(TAG,
                                "connect times " + BaseLoaderActivity.getConnectTimes()
                                        + ", try start HbsService again.");
                        LaunchActivityTask.launchWithParams(getApplicationContext(),
                                null, loadPath, appId, packageNameParam,
                                intentSnapshotFile, loadHash,
                                streamInfo, pageuri, rpkStatus);
                    }
                }
            }

            // Defaults to -1 when missing; onRenderSuccess treats only 1 as a game.
            int isgame = safeIntent.getIntExtra("isgame", -1);
            String gameAppId =
                    safeIntent.getStringExtra("rpk_load_league_app_id");

            // 给appinfo赋值
            loaderInfo.setIsGame(isgame);
            loaderInfo.setRpkStatus(rpkStatus);
            loaderInfo.setDetailId(gameAgLocalDetailId);
            loaderInfo.setLeagueAppId(gameAppId);
            loaderInfo.setTagName(safeIntent.getStringExtra("rpk_tag_name"));
            // In the RpkPageInfo branch appId is still "" here, so this fallback also supplies the
            // id used by the reporters below.
            if (TextUtils.isEmpty(loaderInfo.getAppId())) {
                appId = safeIntent.getStringExtra(
                    "rpk_load_app_id");
                FastLogUtils.iF(TAG, "appId = " + appId);
                loaderInfo.setAppId(appId);
            }

            LoaderInfo.LocalRpkInfo cacheInfo = new LoaderInfo.LocalRpkInfo();
            // These local-cache values are read from the raw intent rather than the SafeIntent
            // wrapper.
            cacheInfo.setCachePath(intent.getStringExtra("rpk_local_cache_path"));
            cacheInfo.setOldCertificate(
                    intent.getStringExtra("rpk_local_certificate"));
            cacheInfo.setSignature(
                    intent.getStringExtra("rpk_local_signature"));
            cacheInfo.setCertificateValidityTime(
                    intent.getIntExtra("rpk_local_certificate_time",
                            -1));
            cacheInfo.setFirstType(
                    intent.getIntExtra("rpk_local_certificate_time",
                            -1));
            loaderInfo.setLocalRpkInfo(cacheInfo);
            // ActivityTracker receives loaderInfo only after all the fields above are set.
            ActivityTracker.INSTANCE.setTopActivity(loaderInfo);
            // Runs after setDetailId. A __PARAM_LAUNCH_AG_DETAILID__ page parameter therefore
            // replaces the rpk_local_detail_id value.
            saveSourceInfo(loadSource, launchMode, rpkPageInfo);
            // A non-empty deeplink source is used as-is. Only without one is the open source
            // parsed from loadSource.
            if (!TextUtils.isEmpty(deeplinkSource)) {
                OperationDataReporter.getInstance().setOpenSource(deeplinkSource);
            } else {
                OperationDataReporter.getInstance().parseOpenSource(loadSource);
            }
            OperationDataReporter.getInstance().applyOpenParams(jsonObject);

            OperationDataReporter.getInstance().setPid(android.os.Process.myPid());
            OperationDataReporter.getInstance().setAppId(appId);
            OperationDataReporter.getInstance().setExtraSourceId(sourceId);
            // The receive time is stored as a decimal string of epoch milliseconds.
            OperationDataReporter.getInstance().setMpReceiveTime("" + System.currentTimeMillis());
            OperationDataReporter.getInstance().setSourceSuffix(srcQuickappPackageName);

            BiReporter.setAppId(appId);
            BiReporter.setPkgName(loaderInfo.getPackageName());
            BiReporter.setOpenSource(loaderInfo.getSource());

            loadAppInfoFromDb();

            // Skipped for reopened rpks and in the host process.
            reportSdkReceive();

            ActivityReporter.onActivityCreated(this);
        }

        startApp(intent);
    }

    /**
     * Completion callback for the host-process launch. It finishes only while activityRef is still
     * this activity.
     */
    private void finishLaunchActivity() {
        FastLogUtils.iF(TAG, "onLaunch");
        if (activityRef != this) {
            return;
        }
        FastLogUtils.iF(TAG, "onLaunch finish");
        activityRef.finish();
        FastLogUtils.iF(TAG, "onLaunch finish");
        // Runs after finish(), which may already have applied its own transition when
        // rpk_is_need_finish_anim is set, so this transition is requested last.
        activityRef.overridePendingTransition(AnimIds.finish_launch_enter, 0);
    }

    /**
     * Copies the page-based launch fields into loaderInfo. Null page params keep any earlier extra
     * params. isLatestNeed forces cache type 0. A null source falls back to the source package
     * plus "_url". The tracker's current app bean and the task title are updated too.
     */
    private void saveRpkPageInfo(RpkPageInfo rpkPageInfo) {
        FastLogUtils.i(TAG, "rpkPageInfo begin");
        loaderInfo.setPageUri(rpkPageInfo.getPageUri());

        if (rpkPageInfo.getPageParam() != null) {
            loaderInfo.setExtraParams(rpkPageInfo.getPageParam());
        }
        loaderInfo.setPackageName(rpkPageInfo.getPackageName());
        FastLogUtils.i(TAG, "rpkPageInfo begin getPackageName" + loaderInfo.getPackageName());

        if (rpkPageInfo.isLatestNeed()) {
            loaderInfo.setCacheType(0);
        }

        loaderInfo.setLaunchMode(rpkPageInfo.isCreateShortCut());

        String rpkPath = rpkPageInfo.getSource();
        rpkPath = rpkPath == null ? rpkPageInfo.getSourcePackage() + "_url" : rpkPath;
        loaderInfo.setSource(rpkPath);
        loaderInfo.setRpkPageInfo(rpkPageInfo);

        ActivityTracker.INSTANCE.setCurrentAppBean(rpkPageInfo.getOptions());
        loaderInfo.setTaskDescriptionTitle(rpkPageInfo.getTaskDescriptionTitle());
    }

    /**
     * initInstance has to run before loadRpk because resetInstance destroyed the previous SDK
     * instance.
     */
    private void updateUiOnThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initInstance();
                loadRpk();
            }
        });
    }

    /**
     * Runs in onCreate after parseIntentParams, so packageName and mainProcessOpenTime are already
     * read. The host process is skipped. The timer starts from mainProcessOpenTime, which is 0
     * when the extra was missing.
     */
    private void reportCreateEvent() {
        String mCurProcess = ActivityTracker.INSTANCE.getProcessName();
        if (!hostPackageName.equals(mCurProcess)) {
            AppStartupTimer.start2(packageName, mainProcessOpenTime);
            // 应用创建
            AppStartupTimer.getTimed("ActivityCreate").finishAll();
        }
    }

    /**
     * Reported once per handleIntent, but not for reopened rpks or in the host process.
     */
    private void reportSdkReceive() {
        String mCurProcess = ActivityTracker.INSTANCE.getProcessName();
        if (!rpkReopen && !hostPackageName.equals(mCurProcess)) {
            // 收到sdk数据
            AppStartRate.INSTANCE.reportEvent(loaderInfo.getPackageName(), "sdkReceive",
                    loaderInfo.getIsGame());
        }
    }

    /**
     * Stores the source as the description and the launch mode as the load mode in the SDK
     * instance's platform config, and does nothing when there is no instance. Page params can add
     * a source url and detail id (__PARAM_LAUNCH_AG_DETAILID__) and an ad-show flag
     * (__PARAM_LAUNCH_AG_ADSHOW__).
     */
    private void saveSourceInfo(String source, int isNeedShortcut, RpkPageInfo rpkPageInfo) {
        FastLogUtils.d(TAG, "saveSourceInfo: source=" + source + "isNeedShortcut "
                + isNeedShortcut);
        FastSDKInstance instance = getFastSDKInstance();
        if (instance == null) {
            return;
        }

        AppInfo2 appInfo_saveSourceInfo = instance.getPlatformConfig();

        appInfo_saveSourceInfo.setDescription(source);
        appInfo_saveSourceInfo.setLoadMode(isNeedShortcut);

        // Without page info there are no params to inspect, so the config is stored right away.
        if (rpkPageInfo == null) {
            instance.setPlatformConfig(appInfo_saveSourceInfo);
            return;
        }

        JSONObject params = rpkPageInfo.getPageParam();
        if (params != null) {
            if (params.containsKey("__PARAM_LAUNCH_AG_DETAILID__")) {
                String value = params.getString("__PARAM_LAUNCH_AG_DETAILID__");
                FastLogUtils.iF(TAG, "contains key __PARAM_LAUNCH_AG_DETAILID__ "
                    + value);

                appInfo_saveSourceInfo.setSourceUrl(value);
                // The detail id is written both to the platform config and to loaderInfo, so the
                // two keep the same value.
                loaderInfo.setDetailId(value);
            }

            if (params.containsKey("__PARAM_LAUNCH_AG_ADSHOW__")) {
                String value = params.getString("__PARAM_LAUNCH_AG_ADSHOW__");
                FastLogUtils.iF(TAG, "contains key __PARAM_LAUNCH_AG_ADSHOW__ "
                    + value);

                loaderInfo.setAdShow(value);
            }
        }
        instance.setPlatformConfig(appInfo_saveSourceInfo);
    }

    /**
     * Reached from onCreate when ProtocolManager3 reports isProtocolRequired as false. It packs
     * the launch into LaunchParams, hands it to checkProtocolForeground and finishes this activity
     * without loading the rpk.
     */
    private void showProtocolActivity(Intent intent) {
        super.onCreateOthers();
        SafeIntent safeIntent = new SafeIntent(intent);
        LaunchParams protocolRequest = new LaunchParams();
        String process = ActivityTracker.INSTANCE.getProcessName();
        FastLogUtils.i(TAG, "process " + process);
        boolean isMainProcess = hostPackageName.equals(process);
        if (!isMainProcess) {
            // The stored agreement version is only logged; the process name is set only outside
            // the host process.
            String userProtocoVersionnew = FastAppPreferences.getInstance(activityRef)
                    .getString("agreement_version", null);
            FastLogUtils.i(TAG, "userProtocoVersionnew " + userProtocoVersionnew);
            protocolRequest.setProcessName(process);
        }
        Object object = null;
        try {
            object = safeIntent.getSerializableExtra(
                    "rpk_load_page");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "get value from intent exception");
        }
        // A page launch carries the RpkPageInfo. Otherwise the separate extras become a
        // LaunchInfo, while snapshot and app type go on LaunchParams. Without extras neither is
        // set.
        if (object instanceof RpkPageInfo) {
            protocolRequest.setRpkPageInfo((RpkPageInfo) object);
        } else {
            if (safeIntent.getExtras() != null) {
                String loadPath = safeIntent.getStringExtra(
                        "rpk_load_path");
                String appId = safeIntent.getStringExtra(
                        "rpk_load_app_id");
                String packageName = safeIntent.getStringExtra(
                        "rpk_load_package");
                String loadSource = safeIntent.getStringExtra(
                        "rpk_load_source");
                loadSource = loadSource == null ? "" : loadSource;
                String pageuri = safeIntent.getStringExtra(
                        "rpk_load_pageuri");
                String streamInfo = safeIntent.getStringExtra(
                        "rpk_stream_info");
                String snapshotFile = safeIntent.getStringExtra(
                        "rpk_snapshot_file");
                String loadHash = safeIntent.getStringExtra("rpk_load_hash");
                String loadType = safeIntent.getStringExtra("rpk_load_type");
                LaunchInfo launchInfo = new LaunchInfo();
                launchInfo.setRpkPath(loadPath);
                launchInfo.setAppId(appId);
                launchInfo.setPackageName(packageName);
                launchInfo.setSource(loadSource);
                launchInfo.setPageUri(pageuri);
                launchInfo.setStreamInfo(streamInfo);

                protocolRequest.setSnapShot(snapshotFile);
                launchInfo.setHash(loadHash);
                protocolRequest.setAppType(loadType);

                protocolRequest.setLaunchInfo(launchInfo);
            }
        }
        protocolRequest.setJumpType(LaunchParams.JumpType.RPK_LOADER_JUMP);
        // activityRef was set to this activity in onCreate just before this call.
        ProtocolManager3.instance.checkProtocolForeground(activityRef, protocolRequest);
        finish();
    }

    /**
     * Branches on the process. The host process delegates the launch to QuickAppManager. Any other
     * process loads the rpk in this activity, querying loader info first only when no path is
     * known and the load type is not 0.
     */
    private void startApp(Intent intent) {
        String mCurProcess = ActivityTracker.INSTANCE.getProcessName();
        if (hostPackageName.equals(mCurProcess)) {
            FastLogUtils.iF(TAG, "startApp rpkPageInfo begin APP_PROCESS_MAIN");
            if (intent == null) {
                FastLogUtils.w(TAG, "startApp outerIntent is null");
                return;
            }

            pushAnimated = intent.getBooleanExtra("no_unregister_download_callback",
                    false);
            // Example: with createTime 1000 and no incoming open time (0), the extra becomes 1000.
            // It uses the key that parseIntentParams reads.
            intent.putExtra("rpk_main_process_open_time", mainProcessOpenTime > 0 ? mainProcessOpenTime : createTime);
            // finish() checks this flag and applies the finish transition.
            intent.putExtra("rpk_is_need_finish_anim", true);
            // When the launch completes, finishLaunchActivity closes this entry activity.
            QuickAppManager.getInstance().launchFromIntent(getApplicationContext(), intent,
                () -> finishLaunchActivity());
        } else {
            super.onCreateOthers();
            FastLogUtils.iF(TAG, "rpkPageInfo begin loaderInfo.getLoadType"
                    + loaderInfo.getLoadType());

            if (loaderInfo.getLoadPath() == null
                    && loaderInfo.getLoadType() != 0) {
                requestLoaderInfo();
            } else {
                loadRpk();
            }

            // Requests the push engine token with a null callback once the load has started.
            PushTool.INSTANCE.requestEngineToken(null);
        }
    }

    /**
     * Runs on the executor and swallows exceptions after logging them. If the record for this
     * process belongs to the current package, only its create time is refreshed and it is
     * reinserted. If the record is missing or belongs to another package, storeAppProcessInfo
     * writes a new one.
     */
    private void updateAppProcessInfo() {
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FastAppDBManager widgetAdapter =
                            new FastAppDBManager(activityRef);
                    String curProcess = ActivityTracker.INSTANCE.getProcessName();
                    AppProcessItem widget = widgetAdapter
                            .queryWidgetByPkg(curProcess);
                    if (widget != null) {
                        String pkgName = widget.getPackageName();
                        String curPkgName = loaderInfo.getPackageName();
                        if (pkgName != null && pkgName.equals(curPkgName)) {
                            widget.setCreateTime(System.currentTimeMillis());
                            List<AppProcessItem> widgets = new ArrayList<>();
                            widgets.add(widget);
                            widgetAdapter.insertWidgetInfos(widgets);
                        } else {
                            storeAppProcessInfo();
                        }
                    } else {
                        storeAppProcessInfo();
                    }
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "privateRpkLoaderActivityEntry updateAppProcessInfo "
                            + "throw exception");
                }
            }
        });
    }

    private void setTaskDescriptionWithIcon() {
        // Decoding the icon bitmap happens off the calling thread.
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // TaskDescription with a label and bitmap needs API 21 or newer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String appName = getResources().getString(
                            StringIds.task_description_label);
                    Bitmap icon = BitmapFactory.decodeResource(getResources(),
                            DrawableIds2.task_description_icon);
                    ActivityManager.TaskDescription description =
                            new ActivityManager.TaskDescription(appName, icon, 0);
                    setTaskDescription(description);
                }
            }
        });
    }


    /**
     * Skipped on recreation. A game (isGame 1) in a China region calls onGameLaunched, and every
     * other case calls onAppLaunched. Nothing is sent when no listener is registered.
     */
    @Override
    public void onRenderSuccess(QASDKInstance instance) {
        super.onRenderSuccess(instance);
        if (!isRecreating) {
            if (loaderInfo.getIsGame() == 1 && AgreementUtil.instance.isChinaCountry()) {
                FastLogUtils.iF(TAG, "onRenderSuccess is_game");
                if (ConfigManager.getInstance().getLaunchListener() != null) {
                    ConfigManager.getInstance().getLaunchListener()
                            .onGameLaunched(PrivateRpkLoaderActivityEntry.this, loaderInfo.getPackageName());
                }
            } else {
                if (ConfigManager.getInstance().getLaunchListener() != null) {
                    ConfigManager.getInstance().getLaunchListener()
                            .onAppLaunched(PrivateRpkLoaderActivityEntry.this, loaderInfo.getPackageName());
                }
            }
        }
    }

    @Override
    public void loadEngineAsync(final String script, final RenderReadyCallback callback) {
    }

    void disableAnimationIfMain() {
        if (hostPackageName.equals(packageNameKey)) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Runs before super.onCreate, so packageName and mainProcessOpenTime are ready for
     * reportCreateEvent and registerTransferListener. The RpkPageInfo package is used only when
     * rpk_load_package is missing and the process is not the host.
     */
    protected void parseIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            if (safeIntent.getExtras() != null) {
                packageName =
                        safeIntent.getStringExtra("rpk_load_package");
                Object object = null;
                try {
                    object = safeIntent.getSerializableExtra(
                            "rpk_load_page");
                } catch (Exception e) {
                    FastLogUtils.eF(TAG, "get value from intent exception");
                }

                String processName = ProcessUtils.getCurrentProcessName(this);
                FastLogUtils.iF(TAG, "connectToService(process); " + processName);
                if (packageName == null && object instanceof RpkPageInfo && !hostPackageName.equals(processName)) {
                    packageName = ((RpkPageInfo) object).getPackageName();
                    FastLogUtils.iF(TAG, "packageName " + packageName);
                }
                mainProcessOpenTime = safeIntent.getLongExtra("rpk_main_process_open_time", 0);
            }
        }
    }

    /**
     * Skipped when packageNameKey equals ProcessUtils.h5Key. killOtherProcesses also returns early
     * for the host process.
     */
    void killLastProcess() {
        if (!ProcessUtils.h5Key.equals(packageNameKey)) {
            FastLogUtils.iF(TAG, "killLastProcess.");
            killOtherProcesses(packageNameKey);
        }
    }

    @Override
    public void finish() {
        super.finish();
        SafeIntent intent = new SafeIntent(getIntent());
        // Only startApp's host branch puts this flag on the intent, so other launches finish with
        // the default transition.
        if (intent.getBooleanExtra("rpk_is_need_finish_anim", false)) {
            overridePendingTransition(AnimIds.finish_enter, AnimIds.finish_exit);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Captured before any other work so the recorded open time includes all of onCreate.
        createTime = System.currentTimeMillis();
        Trace.beginSection("RpkLoaderActivityEntry");
        parseIntentParams();
        if (RunModeUtils.isTrialMode(getApplicationContext())) {
            BiHelper.injectUuid();
        }
        reportCreateEvent();
        // 如果是由主进程启动快应用，将启动动画关闭
        disableAnimationIfMain();

        boolean isRecreate = false;
        if (savedInstanceState != null) {
            // The recreate flag is read before super.onCreate, while isRecreating is set from the
            // mere presence of saved state further down.
            isRecreate = savedInstanceState.getBoolean("isRecreate", false);
        }
        super.onCreate(savedInstanceState);
        // Registered once the base has read the name and icon from the intent, so the store's
        // preview info that the listener hands over is not overwritten by them.
        FastLogUtils.iF(TAG, "connectToService(packageName); " + packageName);
        registerTransferListener(packageName);
        if (savedInstanceState != null) {
            isRecreating = true;
        }
        // Assigned before the protocol and risk-tips paths, which use activityRef as their context
        // or finish target.
        activityRef = this;
        Intent intent = getIntent();
        if (!ProtocolManager3.instance.isProtocolRequired() && (intent != null)
            && !SystemUtils.hasParseException(intent)) {
            FastLogUtils.d(TAG, "show protocol activity.");
            showProtocolActivity(intent);
            Trace.endSection();
            return;
        } else if (hostPackageName.equals(packageNameKey) && !isHapPage()) {
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            }
        }

        // 管控部分
        showManagementView(createIntentCallback(intent, isRecreate));
        Trace.endSection();
        // Not reached on the protocol path, which returns early.
        killLastProcess();
    }

    @Override
    public void onDestroy() {
        // When pushAnimated is set, stopDistribute is skipped. Otherwise it is deferred through
        // UiHandler.
        super.onDestroy();
        FastLogUtils.iF(TAG, "onDestroy " + pushAnimated);
        if (pushAnimated) {
            return;
        }
        UiHandler.post(() -> PrivateRpkLoaderActivityEntry.this.releaseDistribute());
    }

    /**
     * Even on a render exception the listener receives onAppLaunched. Unlike onRenderSuccess, this
     * happens regardless of recreation or game type.
     */
    @Override
    public void onException(QASDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
        if (ConfigManager.getInstance().getLaunchListener() != null) {
            ConfigManager.getInstance().getLaunchListener()
                    .onAppLaunched(PrivateRpkLoaderActivityEntry.this, loaderInfo.getPackageName());
        }
    }

    /**
     * Replaces the activity intent, then re-parses it. The running app is reset and reloaded only
     * when the current and new package names are both non-null and differ. For the same package,
     * only the stored intent changes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        FastLogUtils.d(TAG, "onNewIntent!");
        this.setIntent(intent);

        String newAppId = null;
        String newLoadSource = "";
        String newPkgName = null;
        String newHash = null;
        String newLoadPath = null;
        String newStreamInfo = "";
        RpkPageInfo rpkPageInfo = null;
        int launchMode = 2;

        SafeIntent safeIntent;
        // getIntent() now returns the new intent because setIntent ran above.
        if (intent != null && !SystemUtils.hasParseException(safeIntent = new SafeIntent(getIntent()))
                && safeIntent.getExtras() != null) {
            Object object = null;
            try {
                object = intent.getSerializableExtra("rpk_load_page");
            } catch (Exception e) {
                FastLogUtils.e(TAG, "get value from intent exception");
            }
            if (object instanceof RpkPageInfo) {
                rpkPageInfo = (RpkPageInfo) object;
                newPkgName = rpkPageInfo.getPackageName();
                newLoadSource = rpkPageInfo.getSource();
                // The fallback here is the bare source package without "_url". For example, source
                // package "hap" gives "hap" for saveSourceInfo, while loaderInfo's source becomes
                // "hap_url" below.
                newLoadSource = newLoadSource == null ? rpkPageInfo.getSourcePackage() : newLoadSource;
                launchMode = rpkPageInfo.isCreateShortCut();
            } else {
                newAppId = safeIntent.getStringExtra("rpk_load_app_id");
                newPkgName =
                        safeIntent.getStringExtra("rpk_load_package");
                newHash = safeIntent.getStringExtra("rpk_load_hash");
                newLoadSource = safeIntent.getStringExtra("rpk_load_source");
                newLoadSource = newLoadSource != null ? newLoadSource : "";
                newLoadPath = safeIntent.getStringExtra("rpk_load_path");
                newStreamInfo =
                        safeIntent.getStringExtra("rpk_stream_info");
            }
        }

        FastLogUtils.d(TAG, "onNewIntent: newAppId=" + newAppId
                + ", newPkgName=" + newPkgName
                + ", newLoadPath=" + newLoadPath);

        if (loaderInfo.getPackageName() != null && newPkgName != null
                && !loaderInfo.getPackageName().equals(newPkgName)) {
            // Resetting comes first so the new fields are written after the old instance and
            // configs are cleared.
            resetInstance();
            LoaderInfo info = loaderInfo;
            if (rpkPageInfo != null) {
                info.setPageUri(rpkPageInfo.getPageUri());

                if (rpkPageInfo.getPageParam() != null) {
                    loaderInfo.setExtraParams(rpkPageInfo.getPageParam());
                }
                loaderInfo.setPackageName(rpkPageInfo.getPackageName());

                if (rpkPageInfo.isLatestNeed()) {
                    loaderInfo.setCacheType(0);
                }
                // Still "" in the page branch, since stream info is only read from extras.
                loaderInfo.setStreamInfo(newStreamInfo);
                loaderInfo.setLoadType(0);
                loaderInfo.setRpkPageInfo(rpkPageInfo);
                String rpkPath = rpkPageInfo.getSource();
                rpkPath = rpkPath == null ? (rpkPageInfo.getSourcePackage() + "_url") : rpkPath;
                loaderInfo.setSource(rpkPath);
                loaderInfo.setLaunchMode(rpkPageInfo.isCreateShortCut());
            } else {
                // The load type is left as it was for the previous app in this branch.
                info.setLoadPath(newLoadPath);
                loaderInfo.setPackageName(newPkgName);
                loaderInfo.setAppId(newAppId);
                loaderInfo.setHash(newHash);
                loaderInfo.setSource(newLoadSource);
                loaderInfo.setStreamInfo(newStreamInfo);
            }
            saveSourceInfo(newLoadSource, launchMode, rpkPageInfo);
            // Rebuilds the SDK instance and loads the new package on the UI thread.
            updateUiOnThread();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Outside the host process, each resume refreshes this process's record in the database.
        if (!hostPackageName.equals(packageNameKey)) {
            updateAppProcessInfo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

/*
 * Launches a quick app or game off the main thread. doInBackground turns the incoming Intent into
 * a LaunchInfo and drops invalid, repeated or rejected ad launches; PWA packages go to a separate
 * path. It then tries to resume a running game or app process by broadcast, and otherwise picks a
 * loader process, checks the user protocol, computes an rpk status bit mask, requests the rpk
 * download and builds the loader activity Intent. onPostExecute starts that Intent and always
 * notifies the LaunchCallback. The static fields are shared by every task in the process, and the
 * process map is written only under lock.
 */
package com.huawei.fastapp.app.processManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.fastapp.DimenIds;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.app.AppEventReporterUtils;
import com.huawei.fastapp.app.bean.AppInfo2;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.databasemanager.AppProcessItem;
import com.huawei.fastapp.app.databasemanager.PwaAppDbLogic;
import com.huawei.fastapp.app.databasemanager.PwaAppItem;
import com.huawei.fastapp.app.pwa.activity.StartPwaAppActivity;
import com.huawei.fastapp.app.utils.ActivityUtil;
import com.huawei.fastapp.app.utils.AdRpkUtil;
import com.huawei.fastapp.app.utils.IntentResolveUtils;
import com.huawei.fastapp.app.utils.RpkUtils;
import com.huawei.fastapp.core.InnerMessage;
import com.huawei.fastapp.distribute.DistributeClient;
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.DeviceInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickgame.bireport.api.BiReportApi;
import com.huawei.quickgame.bireport.api.OperationDataReporter;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.fastapp.app.engine.AppLifetimeManager;
import com.huawei.fastapp.app.profile.AppStartRate;
import com.tortetia.litegames.ConfigManager;
import com.tortetia.litegames.CustomCircleCropTransformation;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.distribute.process.ProcessManager;
import com.tortetia.litegames.ProtocolManager3;
import com.tortetia.litegames.LaunchParams;
import com.huawei.fastapp.app.protocol.RpkPageInfo;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The input is the launch Intent; the result is the activity Intent to start, a marker Intent
 * carrying ShowProtocol, or null when the launch was handled elsewhere or rejected. Only the first
 * Intent of the varargs is read.
 */
public class LaunchActivityTask extends AsyncTask<Intent, Void, Intent> {
    /**
     * Maps a process name to the package being started in it, shared by every task so that
     * ProcessNameTask can skip processes already claimed by another launch. Entries are added in
     * updateStartingProcess and pruned in cleanStartingProcesses, both under lock.
     */
    private static final Map<String, String> startingProcessMap = new HashMap<>();
    private static final Object lock = new Object();
    /**
     * Window for isRepeatedClick: a second launch of the same package within 1000 ms of the
     * previous one is dropped.
     */
    private static final Long startTimeoutMs = 1000L;
    /**
     * Package and wall-clock time of the last accepted launch, read by isRepeatedClick and written
     * by updateStartingProcess.
     */
    private static String startingPkgName = "";
    private static Long startingTime = 0L;
    private final Context activityContext;
    private final Context appContext;
    private int enterAnim;
    private int exitAnim;
    private LaunchCallback callback;
    /**
     * Filled by the ProcessNameTask callback during resolveProcessName; its name becomes the
     * loader process used in buildLaunchIntent, buildProtocolIntent and onPostExecute.
     */
    private StartingProcessState processState = new StartingProcessState();
    /**
     * Set as a side effect of resumeRunningApp when a matching live process is found, and then
     * used by launchIfRunningBackground and buildBringFrontIntent.
     */
    private String appRunningProcess = "";
    private int appRunningPid = 0;
    /**
     * When non-null, isAdRpk blocks on it for up to two seconds before reading the ad whitelist.
     */
    private CountDownLatch whitelistUpdateLatch = null;
    private boolean jumpForBloom;
    /**
     * Replaced wholesale in doInBackground from the incoming Intent, so values set on it before
     * execute() do not survive.
     */
    public LaunchInfo launchParams = new LaunchInfo();

    /**
     * Keeps both contexts: the application context for services, broadcasts and most starts, and
     * the original one so that reopen and PWA starts can use Activity-only calls.
     */
    public LaunchActivityTask(Context context) {
        this.appContext = context.getApplicationContext();
        this.activityContext = context;
    }

    /**
     * Warms Glide's cache with the circle-cropped icon, so the loader screen can show it quickly.
     * Installed apps and launches without an icon URL are skipped. For example, if icon_width
     * resolves to 100 px and icon_padding to 10 px, the preload width is 100 - 2 * 10 = 80 px;
     * height is derived the same way.
     */
    private void loadIcon() {

        InstalledAppItem installedAppItem = launchParams.getInstalledAppItem();
        if (installedAppItem != null || TextUtils.isEmpty(launchParams.getIconUrl())) {
            return;
        }
        int width = (int) (appContext.getResources().getDimension(DimenIds.icon_width) - appContext
                .getResources().getDimension(DimenIds.icon_padding) * 2);
        int height =
                (int) (appContext.getResources().getDimension(DimenIds.icon_height)
                        - appContext.getResources().getDimension(DimenIds.icon_padding) * 2);

        Glide.with(appContext).load(launchParams.getIconUrl())
                .apply(new RequestOptions().transform(new CustomCircleCropTransformation()))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .preload(width, height);
    }

    /**
     * Copies cache path, certificate data and signature of an installed app into a LocalRpkInfo,
     * which buildLaunchIntent later puts in the extras. Launch fields are only filled when still
     * unset, so values from the Intent win over database values; for isGame the value -1 marks
     * unset.
     */
    private void fillLaunchInfo() {
        InstalledAppItem installedAppItem = launchParams.getInstalledAppItem();
        if (installedAppItem == null) {
            return;
        }
        LoaderInfo.LocalRpkInfo localCacheInfo = new LoaderInfo.LocalRpkInfo();
        localCacheInfo.setCachePath(installedAppItem.getLoadCachePath());
        localCacheInfo.setOldCertificate(installedAppItem.getCertificateHash());
        localCacheInfo.setCertificateValidityTime(installedAppItem.getCertificateValidityTime());
        localCacheInfo.setFirstType(installedAppItem.getCertificateValidityIsFirst());
        localCacheInfo.signature = installedAppItem.getSignatureHash();

        if (launchParams.getIsGame() == -1) {
            launchParams.setIsGame(installedAppItem.getServiceType());
        }
        if (launchParams.getLeagueAppId() == null) {
            launchParams.setLeagueAppId(installedAppItem.getLeagueAppId());
        }
        if (TextUtils.isEmpty(launchParams.getTagName())) {
            launchParams.setTagName(installedAppItem.getTagName());
        }
        if (TextUtils.isEmpty(launchParams.getIconUrl())) {
            launchParams.setIconUrl(installedAppItem.getIconUrl());
        }
        if (TextUtils.isEmpty(launchParams.getAppId())) {
            launchParams.setAppId(installedAppItem.getAppId());
        }

        launchParams.setRpkLocalInfo(localCacheInfo);
    }

    /**
     * 查询启动应用所使用的进程名
     */
    private String resolveProcessName() {
        String processName = "";
        String pkgName = launchParams.getPackageName();

        List<AppProcessItem> processRecords = launchParams.getAppProcessItems();
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = launchParams
                .getAliveProcessInfos();
        if (!launchParams.isH5Rpk()) { // 如果打开的H5应用，不选择空闲进程
            // The requested package name is the preferred key; otherwise the installed record's
            // package name is used, and if neither exists the starter receives an empty name.
            if (!TextUtils.isEmpty(pkgName)) {
                processName = pkgName;
            } else {
                if (launchParams.getInstalledAppItem() != null) {
                    processName = launchParams.getInstalledAppItem().getPackageName();
                }
            }

            // Stale entries must be pruned before ProcessNameTask reads startingProcessMap, or
            // processes whose launch already finished or died would still look taken.
            cleanStartingProcesses(processRecords, runningProcesses);
            runProcessStarter(processName, processRecords);
            // The chosen name comes from processState, which the starter's onAppStateChanged
            // callback writes, not from the local variable passed in.
            processName = processState.getProcessName();
            FastLogUtils.i("LaunchActivityTask",
                    "start " + pkgName + " in " + processName);
        }
        return processName;
    }

    /**
     * Runs ProcessNameTask on the calling background thread. Only onAppStateChanged is handled; it
     * records the selected process and whether it has finished starting.
     */
    private void runProcessStarter(String processName, List<AppProcessItem> processRecords) {
        ProcessNameTask processStarter = new ProcessNameTask(appContext, processName,
                new com.huawei.fastapp.app.processManager.LaunchCallback() {
                    @Override
                    public void onAppInfoReady(LoaderInfo appInfo) {
                    }

                    @Override
                    public void onAppStateChanged(String name, boolean finish) {
                        processState.update(name, finish);
                    }
                }, processRecords, startingProcessMap);
        processStarter.run();
    }

    /**
     * Sends two start-rate events for a launch that ended by resuming a running process:
     * sdkReceive with the resolved caller source, then backToGround.
     */
    private void reportBackgroundRunning() {
        String callerId = resolveBiReportSource();
        AppStartRate.INSTANCE.reportEventWithSource(launchParams.getPackageName(), "sdkReceive",
                launchParams.getIsGame(), "", callerId);
        AppStartRate.INSTANCE.reportEvent(launchParams.getPackageName(), "backToGround",
                launchParams.getIsGame());
        FastLogUtils.wF("LaunchActivityTask", "isRpkRunningBackground return true");
    }

    /**
     * Looks up the installed record again by package name, because launchParams may not carry one,
     * and reports the launch source together with the page parameters from getExtraJson.
     */
    private void reportDataToPps() {
        FastLogUtils.d("LaunchActivityTask", "reportDataToPPS in launchTask");
        FastAppDBManager helper = new FastAppDBManager(appContext);
        InstalledAppItem installedAppItem = helper
                .queryInstalledAppByName(launchParams.getPackageName());
        AppEventReporterUtils.reportLaunchSource(appContext, launchParams.getSource(),
                launchParams.getPackageName(), getExtraJson(), installedAppItem);
    }

    /**
     * Asks a running game process to come to the front by broadcasting fastgame_bring_to_front,
     * limited to holders of the host package's FASTGAME_BRING_TO_FRONT permission. It then waits
     * for the game's inner_msg_id_game_started reply. Returns false, after the process has been
     * killed, when no reply arrives in time.
     */
    private static boolean bringGameToFront(@NonNull Context context, LaunchInfo params, int pid,
            String processName) {
        Intent intent = new Intent("fastgame_bring_to_front");
        intent.putExtra("pkgName", params.getPackageName());
        intent.putExtra("srcPid", Process.myPid()); // 将当前进程Id告诉游戏进程
        intent.putExtra("key_game_launch_options", buildGameExtras(params));
        intent.putExtra("rpk_load_package", params.getPackageName());
        intent.putExtra("rpk_load_source", params.getSource());
        intent.putExtra("rpk_load_page", params.getRpkPageInfo());

        String msgId = "inner_msg_id_game_started";
        String permissions = context.getPackageName() + ".permissions.FASTGAME_BRING_TO_FRONT";
        return sendAndWaitForStart(context, pid, processName, intent, msgId, permissions);
    }

    /**
     * Packs page parameters as a JSON string and picks the source in this order: deeplink open
     * source, then page source, then the launch source. For example, with an empty deeplink source
     * and page source "push", key_source is "push".
     */
    private static Bundle buildGameExtras(LaunchInfo params) {
        Bundle bundle = new Bundle();
        String source = params.getSource();
        RpkPageInfo pageInfo = params.getRpkPageInfo();
        if (pageInfo != null) {
            if (pageInfo.getPageParam() != null) {
                bundle.putString("key_extra", pageInfo.getPageParam().toJSONString());
            }
            source = !TextUtils.isEmpty(pageInfo.getDeeplinkOpenSrc()) ? pageInfo.getDeeplinkOpenSrc()
                    : !TextUtils.isEmpty(pageInfo.getSource()) ? pageInfo.getSource()
                            : params.getSource();
        }
        bundle.putString("key_source", source);
        return bundle;
    }

    /**
     * Picks the caller id for reports: the page's deeplink open source, else its source, else its
     * source package; without page info it uses the launch source. As a side effect it sets or
     * clears the extra source id on OperationDataReporter.
     */
    private String resolveBiReportSource() {
        String callerId;
        if (launchParams.getRpkPageInfo() != null) {
            callerId = !TextUtils.isEmpty(launchParams.getRpkPageInfo().getDeeplinkOpenSrc())
                    ? launchParams.getRpkPageInfo().getDeeplinkOpenSrc()
                    : launchParams.getRpkPageInfo().getSource();
            if (TextUtils.isEmpty(callerId)) {
                callerId = launchParams.getRpkPageInfo().getSourcePackage();
            }
            OperationDataReporter.getInstance()
                    .setExtraSourceId(launchParams.getRpkPageInfo().getListPopStr());
        } else {
            callerId = launchParams.getSource();
            OperationDataReporter.getInstance().setExtraSourceId("");
        }
        return callerId;
    }

    /**
     * Connects to the distribute service and asks it to download the rpk in the foreground,
     * tagging the request with this process name and the authorization value as caller package.
     * The package name doubles as request id, so a new request for the same package carries the
     * same id.
     */
    private void requestRpkDownload(int rpkStatus) {
        DistributeClient distributeClient = DistributeClient.getInstance();
        distributeClient.connectService();

        RpkDownloadRequest.RpkDownloadRequestBuilder builder = new RpkDownloadRequest.RpkDownloadRequestBuilder()
                .withRequestId(launchParams.getPackageName())
                .withUrl(launchParams.getRpkPath())
                .withPackageName(launchParams.getPackageName())
                .withHash(launchParams.getHash())
                .withPageUri(launchParams.getPageUri())
                .withUpdate(false)
                .withBackground(false)
                .withVersionCode(launchParams.getStreamInfo())
                .withRpkStatus(rpkStatus)
                .withCallerProcess(ProcessUtils.getCurrentProcessName(appContext))
                .withCallerPackage(launchParams.getAuthorization());
        RpkDownloadRequest request = builder.build();
        distributeClient.startRemoteDownload(request);
    }

    /**
     * combine parameters and start to download rpk.
     */
    public static void launchWithParams(Context context, InstalledAppItem installedAppItem,
            String rpkPath, String appId,
            String packageName, String shotFileString, String hash,
            String streamInfo, String pageUri,
            int rpkStatus) {
        LaunchInfo launchParams = new LaunchInfo();
        launchParams.setRpkPath(rpkPath);
        launchParams.setAppId(appId);
        launchParams.setPackageName(packageName);
        launchParams.setShotFileString(shotFileString);
        launchParams.setHash(hash);
        launchParams.setStreamInfo(streamInfo);
        launchParams.setPageUri(pageUri);
        launchParams.setInstalledAppItem(installedAppItem);

        prepareRpkDownload(context, launchParams, rpkStatus);
    }

    /**
     * start to download rpk if no local cache exists.
     */
    public static void prepareRpkDownload(Context context, LaunchInfo launchParams,
            int rpkStatus) {
        FastLogUtils.iF("LaunchActivityTask", "startHbsService");
        InstalledAppItem appItem = launchParams.getInstalledAppItem();
        if (appItem == null) {
            FastAppDBManager helper = new FastAppDBManager(context);
            appItem = helper.queryInstalledAppByName(launchParams.getPackageName());
        }
        String cachePath = appItem != null ? appItem.getLoadCachePath() : null;
        String certificate = appItem != null ? appItem.getCertificateHash() : "";

        // if local cache legally, no need to download.
        if (hasLocalCache(cachePath, certificate)) {
            FastLogUtils.d("LaunchActivityTask", "packageName has localCache, no need to download");
            return;
        }

        // if local cache not exist or illegal, restore cache now.
        RpkDownloadRequest.RpkDownloadRequestBuilder builder =
                new RpkDownloadRequest.RpkDownloadRequestBuilder()
                        .withRequestId(launchParams.getPackageName())
                        .withPackageName(launchParams.getPackageName())
                        .withUrl(launchParams.getRpkPath())
                        .withHash(launchParams.getHash())
                        .withCertificate(certificate)
                        .withPageUri(launchParams.getPageUri())
                        .withRpkStatus(rpkStatus);
        RpkDownloadRequest request = builder.build();

        DistributeClient distributeClient = DistributeClient.getInstance();
        distributeClient.startRemoteDownload(request);
    }

    /**
     * Opens StartPwaAppActivity with the original extras plus the manifest URL, and only when the
     * task was created from an Activity. It always returns null, so onPostExecute does nothing but
     * notify the callback.
     */
    private Intent startPwaApp(Intent originIntent, String manifestUrl) {
        FastLogUtils.d("LaunchActivityTask", "START PWA APP");
        if (activityContext instanceof Activity) {
            Intent pwaIntent = new Intent(activityContext, StartPwaAppActivity.class);
            pwaIntent.putExtras(originIntent);
            pwaIntent.putExtra("pwa_manifest_url", manifestUrl);
            pwaIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activityContext.startActivity(pwaIntent);
        }
        return null;
    }

    /**
     * Records the claim under lock so the map and the repeat-launch pair change together for other
     * tasks.
     */
    private void updateStartingProcess(@NonNull String packageName, @NonNull String processName) {
        FastLogUtils
                .i("LaunchActivityTask",
                        "updateStartingProcess pkgName: " + packageName + " processName: "
                                + processName);
        synchronized (lock) {
            startingProcessMap.put(processName, packageName);
            startingPkgName = packageName;
            startingTime = System.currentTimeMillis();
        }
    }

    /**
     * 等待白名单更新完成
     */
    private boolean awaitWhitelistUpdate() {
        if (whitelistUpdateLatch != null) {
            try {
                FastLogUtils.iF("LaunchActivityTask", "whitelistUpdateLatch.await");
                boolean timeout = whitelistUpdateLatch.await(2, TimeUnit.SECONDS);
                FastLogUtils.iF("LaunchActivityTask",
                        "whitelistUpdateLatch.await finished!");
                return timeout;
            } catch (InterruptedException e) {
                FastLogUtils.eF("LaunchActivityTask",
                        "whitelistUpdateLatch.await InterruptedException");
                return false;
            }
        }
        return true;
    }

    /**
     * NEW_TASK is needed because the intent is started from the application context; CLEAR_TASK
     * makes the loader start in a fresh task instead of on top of old activities.
     */
    private void addNewTaskFlags(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Returns false when the page info has a page URI, so the caller falls through to the
     * bring-to-front broadcast. Otherwise it reports the launch as handled, starting the loader
     * activity of the running process when its class is found.
     */
    private boolean startNotificationActivity(RpkPageInfo pageInfo, String pkgname,
            String runningProcess) {
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo.getPageUri())) {
            return false;
        }

        Class activityClazz = null;
        if (!TextUtils.isEmpty(pkgname)) {
            activityClazz = ProcessUtils.getLoaderClass(runningProcess, pkgname);
        }
        if (activityClazz != null) {
            Intent intent = new Intent(appContext, activityClazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);

        }
        return true;
    }

    /**
     * Marks the launch and its page as an ad rpk when AdRpkUtil accepts the caller: it sets the
     * task description title and disables shortcut creation. It is only reached after isAdRpk
     * returned true, which needs non-null page info, so pageInfo is not null here.
     */
    private boolean checkAdRpk() {
        FastLogUtils.i("LaunchActivityTask", "checkAdRpk");
        RpkPageInfo pageInfo = launchParams.getRpkPageInfo();
        if (AdRpkUtil.isTrustedCaller(appContext, launchParams.getPackageName(),
                launchParams.getSource())) {
            FastLogUtils.iF("LaunchActivityTask", "AdRpkUtil.isTrustedCaller = true");
            String taskId = AdRpkUtil.getTaskDescriptionTitle(pageInfo);
            pageInfo.setAdRpk(true);
            launchParams.setAdRpk(true);
            pageInfo.setTaskDescriptionTitle(taskId);
            pageInfo.setCreateShortCut(0);
            return true;

        } else {
            FastLogUtils.eF("LaunchActivityTask",
                    "AdRpkUtil.checkAdRpk = false");
            return false;
        }
    }

    /**
     * 作用：从启动队列中排除已启动或未在运行的进程
     *
     * @param processRecords     本地代缓存的记录
     * @param runningAppProcesses 当前正在运行的所有的进程信息
     */
    private void cleanStartingProcesses(@Nullable List<AppProcessItem> processRecords,
            @Nullable List<ActivityManager.RunningAppProcessInfo> runningAppProcesses) {
        List<String> delete = new LinkedList<>();
        List<String> runningProcessNames = ProcessManager.getProcessNames();
        if (!CollectionUtils.isEmpty(processRecords) && !CollectionUtils
                .isEmpty(runningAppProcesses)) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcesses) {
                for (AppProcessItem processRecord : processRecords) {
                    if (appProcessInfo.processName.equals(processRecord.getProcessName())
                            && appProcessInfo.pid == processRecord.getProcessId()) {
                        delete.add(processRecord.getProcessName());
                    }
                }
                runningProcessNames.remove(appProcessInfo.processName);
            }
        }
        synchronized (lock) {
            for (String process : delete) {
                startingProcessMap.remove(process);
            }
            for (String process : runningProcessNames) {
                startingProcessMap.remove(process);
            }
        }
        FastLogUtils.i("LaunchActivityTask", "STARTING_PROCESS_APP_MAP: " + startingProcessMap);
    }

    /**
     * A custom transition is only used on Android 12 (API 31) or later, with both animation ids
     * set and START_TASKS_FROM_RECENTS granted; otherwise onPostExecute falls back to a plain
     * start.
     */
    private boolean canStartWithAnimation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }

        // 画面遷移アニメーションがNGの場合
        if (enterAnim == 0 || exitAnim == 0) {
            return false;
        }

        // 権限チェック
        boolean hasPermission = SystemDynamicPermission
                .checkSelfPermission(appContext, "android.permission.START_TASKS_FROM_RECENTS");
        if (!hasPermission) {
            return false;
        }
        return true;
    }

    /**
     * 作用：构造 bring to front Intent
     */
    private Intent buildBringFrontIntent(LaunchInfo launchParams) {
        Intent intent = new Intent("bring_fastapp_activity_front");
        intent.putExtra("rpk_load_path", launchParams.getRpkPath());
        intent.putExtra("rpk_load_hash", launchParams.getHash());
        intent.putExtra("rpk_load_app_id", launchParams.getAppId());
        intent.putExtra("rpk_load_package", launchParams.getPackageName());
        intent.putExtra("rpk_load_source", launchParams.getSource());
        intent.putExtra("rpk_load_pageuri", launchParams.getPageUri());
        intent.putExtra("rpk_stream_info", launchParams.getStreamInfo());
        intent.putExtra("rpk_load_page", launchParams.getRpkPageInfo());
        intent.putExtra("rpk_launch_mode", launchParams.getLaunchMode());
        intent.putExtra("rpk_activity_process", appRunningProcess);
        intent.putExtra("srcPid", Process.myPid());
        return intent;
    }

    /**
     * 作用：将打开游戏需要的信息封装成一个intent
     */
    private Intent buildLaunchIntent() {
        Class activityClazz = launchParams.isH5Rpk()
                ? RpkLoaderActivityEntryH5.class
                : ProcessUtils.getLoaderClass(processState.processName, launchParams.getPackageName());
        if (activityClazz == null) {
            FastLogUtils.eF("LaunchActivityTask", "get target activity class failed.");
            return null;
        } else {
            FastLogUtils.iF("LaunchActivityTask", "activityClazz " + activityClazz.getName());
        }

        // build launch intent
        Intent intent = new Intent(appContext, activityClazz);

        intent.putExtra("rpk_load_path", launchParams.getRpkPath());
        intent.putExtra("rpk_load_hash", launchParams.getHash());
        intent.putExtra("rpk_load_app_id", launchParams.getAppId());
        intent.putExtra("rpk_load_package", launchParams.getPackageName());
        intent.putExtra("rpk_load_icon_url", launchParams.getIconUrl());
        intent.putExtra("rpk_load_name", launchParams.getRpkName());
        intent.putExtra("rpk_load_source", launchParams.getSource());
        intent.putExtra("rpk_load_deeplink_source", launchParams.getDeeplinkSource());
        intent.putExtra("rpk_load_src_quickapp_packagename", launchParams.getSrcPackageName());
        intent.putExtra("rpk_load_page", launchParams.getRpkPageInfo());
        intent.putExtra("rpk_load_pageuri", launchParams.getPageUri());
        intent.putExtra("rpk_activity_process", processState.getProcessName());
        intent.putExtra("rpk_stream_info", launchParams.getStreamInfo());
        intent.putExtra("rpk_launch_cachetype", launchParams.getCacheType());
        intent.putExtra("rpk_detail_type", launchParams.getDetailType());
        intent.putExtra("rpk_show_detail_url", launchParams.getShowDetailUrl());
        intent.putExtra("rpk_exemption_type", launchParams.getExemptionType());
        intent.putExtra("rpk_detail_into_path", launchParams.getRpkDetailInto());
        intent.putExtra("rpk_nonadaptType", launchParams.getNonAdaptType());
        intent.putExtra("rpk_main_process_open_time", launchParams.getRpkMainProcessOpenTime());
        intent.putExtra("rpk_reopen", launchParams.isRpkReopen());
        intent.putExtra("rpk_local_detail_id", launchParams.getDetailId());
        intent.putExtra("rpk_is_need_finish_anim", launchParams.isNeedFinishAnim());
        intent.putExtra("sync_game_data", launchParams.isSyncGameData());
        intent.putExtra("game_login_option", launchParams.getGameLoginOption());
        intent.putExtra("callingPkg", launchParams.getCallingPkg());
        // The bloom jump flag read in doInBackground is forwarded only on kid pads.
        if (DeviceInfo2.isKidPad()) {
            intent.putExtra("jump_for_bloom", jumpForBloom);
        }
        intent.putExtra("rpk_status", launchParams.getRpkStatus());

        LoaderInfo.LocalRpkInfo localCacheInfo = launchParams.getRpkLocalInfo();


        // The local cache extras are present only when fillLaunchInfo ran with an installed
        // record.
        if (localCacheInfo != null) {
            intent.putExtra("rpk_local_cache_path", localCacheInfo.getCachePath());
            intent.putExtra("rpk_local_certificate", localCacheInfo.getOldCertificate());
            intent.putExtra("rpk_local_certificate_time", localCacheInfo.getCertificateValidityTime());
            intent.putExtra("rpk_local_signature", localCacheInfo.getSignature());
            intent.putExtra("rpk_local_certificate_time", localCacheInfo.getFirstType());
        }

        if (ConfigManager.getInstance().getCurrentConfig() != null) {
            ConfigManager.getInstance().getCurrentConfig();
        }

        //　将是否是游戏标签传递下去
        intent.putExtra("isgame", launchParams.getIsGame());
        intent.putExtra("rpk_load_league_app_id", launchParams.getLeagueAppId());
        intent.putExtra("rpk_tag_name", launchParams.getTagName());

        addNewTaskFlags(intent);

        // Saves, through the preferences provider, which package now runs in the chosen process
        // (or under the shared H5 key). This is written before the activity starts, so other
        // processes can read the mapping.
        FastAppPreferences.getInstance(appContext)
                .putStringByProvider(launchParams.isH5Rpk() ? ProcessUtils.h5Key
                                : processState.getProcessName(),
                        launchParams.getPackageName());

        if (launchParams.isH5Rpk()) {
            // NEW_DOCUMENT with MULTIPLE_TASK lets each H5 app open as its own task beside others.
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivityWithFlags(intent);
            return null;
        }

        return intent;
    }

    /**
     * Returns the page parameter JSON, or null when the launch has no page info; reportDataToPps
     * forwards it as the launch extras.
     */
    private JSONObject getExtraJson() {

        if (launchParams.getRpkPageInfo() != null) {
            return launchParams.getRpkPageInfo().getPageParam();

        } else {

            return null;
        }
    }

    /**
     * Only non-H5 launches with page info are checked against the ad whitelist. It waits for any
     * pending whitelist update first and treats a failed wait as not an ad rpk.
     */
    private boolean isAdRpk() {
        boolean vbadRpk = false;

        if (!launchParams.isH5Rpk()) {
            RpkPageInfo pageInfo = launchParams.getRpkPageInfo();
            if (pageInfo != null) {
                boolean whitelistUpdated = awaitWhitelistUpdate();
                if (!whitelistUpdated) {
                    FastLogUtils.eF("LaunchActivityTask",
                            "isAdRpk| whitelistUpdateLatch.await return false");
                    return false;
                }

                vbadRpk = AdRpkUtil.isRpkInWhitelist(appContext, launchParams.getPackageName());
            }
        }

        return vbadRpk;
    }

    /**
     * Asks ProtocolManager3 whether the protocol check passes in the foreground for this launch.
     * If it does not, it returns an empty intent flagged ShowProtocol, which stops doInBackground
     * and which onPostExecute does not start. Otherwise it lets the manager run the check in the
     * background and returns null so the launch goes on.
     */
    private Intent buildProtocolIntent() {
        LaunchParams protocolRequest = new LaunchParams();
        protocolRequest.setLaunchInfo(launchParams);
        // Packages generated for H5 share the h5Key slot instead of a real process name.
        protocolRequest.setProcessName(
                (ProcessUtils.isH5GeneratedPackage(launchParams.getPackageName())) ? ProcessUtils.h5Key
                        : processState.getProcessName());
        protocolRequest.setJumpType(LaunchParams.JumpType.LAUNCH_JUMP);

        ProtocolManager3 manager = ProtocolManager3.instance;
        boolean isCheckForeground = manager.checkProtocolForeground(appContext, protocolRequest);
        if (!isCheckForeground) {
            FastLogUtils.i("LaunchActivityTask", "show protocol first.");
            Intent intent = new Intent();
            intent.putExtra("ShowProtocol", true);
            return intent;
        } else {
            FastLogUtils.i("LaunchActivityTask",
                    "checkagreement in background, if check fail start this intent");
            manager.showProtocol(protocolRequest);
        }

        return null;
    }

    /**
     * Handles PWA packages only when a browser resolves ACTION_START_WEBAPP. The manifest URL
     * stored in the PWA database overrides the one in the intent. Without any URL the launch ends
     * with null.
     */
    private Intent startPwaAppIntent(Intent intent) {
        if (IntentResolveUtils
                .isIntentResolvable(appContext, "com.huawei.browser.intent.ACTION_START_WEBAPP")) {
            String packageName = this.launchParams.getPackageName();
            PwaAppDbLogic pwaAppDbLogic = new PwaAppDbLogic(appContext);
            PwaAppItem pwaAppInfo = pwaAppDbLogic.queryPwaAppByPackageName(packageName);
            String webUrl = intent.getStringExtra("pwa_manifest_url");
            if (pwaAppInfo != null && !TextUtils.isEmpty(pwaAppInfo.getManifestUrl())) {
                webUrl = pwaAppInfo.getManifestUrl();
            }
            if (TextUtils.isEmpty(webUrl)) {
                FastLogUtils.eF("LaunchActivityTask",
                        "pwa manifestUrl is null.");
            } else {
                ProtocolManager3 manager = ProtocolManager3.instance;
                // When isProtocolAccepted is true, the intent from getProtocolIntent is returned
                // to onPostExecute; otherwise StartPwaAppActivity is started directly.
                if (manager.isProtocolAccepted()) {
                    FastLogUtils.iF("LaunchActivityTask", "show protocol first.");
                    return manager.getProtocolIntent(webUrl, intent);
                } else {
                    return startPwaApp(intent, webUrl);
                }
            }
        } else {
            FastLogUtils
                    .eF("LaunchActivityTask",
                            "ACTION_START_PWAAPP not support.");
        }
        return null;
    }

    /**
     * Builds the rpk status bit mask that is passed to the download request and the loader intent.
     * 1 alone means a full load is needed; 2 means a valid installed cache; 4 means a preload temp
     * dir exists; 8 is set by needUpdate == 1, a page needing the latest version, or cache type 0
     * or 1; 32 by needUpdate == 2.
     */
    private int computeLaunchFlags() {
        boolean hasTmpDir = false;
        int newVersion = 0;

        File resourceRootDir = AppFileUtils
                .getResourceEngineDir(appContext, launchParams.getPackageName(), false);
        // Without a resource dir, a temp dir gives 4 and no temp dir gives 1, which returns at
        // once. With a resource dir the mask starts at 0.
        if (!resourceRootDir.exists()) {
            File tmpDir = AppFileUtils
                    .getPreloadTmpDir(appContext, launchParams.getPackageName(), false);
            if (tmpDir.exists()) {
                newVersion = 4;
                hasTmpDir = true;
            } else {
                newVersion = 1;
            }
        }

        if (newVersion == 1) {
            return newVersion;
        }

        InstalledAppItem installedAppItem = launchParams.getInstalledAppItem();
        // Example: temp dir present and an installed record with cache path, certificate and
        // needUpdate 1 gives 4 | 2 | 8 = 14. With no usable record and no temp dir the result is
        // 1.
        if (installedAppItem != null && !TextUtils.isEmpty(installedAppItem.getLoadCachePath())
                && !TextUtils.isEmpty(installedAppItem.getCertificateHash())) {
            newVersion = newVersion | 2;
            if (installedAppItem.getNeedUpdate() == 1) {
                newVersion = newVersion | 8;
            }
            if (installedAppItem.getNeedUpdate() == 2) {
                newVersion = newVersion | 32;
            }
        } else if (!hasTmpDir) {
            return 1;
        }

        RpkPageInfo rpkPageInfo = launchParams.getRpkPageInfo();
        if (rpkPageInfo != null && rpkPageInfo.isLatestNeed()) {
            newVersion = newVersion | 8;
        }

        // Cache types 0 and 1 always add bit 8, on top of any bits already set.
        if (launchParams.getCacheType() == 1 || launchParams.getCacheType() == 0) {
            return newVersion | 8;
        }

        if (newVersion == 0) {
            return 1;
        }
        return newVersion;
    }


    /**
     * Returns true only when both values are non-empty and the path is an existing, non-empty
     * directory. For example, an existing but empty cache directory returns false, so
     * prepareRpkDownload still downloads.
     */
    public static boolean hasLocalCache(String localCachePath, String certificate) {
        if (TextUtils.isEmpty(localCachePath) || TextUtils.isEmpty(certificate)) {
            FastLogUtils.w("LaunchActivityTask", "cache or cert is null");
            return false;
        }

        File localCacheFile = new File(localCachePath);

        if (!localCacheFile.exists() || !localCacheFile.isDirectory()) {
            return false;
        }

        String[] apps = localCacheFile.list();
        return apps != null && apps.length > 0;
    }

    /**
     * Only launches that are neither H5 nor ad rpks may be resumed by broadcast in
     * launchIfRunningBackground.
     */
    private boolean isNormalLaunch(LaunchInfo launchParams) {
        return !launchParams.isH5Rpk() && !launchParams.isAdRpk();
    }

    /**
     * Example: the same package launched 600 ms after the last accepted start is ignored, because
     * 600 < 1000. At 1500 ms it passes, and the start time and map entry are refreshed. The abs
     * guards against the wall clock moving backwards. A launch without a package name is never
     * recorded.
     */
    private boolean isRepeatedClick() {
        String packageName = launchParams.getPackageName();
        if (startingPkgName.equals(packageName)) {
            Long interval = Math.abs(System.currentTimeMillis() - startingTime);
            if (interval < startTimeoutMs) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(packageName)) {
            updateStartingProcess(packageName, processState.getProcessName());
        }
        return false;
    }

    /**
     * The last parameter is the permission a receiver must hold, not a package. The receiver is
     * registered before the broadcast so a fast reply cannot be missed. It waits one second; on
     * time-out the process is removed from recents and killed, with a 100 ms pause afterwards. An
     * interrupt also kills the process. The receiver is always unregistered in finally.
     */
    private static boolean sendAndWaitForStart(@NonNull final Context context, final int pid,
            final String processName, final Intent intent, final String msgId,
            final String packageName) {
        final CountDownLatch latch = new CountDownLatch(1);
        final InnerMessage.IInnerMessgeReceiver receiver = (id, params) -> {
            FastLogUtils.d("LaunchActivityTask", "onReceive id = " + id);
            latch.countDown();
        };
        final InnerMessage center = InnerMessage.INSTANCE;

        center.registerInnerMessage(msgId, receiver);

        context.sendBroadcast(intent, packageName);

        try {
            if (!latch.await(1000L, TimeUnit.MILLISECONDS)) {
                ActivityUtil.excludeActivityFromRecentTasks(context, processName);

                FastLogUtils.eF("LaunchActivityTask", "killProcess pid = " + pid);
                Process.killProcess(pid);
                Thread.sleep(100L);
                return false;
            }
        } catch (Exception exp) {
            FastLogUtils.eF("LaunchActivityTask", "interrupt");
            Process.killProcess(pid);
            return false;
        } finally {
            InnerMessage.INSTANCE.unregisterInnerMessage(msgId, receiver);
        }
        return true;
    }

    /**
     * Finds the record for this package with type fastapp or webapp; when several match, the last
     * one in the list wins. It then confirms that a live process has the same name and pid. Only
     * on a match does it store the process and pid in fields for later use.
     */
    private boolean resumeRunningApp(LaunchInfo launchParams) {
        String packageName = launchParams.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        String targetProcess = null;
        int targetProcessId = 0;

        List<AppProcessItem> processRecords = launchParams.getAppProcessItems();
        if (processRecords != null && !processRecords.isEmpty()) {
            for (AppProcessItem record : processRecords) {
                if (packageName.equals(record.getPackageName()) &&
                        ("fastapp".equals(record.getAppType()) || "webapp".equals(record.getAppType()))) {
                    targetProcess = record.getProcessName();
                    targetProcessId = record.getProcessId();
                }
            }
        }

        // A pid of 0 means no usable record was found, so there is nothing to resume.
        if (TextUtils.isEmpty(targetProcess) || targetProcessId == 0) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> runningProcesses = launchParams.getAliveProcessInfos();
        if (runningProcesses != null && !runningProcesses.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo info : runningProcesses) {
                if (targetProcess.equals(info.processName) && targetProcessId == info.pid) {
                    FastLogUtils.i("LaunchActivityTask",
                            "target app is running, resume it.");
                    appRunningProcess = info.processName;
                    appRunningPid = targetProcessId;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Static counterpart of resumeRunningApp for fastgame records. When the recorded process is
     * alive with the same pid, it returns the result of bringGameToFront, so a time-out there
     * gives false after killing the game process.
     */
    public static boolean resumeRunningGame(@NonNull Context context, LaunchInfo launchParams) {
        String pkgName = launchParams.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        FastLogUtils.i("LaunchActivityTask", "check running:" + pkgName);

        String appRunningProcess = null;
        int appRunningPid = 0;

        List<AppProcessItem> processRecords = launchParams.getAppProcessItems();
        if (processRecords != null && !processRecords.isEmpty()) {
            for (AppProcessItem record : processRecords) {
                if (pkgName.equals(record.getPackageName()) && "fastgame".equals(record.getAppType())) {
                    appRunningProcess = record.getProcessName();
                    appRunningPid = record.getProcessId();
                }
            }
        }
        FastLogUtils.i("LaunchActivityTask", "require process:" + appRunningPid);

        if (TextUtils.isEmpty(appRunningProcess) || appRunningPid == 0) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> runningProcesses = launchParams
                .getAliveProcessInfos();
        if (runningProcesses != null && !runningProcesses.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo info : runningProcesses) {
                if (appRunningProcess.equals(info.processName) && appRunningPid == info.pid) {
                    FastLogUtils.i("LaunchActivityTask", "target game is running, resume it.");
                    return bringGameToFront(context, launchParams, appRunningPid, appRunningProcess);
                }
            }
        }
        return false;
    }

    /**
     * Called on every exit of onPostExecute, so the caller learns the task ended whether or not
     * anything started.
     */
    private void notifyCallback() {
        if (callback != null) {
            callback.onTaskFinished();
        }
    }

    /**
     * H5 launch intents are handed to H5MsgSender with message code 11 instead of being started
     * from this context.
     */
    private void startActivityWithFlags(@NonNull Intent intent) {
        H5MsgSender.sendMessage(appContext, intent, 11);
    }

    /**
     * Conditions run in order: the app must be marked running, resumeRunningApp must find its live
     * process (which also sets appRunningProcess and appRunningPid), and the launch must be
     * normal. Notification launches without a page URI are handled by starting the running loader
     * activity directly. All others use the bring-to-front broadcast and its acknowledgement.
     */
    private boolean launchIfRunningBackground() {
        if (AppLifetimeManager.getInstance().isAppRunning(launchParams.getPackageName())
                && resumeRunningApp(launchParams)
                && isNormalLaunch(launchParams)) {
            if (TextUtils.isEmpty(appRunningProcess)) {
                return false;
            }

            if ("notification".equals(launchParams.getSource()) && startNotificationActivity(
                    launchParams.getRpkPageInfo(), launchParams.getPackageName(),
                    appRunningProcess)) {
                FastLogUtils.i("LaunchActivityTask",
                        "bring activity to front on notification action");
                return true;
            }

            if (appContext == null) {
                FastLogUtils.eF("LaunchActivityTask",
                        "launchIfRpkRunningBackground context error");
                return false;
            }


            FastLogUtils.iF("LaunchActivityTask", "Target app is running, resume it");
            Intent broadcastIntent = buildBringFrontIntent(launchParams);
            String msgId = "inner_msg_id_fastapp_started";
            String packageName = appContext.getPackageName();
            String permissions = packageName + ".permissions.FASTAPP_BRING_TO_FRONT";
            FastLogUtils.d("LaunchActivityTask",
                    "packageName = " + launchParams.getPackageName() + ", appRunningPid = "
                            + appRunningPid);
            return sendAndWaitForStart(appContext, appRunningPid, appRunningProcess,
                    broadcastIntent, msgId, permissions);
        }
        return false;
    }

    /**
     * Steps run in a fixed order, and each early return ends the launch with null or a protocol
     * marker. Repeat and ad checks come after the running-game check, so resuming a game is never
     * blocked by them. Process selection comes before the protocol check and the launch intent,
     * because both read processState.
     */
    @Override
    protected Intent doInBackground(Intent... params) {
        // A priority of -1 is slightly above the default thread priority, so the launch work is
        // scheduled ahead of ordinary background threads.
        Process.setThreadPriority(-1);
        Intent intent = new SafeIntent(params[0]);
        launchParams = new LaunchInfo(intent);

        if (!RpkUtils.isValidPackageName(launchParams.getPackageName())) {
            FastLogUtils.eF("LaunchActivityTask", "package name is invalid");
            BiReportApi.getInstance().reportErrorEvent(appContext, launchParams.getPackageName(), "",
                    "LaunchActivityTask", "check package name valid",
                    "package name is invalid from launch task：" + launchParams.getPackageName());
            return null;
        }

        if (ProcessUtils.isPwaPackage(launchParams.getPackageName())) {
            return startPwaAppIntent(intent);
        }

        jumpForBloom = intent.getBooleanExtra("jump_for_bloom", false);

        // Loads the database records and process lists that the resume checks and process
        // selection read.
        launchParams.loadFromDb(appContext);

        if (resumeRunningGame(appContext, launchParams)) {
            reportDataToPps();
            reportBackgroundRunning();
            return null;
        }

        // repeated launch, just ignore
        if (isRepeatedClick()) {
            FastLogUtils.wF("LaunchActivityTask", "isRepeatedClick return true");
            return null;
        }


        if (isAdRpk() && !checkAdRpk()) {
            FastLogUtils.eF("LaunchActivityTask", "checkAdRpk return false");
            return null;
        }

        if (launchIfRunningBackground()) {
            reportDataToPps();
            reportBackgroundRunning();
            return null;
        }

        // select proper process to run if app not running
        if (!launchParams.isH5Rpk()) {
            // An empty process name means no loader process could be chosen, so the launch stops.
            if (TextUtils.isEmpty(resolveProcessName())) {
                FastLogUtils.eF("LaunchActivityTask", "query process name failed.");
                return null;
            }
        }

        Intent protocolIntent = buildProtocolIntent();
        if (protocolIntent != null) {
            FastLogUtils.eF("LaunchActivityTask", "return protocolIntent");
            return protocolIntent;
        }

        loadIcon();

        int rpkStatus = computeLaunchFlags();
        launchParams.setRpkStatus(rpkStatus);

        fillLaunchInfo();

        // Reopen launches skip the download request and go straight to the loader intent.
        if (!launchParams.isRpkReopen()) {
            requestRpkDownload(rpkStatus);
        }
        return buildLaunchIntent();
    }

    @Override
    protected void onPostExecute(Intent intent) {
        if (intent == null) {
            FastLogUtils.eF("LaunchActivityTask", "launch failed intent is null.");
            notifyCallback();
            return;
        }

        // If the chosen process has not finished starting, a media cancel action is sent to its
        // service to stop playback left from an earlier app. Failure to start that service is
        // logged and ignored.
        if (!processState.isFinished()) {
            // cancel PlayService
            Class serviceClazz = ProcessUtils.getServiceClass(processState.getProcessName());
            if (serviceClazz != null) {
                Intent serviceIntent = new Intent(appContext, serviceClazz);
                serviceIntent.setAction("fastapp.module.audio.ACTION_MEDIA_CANCEL");
                try {
                    appContext.startService(serviceIntent);
                } catch (Exception e) {
                    FastLogUtils.e("LaunchActivityTask", "start PlayService error");
                }
            }
        }

        try {
            FastLogUtils.iF("LaunchActivityTask", "startActivity ");
            // The ShowProtocol marker is not started, because the protocol UI is handled by
            // ProtocolManager3.
            if (!intent.getBooleanExtra("ShowProtocol", false)) {
                // Reopens from an Activity start there with a fade transition; other launches
                // start from the application context, with the custom animation when
                // canStartWithAnimation allows it.
                if (launchParams.isRpkReopen() && activityContext instanceof Activity) {
                    FastLogUtils.iF("LaunchActivityTask",
                            "reopen pkgName = " + launchParams.getPackageName());
                    Activity activity = (Activity) activityContext;
                    activity.startActivity(intent);
                    activity.overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                } else {
                    if (canStartWithAnimation()) {
                        FastLogUtils.iF("LaunchActivityTask", "startActivity makeCustomAnimation");
                        Bundle bundle = ActivityOptionsCompat
                                .makeCustomAnimation(appContext, enterAnim, exitAnim).toBundle();
                        if (bundle != null) {
                            // This option makes the custom animation replace the task transition
                            // as well.
                            bundle.putBoolean("android:activity.overrideTaskTransition", true);
                        }
                        ContextCompat.startActivity(appContext, intent, bundle);
                    } else {
                        appContext.startActivity(intent);
                    }
                }
            }
        } catch (SecurityException exp) {
            FastLogUtils.eF("LaunchActivityTask", "startActivity not in fastapp process");
        }
        notifyCallback();
    }

    public void setEnterAnim(int enterAnim) {
        this.enterAnim = enterAnim;
    }

    public void setExitAnim(int exitAnim) {
        this.exitAnim = exitAnim;
    }

    public void setCallback(LaunchCallback callback) {
        this.callback = callback;
    }

    /**
     * Holds the process that ProcessNameTask picked and whether that process had finished
     * starting, as reported through onAppStateChanged.
     */
    static class StartingProcessState {
        private String processName = "";
        private boolean finished;

        protected String getProcessName() {
            return processName;
        }

        void update(String processName, boolean finished) {
            this.finished = finished;
            this.processName = processName;
        }

        protected boolean isFinished() {
            return finished;
        }
    }

    /**
     * Invoked on the main thread from onPostExecute once per execution, after any activity start
     * was attempted.
     */
    public interface LaunchCallback {

        void onTaskFinished();
    }
}

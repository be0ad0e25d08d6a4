/*
 * Runs one game session at a time through a single shared loader: it records the launch data,
 * checks and downloads engine plugins, starts the runtime off the main thread, then builds the
 * game view and hands it back. launchGame on the UI thread runs initGameInfo and then
 * checkPlugins. On success the flow returns to the main thread in loadGamePage, which either waits
 * for an archive sync or goes straight to initRuntime on an executor. The success callback of
 * initRuntime returns to the UI thread for runGame. Activity lifecycle calls are passed on to the
 * SDK instance and the game handle, and they also drive play-time counting, periodic duration
 * reports and the awareness report. Shared fields such as gameInfo, gameHandle, gameRuntime,
 * exiting and launchState are read from callbacks on the UI thread, executor threads and a Timer
 * thread, so the call order above matters.
 */
package com.huawei.quickgame.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cocos.game.c_2;
import com.cocos.game.d;
import com.cocos.game.e;
import com.cocos.game.sdk.CocosGame;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.DynamicPermissionCallback;
import com.huawei.fastapp.api.permission.PermissionItem;
import com.huawei.fastapp.api.permission.PermissionNameMapper;
import com.huawei.fastapp.app.utils.ListUtils;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.ModuleRegistry;
import com.huawei.fastapp.utils.AppActivityUtils;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.StorageUtils;
import com.huawei.game.processor.antiaddiction.api.LoginParams;
import com.huawei.hms.kit.awareness.Awareness;
import com.huawei.hms.kit.awareness.DonateClient;
import com.huawei.hms.kit.awareness.donate.message.InsightIntent;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.QAException;
import com.huawei.quickapp.framework.utils.QAFileUtils;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.bireport.api.BiReportParams;
import com.huawei.quickgame.bireport.api.OperationDataHianalytics;
import com.huawei.quickgame.bireport.api.RuntimeEventReporter;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.module.account.AppPermConfReq;
import com.huawei.quickgame.module.ad.control.AbTestConfigSp;
import com.huawei.quickgame.module.ad.control.AdBlockManager;
import com.huawei.quickgame.module.ad.control.AdSettingInfo;
import com.huawei.quickgame.module.ad.control.RewardAdManagerImp;
import com.huawei.quickgame.module.ad.gridads.GridAdsDataManager;
import com.huawei.quickgame.module.oper.GesOperReportImpl;
import com.huawei.quickgame.module.shortcut.AddShortcutWindowImpl;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;
import com.huawei.quickgame.quickmodule.api.bean.AppInfo;
import com.huawei.quickgame.quickmodule.api.bean.VirtualPackageBean;
import com.huawei.quickgame.quickmodule.api.module.ad.AdvertisementFactoryModule;
import com.huawei.quickgame.quickmodule.api.module.ad.RewardedVideoAdModule;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.AttributionInfo;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.AttributionInfoManager;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.GameLoginOptionManager;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.PreLoginManager;
import com.huawei.quickgame.quickmodule.api.module.oper.GesOperReportManager;
import com.huawei.quickgame.quickmodule.api.module.webview.client.H5GameManager;
import com.huawei.quickgame.quickmodule.api.permission.GamePermissionRequest;
import com.huawei.quickgame.quickmodule.hms.agent.common.ActivityMgr;
import com.huawei.quickgame.quickmodule.utils.DetailIdCacheManager;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.quickgame.quickmodule.utils.FileStorageHelper;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;
import com.huawei.quickgame.syncmodule.client.ArchiveSyncClient;
import com.huawei.quickgame.ui.GameRootPage;
import com.huawei.quickgame.ui.GameRootView;
import com.huawei.quickgame.ui.GameUiManager;
import com.tortetia.litegames.ActivityHelper;
import com.tortetia.litegames.AdProxyManager;
import com.tortetia.litegames.ArchiveFileUtils;
import com.tortetia.litegames.BackgroundTasks;
import com.tortetia.litegames.CocosPlugin;
import com.tortetia.litegames.DeeplinkUtils;
import com.tortetia.litegames.ExitGameListener;
import com.tortetia.litegames.GameEventDispatcher;
import com.tortetia.litegames.GameInfo;
import com.tortetia.litegames.GameLaunchInfoManager;
import com.tortetia.litegames.GameLaunchRecorder;
import com.tortetia.litegames.GameLoaderListener;
import com.tortetia.litegames.GlobalContextHolder;
import com.tortetia.litegames.LiteGameStrings;
import com.tortetia.litegames.MainThreadUtils;
import com.tortetia.litegames.PluginCheckListener;
import com.tortetia.litegames.ScreenUtils;
import com.tortetia.litegames.SpUtils;
import com.tortetia.litegames.ThreadPoolManager;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;

/**
 * All state lives in the single instance from getInstance. Each launch reassigns the fields
 * through launchGame and initGameInfo instead of creating a new loader.
 */
public class GameLoader {
    private static final String TAG = "QuickGameLoader";
    private static final int LAUNCH_INIT_STATE = 0;
    private static final int LAUNCH_DOING_STATE = 1;
    private static final int LAUNCH_FAIL_STATE = -1;
    /**
     * Divisor that turns milliseconds into whole minutes in reportStopGame; 150,000 ms gives 2.
     */
    private static final int PLAY_TIME_MILLIS = 60000;
    /**
     * Minimum gap between two runtime event reports in reportThrottled.
     */
    private static final long EVENT_REPORT_DURATION = 60000L;
    /**
     * The field is volatile so that the double-checked locking in getInstance sees a fully built
     * instance.
     */
    private static volatile GameLoader mInstance;
    private static final String DEFAULT_CERT_PATH = "@assets/cert/cacert_v2.pem";
    private static final String CUSTOM_JS_ENTRY = "@assets/interface-interaction.js";
    /**
     * Static and volatile so that callbacks on executor threads see the latest value. launchGame
     * refuses to start while it holds LAUNCH_DOING_STATE.
     */
    private static volatile int launchState = LAUNCH_INIT_STATE;
    private GameLoaderListener listener;
    private boolean ready = true;
    /**
     * Defaults to true. Only parseFitScreen changes it, running on an executor thread from
     * initFromManifestAsync. runGame reads it to decide whether to letterbox the game view.
     */
    private boolean fitScreen = true;
    private d gameRuntime;
    private c_2 gameHandle;
    private String gamePkgName;
    private GameRootPage gameRootPage;
    /**
     * Set by exitGame and cleared by launchGame. It is volatile because the runtime-init and
     * game-creation callbacks read it on other threads to abandon a launch.
     */
    private volatile boolean exiting = false;
    /**
     * Start of the current duration-report window. reportStopGame moves it forward after each
     * report.
     */
    private long sessionStartTime;
    private Timer stopTimer;
    /**
     * Milliseconds played in finished foreground spells. onActivityStopped adds to it and
     * onActivityDestroyed resets it.
     */
    private long totalPlayTime = 0;
    /**
     * Set in launchGame when the archive needs syncing. The sync callback in loadGamePage clears
     * it.
     */
    boolean syncing = false;
    /**
     * Both fields feed reportThrottled. eventCount counts every runtime event since
     * registerRuntimeEventListener reset it, and lastReportTime records when the last report went
     * out.
     */
    private long lastReportTime = 0;
    private long eventCount = 0;
    /**
     * True between onActivityResumed and onActivityStopped; isForeground returns it.
     */
    private boolean resumed = false;

    private GameLoader() {
    }

    /**
     * Removes the ad proxy and reward ad manager that initGameInfo installs for launches from the
     * host package, so these static hooks do not outlive the activity.
     */
    private void clearAdProxy() {
        FastLogUtils.i(TAG, "clearGameAdProxy");
        if (AdProxyManager.getProxy() != null) {
            AdProxyManager.setProxy(null);
        }
        if (RewardedVideoAdModule.getRewardAdManager() != null) {
            RewardedVideoAdModule.setRewardAdManager(null);
        }
    }

    /**
     * GameLoader
     */
    public static GameLoader getInstance() {
        // The first check skips the lock once the instance exists. The second check, made under
        // the class lock, stops two threads that both saw null from each creating a loader.
        if (mInstance == null) {
            synchronized (GameLoader.class) {
                if (mInstance == null) {
                    mInstance = new GameLoader();
                }
            }
        }
        return mInstance;
    }

    private FastSDKInstance fastSdkInstance;
    private GameInfo gameInfo;
    private String gridSlotId;
    private String openSource;
    /**
     * Receives the outcome of the current launch. Failure codes are 1 for the plugin check, 2 for
     * exiting, 3 for no runtime, 5 for runtime init failure, 6 for a storage path error and -1 for
     * a run failure.
     */
    private GameLoadListener loadListener;
    /**
     * Set when the activity starts and zeroed when it stops, so zero means no foreground spell is
     * running.
     */
    private long gameOpenTime;
    /**
     * Holds the launching activity itself, not the application. requestGridAds uses it as the
     * context and getContext returns it.
     */
    private Context appContext;

    /**
     * Joins the random UUID with its dashes removed (32 hex characters), the app id, the scenario
     * and the current epoch milliseconds, all separated by dashes. For app id a1 and scenario 7
     * the result has the form <32 hex>-a1-7-<millis>.
     */
    private String buildDonationId(String scenario) {
        return UUID.randomUUID().toString().replace("-", "") + "-" + gameInfo.getAppId() + "-" + scenario + "-"
                + System.currentTimeMillis();
    }

    /**
     * Returns the plugins that are neither installed for their provider nor bundled inside the
     * game at appPath. A null or empty input comes back unchanged, so callers must treat null as
     * empty, as checkPlugins does through CollectionUtils.isEmpty.
     */
    private Set<CocosPlugin> filterMissingPlugins(String appPath, final Set<CocosPlugin> set, Context context) {
        if (CollectionUtils.isEmpty(set)) {
            return set;
        }
        final Set<CocosPlugin> pluginSet = new HashSet<>(1);
        for (CocosPlugin plugin : set) {
            String pluginName = plugin.getName();
            String providerId = plugin.getProviderId();
            boolean isExist = CocosPluginManager.isPluginInstalled(context, pluginName, providerId);
            String msg = "cocos plugin:" + pluginName + ",providerId:" + providerId + " ";
            if (isExist || CocosPluginManager.isPluginBundled(appPath, pluginName)) {
                FastLogUtils.iF(TAG, msg + "is exist,ignore");
            } else {
                FastLogUtils.iF(TAG, msg + "not exist,need to download");
                pluginSet.add(plugin);
            }
        }
        return pluginSet;
    }

    /**
     * Starts an archive pull when launchGame found one was needed, then moves the rest of the
     * launch off the UI thread. If a sync for the package is running, syncThenLoadGame waits for
     * it and comes back here on the UI thread; otherwise initRuntime starts the engine.
     */
    private void loadGamePage(Activity activity, @NonNull GameInfo gameInfo) {
        FastLogUtils.iF(TAG, "load game page:" + this.gamePkgName);
        final String packageName = gameInfo.getPackageName();
        if (this.syncing) {
            // Progress is only logged. The result clears syncing, so a later pass through this
            // method does not request another pull.
            ArchiveSyncClient.syncFrom(activity.getApplication(), packageName,
                    new ArchiveSyncClient.SyncCallback() {
                        @Override
                        public void onProgress(int cur) {
                            FastLogUtils.iF(TAG, "SyncFrom progress:" + cur);
                        }

                        @Override
                        public void onResult(int code) {
                            syncing = false;
                            FastLogUtils.iF(TAG, "read end result:" + code);
                        }
                    });
        }

        // Chooses between waiting for a running sync and loading at once. Both branches leave the
        // UI thread through the shared executor.
        if (ArchiveSyncClient.isSyncing(packageName)) {
            ThreadPoolManager.getExecutor().execute(() -> syncThenLoadGame(packageName, activity, gameInfo));
        } else {
            ThreadPoolManager.getExecutor().execute(() -> initRuntime(activity, packageName, gameInfo));
        }
    }

    /**
     * toJsLogLevel
     */
    public static int toJsLogLevel(String level) {
        if (TextUtils.isEmpty(level)) {
            return 4;
        }
        switch (level) {
            case "debug":
                return 3;
            case "info":
                return 4;
            case "warn":
                return 5;
            case "error":
                return 6;
            case "off":
                return 8;
            default:
                return 4;
        }
    }

    /**
     * Picks the calling package in priority order. First comes an explicit value on gameInfo, then
     * the default launcher when the source (or the host package, for an empty source) contains
     * shortcut. Next comes the deeplink's callingPkg, and last the open source with its suffix
     * stripped. Without a deeplink object the last two steps are skipped and the result is empty.
     * Example: source com.example.app_hap with a deeplink lacking callingPkg yields
     * com.example.app.
     */
    private static String resolveCallingPkg(GameInfo gameInfo, Context context, JSONObject jsonObject,
            String openSource) {
        String callingPkg;
        if (!TextUtils.isEmpty(gameInfo.getCallingPkg())) {
            callingPkg = gameInfo.getCallingPkg();
        } else if (defaultIfEmpty(openSource).contains("shortcut")) {
            callingPkg = DeviceInfoUtil.getDefaultLauncherPkgName(context);
        } else if (jsonObject != null) {
            String sourceSuffix = jsonObject.getString("callingPkg");
            if (!TextUtils.isEmpty(sourceSuffix)) {
                callingPkg = sourceSuffix;
            } else {
                callingPkg = stripPackageSuffix(openSource);
            }
        } else {
            callingPkg = "";
        }
        return callingPkg;
    }

    /**
     * Empty input yields the host package name, and any source containing the host package string
     * yields an empty result. Otherwise each suffix is tested once, in this order. So "x_url_hap"
     * loses "_hap" and ends as "x_url", because "_url" was tested before it was exposed.
     */
    private static String stripPackageSuffix(String source) {
        if (TextUtils.isEmpty(source)) {
            return HostUtil.getHostPackageName();
        }
        if (source.contains("com.tortetia.litegames")) {
            return "";
        }
        if (source.endsWith("_hwfastapp")) {
            source = source.substring(0, source.length() - "_hwfastapp".length());
        }
        if (source.endsWith("_url")) {
            source = source.substring(0, source.length() - "_url".length());
        }
        if (source.endsWith("_hap")) {
            source = source.substring(0, source.length() - "_hap".length());
        }
        if (source.endsWith("_https")) {
            source = source.substring(0, source.length() - "_https".length());
        }
        return source;
    }

    /**
     * Never returns null: a missing deeplink object and an empty field both give an empty string.
     */
    private static String getFaCallingPkg(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "";
        }
        String faCallingPkg = jsonObject.getString("faCallingPkg");
        if (TextUtils.isEmpty(faCallingPkg)) {
            return "";
        }
        return faCallingPkg;
    }

    /**
     * Builds the deeplink object sent with the awareness intent. When this process is the host
     * package, it builds a host-style link with scenario 7; otherwise it builds a game deeplink
     * carrying a scenario 6 donation id. A JSONException is only logged and leaves a partly filled
     * object.
     */
    private org.json.JSONObject buildGameDeeplink(Context context) {
        String deepLinkPath;
        String currentPackageName = context.getPackageName();
        if (currentPackageName.equals("com.tortetia.litegames")) {
            deepLinkPath = DeeplinkUtils.buildHostDeeplink("0", gamePkgName, "7", buildDonationId("7"));
        } else {
            Map<String, String> donationData = new HashMap<String, String>();
            donationData.put("donationId", buildDonationId("6"));
            deepLinkPath = DeeplinkUtils.buildDeeplink(gamePkgName, donationData);
        }
        org.json.JSONObject deepLinkJson = new org.json.JSONObject();
        try {
            deepLinkJson.put("url", deepLinkPath);
            deepLinkJson.put("appPackage", currentPackageName);
            deepLinkJson.put("minVersion", 0);
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "getGameDeeplink JSONException");
        }
        return deepLinkJson;
    }

    /**
     * Returns an empty result when no attribution is recorded for the package.
     */
    private String getGepInfo(String packageName) {
        AttributionInfo info = AttributionInfoManager.getInstance().getAttributionInfo(packageName);
        return info == null ? "" : info.getGepInfo();
    }

    /**
     * Reads manifest.json under the game's app path, from a file or an asset, and parses it with
     * fastjson. Returns null when the path or the content is empty, and every manifest consumer
     * below handles null as no manifest.
     */
    private JSONObject loadManifestJson(String appPackagePath, Context context) {
        if (TextUtils.isEmpty(appPackagePath)) {
            FastLogUtils.wF(TAG, "appPath is null");
            return null;
        }
        String gameManifestJson = QAFileUtils.loadFileOrAsset(appPackagePath + File.separator + "manifest.json", context);
        if (TextUtils.isEmpty(gameManifestJson)) {
            FastLogUtils.wF(TAG, "string gameManifestJson empty");
            return null;
        }
        return JSON.parseObject(gameManifestJson);
    }

    /**
     * Stores only the first entry of shortcutOption. It is written onto the singleton's gameInfo,
     * which initGameInfo set before starting this work on the executor.
     */
    private void saveShortcutOption(JSONObject jsonObject) {
        if (jsonObject == null) {
            FastLogUtils.wF(TAG, "gameManifestJson jsonObject null");
            return;
        }
        JSONArray shortcutOptions = jsonObject.getJSONArray("shortcutOption");
        if (shortcutOptions != null && shortcutOptions.size() > 0) {
            String shortcutOption = shortcutOptions.getString(0);
            FastLogUtils.iF(TAG, "shortcutOption = " + shortcutOption);
            GameLoader.getInstance().getGameInfo().setShortcutOption(shortcutOption);
        }
    }

    /**
     * Falls back to the host package name, so open-source reports and the shortcut test never see
     * an empty value.
     */
    private static String defaultIfEmpty(String openSource) {
        return TextUtils.isEmpty(openSource) ? HostUtil.getHostPackageName() : openSource;
    }

    /**
     * Chooses the player id under which the runtime keeps archives; both callers pass the game
     * package name as appId. A known account user id wins, after any archive kept under the last
     * player id is moved to it. Otherwise an empty cached id gives "", and a cached id with an
     * archive dir "<cached>.<pkg>" is reused. An existing default archive for the package gives
     * "", and a cached id with no archive anywhere is used as it is.
     */
    private String resolvePlayerId(@NonNull Context context, String appId) {
        String playerId = "";
        String userId = getCachedPlayerId();
        if (GameUserManager.getInstance().hasUserId(context, appId, false)) {
            playerId = GameUserManager.getInstance().getUserId();
            final String path = GameUserManager.getInstance().getLastPlayerId(context);
            if (!TextUtils.isEmpty(path)) {
                renameUserPath(context, path, playerId, appId);
            }
            FastLogUtils.iF(TAG, "getUserId path");
        } else if (TextUtils.isEmpty(userId)) {
            FastLogUtils.iF(TAG, "getPlayerId cachePlayerId empty:");
        } else if (ArchiveFileUtils.exists(new File(ArchiveFileUtils.getUserArchiveDir(context), userId + '.' + appId))) {
            playerId = userId;
            FastLogUtils.iF(TAG, "getPlayerId has cachePlayerId has gameArchive");
        } else if (ArchiveFileUtils.exists(new File(ArchiveFileUtils.getDefaultArchiveDir(context), appId))) {
            FastLogUtils.iF(TAG, "getPlayerId defaultPlayerId");
        } else {
            playerId = userId;
            FastLogUtils.iF(TAG, "getPlayerId has cachePlayerId has not gameArchive");
        }
        return playerId;
    }

    private String getCachedPlayerId() {
        return SpUtils.getString("playerId", "");
    }

    /**
     * Sends both image-choice callbacks from the game handle to GameEventDispatcher: one carries a
     * Bundle of extras, the other a count. Does nothing before the game is created.
     */
    private void registerChooseImageListener(final Activity activity) {
        if (this.gameHandle == null) {
            return;
        }
        this.gameHandle.m(new c_2.e() {
            @Override
            public void onChooseImage(c_2.c_3 handle, @NonNull Bundle extra) {
                GameEventDispatcher.dispatchWithExtras(activity, handle, extra);
            }

            @Override
            public void onChooseImage(c_2.c_3 handle, int count) {
                GameEventDispatcher.dispatchWithType(activity, handle, count);
            }
        });
    }

    /**
     * Awareness reporting is opt-in through the A/B config. A missing key reads as "0", and only
     * the exact string "1" enables it.
     */
    private boolean isAwarenessAllowed(Context context) {
        AbTestConfigSp abTestConfigSp = new AbTestConfigSp(context);
        String isAllowReport = abTestConfigSp.getString("ab_test_config_sp_awareness_key", "0");
        return "1".equals(isAllowReport);
    }

    /**
     * Each error the game handle passes back goes through reportGameError, which strips the app
     * path and adds the current play time.
     */
    private void registerGameErrorListener(@NonNull Activity activity) {
        if (this.gameHandle == null) {
            FastLogUtils.eF(TAG, "registerGameErrorListener mGameHandle is null!");
            return;
        }
        this.gameHandle.j(
                (system, detail, action) -> reportGameError(activity, system, detail, action));
    }

    /**
     * True when the game was opened from the home history list, or when the deeplink detailId
     * contains one of the recent-play markers. saveDetailId uses this so such launches do not
     * overwrite the stored detail id.
     */
    private boolean isFromRecentPlay(String openSource, JSONObject jsonObject) {
        if ("homeHistory".equals(openSource)) {
            return true;
        }
        if (jsonObject != null) {
            String detailId = jsonObject.getString("detailId");
            if (!TextUtils.isEmpty(detailId)) {
                return detailId.contains("recentrecordlist.activity")
                        || detailId.contains("recentplaygamecard");
            }
        }
        return false;
    }

    /**
     * Called from the run success callback, so counting starts fresh for each successful run.
     * lastReportTime is not reset, so the throttle window can carry over from an earlier run.
     */
    private void registerRuntimeEventListener(Context context) {
        if (this.gameHandle == null || context == null) {
            return;
        }
        eventCount = 0;
        this.gameHandle.l(code -> reportThrottled(context, code));
    }

    /**
     * Answers the game's permission queries from the per-app dynamic permission store and prompts
     * the user only when a permission is missing.
     */
    private void registerPermissionListener(final Activity activity, final QASDKInstance instance) {
        if (this.gameHandle == null) {
            return;
        }
        this.gameHandle.h(new e.b() {
            // Translates the system permission name into the app-level name that DynamicPermission
            // uses.
            @Override
            public void getSinglePermission(String thirdAppID, String sysPermName, final e.b.a callBack)
                    throws IllegalStateException {
                FastLogUtils.d(TAG, "getSinglePermission(),appID=" + thirdAppID + ",per = " + sysPermName);
                String appPermName = PermissionNameMapper.toAppPermission(sysPermName);
                DynamicPermission permissionUtil = new DynamicPermission(activity);
                // A held permission, or a missing one whose name starts with the exemption prefix,
                // falls through to an immediate 1. Any other missing permission prompts the user,
                // answering 1 on agree and 2 on refusal.
                if (!permissionUtil.hasPermission(thirdAppID, appPermName)) {
                    if (!appPermName.startsWith("FastAppExemptionPermission")) {
                        GamePermissionRequest request = new GamePermissionRequest(activity);
                        request.requestGamePermission(instance, new DynamicPermissionCallback() {
                            @Override
                            public void onRequestDynamicPermissionResult(boolean isAgree) {
                                FastLogUtils.d(TAG, "onRequestDynamicPermissionResult(),isAgree=" + isAgree);
                                if (isAgree) {
                                    callBack.a(1);
                                } else {
                                    callBack.a(2);
                                }
                            }
                        }, appPermName);
                        // Returns so that the immediate 1 below is not also sent while the prompt
                        // is pending.
                        return;
                    }
                }
                callBack.a(1);
            }

            // Builds a map from system permission name to granted flag. An empty list gives an
            // immutable empty map, entries with no system name are dropped, and a state of 1
            // counts as granted.
            @Override
            public Map<String, Boolean> getAllPermission(String thirdAppID) {
                FastLogUtils.d(TAG, "getAllPermission(),appID=" + thirdAppID);
                DynamicPermission permissionUtil = new DynamicPermission(activity);
                List<PermissionItem> allPermission = permissionUtil.getPermissionList(thirdAppID);
                if (ListUtils.isEmpty(allPermission)) {
                    return Collections.emptyMap();
                }
                Map<String, Boolean> result = new HashMap<>(40);
                for (PermissionItem pair : allPermission) {
                    String permNamePair = PermissionNameMapper.toSysPermission(pair.getName());
                    if (!TextUtils.isEmpty(permNamePair)) {
                        boolean permRes = pair.getState() == 1;
                        result.put(permNamePair, permRes);
                    }
                }
                return result;
            }
        });
    }

    /**
     * Gate for the awareness report. The service country must be China, the API level must be at
     * least 24, and the package name, gameInfo, game name and icon URL must all be present.
     */
    private boolean isReportParamsValid() {
        if (!AgreementStateManager.getInstance().isServiceCountryChina()) {
            FastLogUtils.eF(TAG, "isReportParamsValid service country not china");
            return false;
        }
        if (Build.VERSION.SDK_INT < 24) {
            FastLogUtils.wF(TAG, "isReportParamsValid Build.VERSION.SDK_INT < 24");
            return false;
        }
        if (TextUtils.isEmpty(gamePkgName)) {
            FastLogUtils.wF(TAG, "isReportParamsValid game pkg name null");
            return false;
        }
        if (gameInfo == null) {
            FastLogUtils.wF(TAG, "isReportParamsValid gameInfo null");
            return false;
        }
        if (TextUtils.isEmpty(gameInfo.getGameName())) {
            FastLogUtils.wF(TAG, "isReportParamsValid game name null");
            return false;
        }
        if (TextUtils.isEmpty(gameInfo.getIconUrl())) {
            FastLogUtils.wF(TAG, "isReportParamsValid game icon url null");
            return false;
        }

        return true;
    }

    /**
     * Passes each game, engine and list triple from the game handle on to GameEventDispatcher
     * together with the activity.
     */
    private void registerEngineEventListener(final Activity activity) {
        if (this.gameHandle == null) {
            return;
        }
        this.gameHandle.f((game, engine, list) -> GameEventDispatcher.dispatchEngineEvent(activity, game, engine, list));
    }

    /**
     * exit game
     *
     * @param listener exit result listener
     */
    public void exitGame(ExitGameListener listener) {
        // Set before anything else, so that a still-pending runtime-init success or onGameCreated
        // callback abandons the launch with code 2 instead of showing the game.
        exiting = true;
        if (this.gameRuntime != null) {
            FastLogUtils.iF(TAG, "runtime exit game:" + this.gamePkgName);
            // Both outcomes drop gameRuntime, which stops later focus forwarding, reboots and
            // player-id handling from using it. listener is called on every path, so it must be
            // non-null.
            this.gameRuntime.a(this.gamePkgName, new d.a() {
                @Override
                public void onFailure(Throwable err) {
                    FastLogUtils.eF(TAG, "exit fastGame error: " + err);
                    gameRuntime = null;
                    listener.onFail(err);
                }

                @Override
                public void onSuccess() {
                    FastLogUtils.iF(TAG, "exitGame successful");
                    gameRuntime = null;
                    listener.onSuccess();
                }
            });
        } else {
            FastLogUtils.wF(TAG, "runtime is null or packageName is null,game not inited or already exit");
            listener.onSuccess();
        }
    }

    /**
     * launch cocos game
     */
    @UiThread
    public void launchGame(@NonNull Activity activity, @NonNull FastSDKInstance instance,
            @NonNull GameInfo gameInfo, GameLoadListener listener) {
        // A second call while a launch is in progress is refused with code 4 on this call's
        // listener, which must be non-null. A failed launch sets LAUNCH_FAIL_STATE, which allows a
        // new attempt.
        if (launchState == LAUNCH_DOING_STATE) {
            FastLogUtils.eF(TAG, "game already launched");
            listener.onFail(4, "game already launched");
            return;
        }
        // Within this class, only the failure paths move launchState away from LAUNCH_DOING_STATE.
        launchState = LAUNCH_DOING_STATE;
        // Clears a flag left by an earlier exitGame; otherwise this launch would be abandoned at
        // runtime init.
        exiting = false;
        this.fastSdkInstance = instance;
        this.loadListener = listener;
        // Must run before the plugin check, because it sets gameInfo, openSource and gamePkgName,
        // which later steps and reports read.
        initGameInfo(activity, gameInfo);
        FastLogUtils.iF(TAG, "game open from = " + this.openSource);
        GameModuleManager.getInstance().setQASDKInstance(instance);
        GameModuleManager.getInstance().setHooks();
        // Decided before plugins are checked, so that loadGamePage knows whether to pull the
        // archive.
        syncing = GameLaunchInfoManager.getInstance().isNeedSyncArchive(gameInfo.getPackageName());
        // The callback runs on the calling thread when no plugin is missing, or on an executor
        // thread after downloads. onPluginCheck moves to the main thread itself.
        checkPlugins(activity, gameInfo, (success) -> onPluginCheck(activity, gameInfo, listener, success));
    }

    /**
     * Reports game creation with the open source defaulted to the host package and with the
     * package's attribution info.
     */
    public void onActivityCreated(Activity activity, String packageName) {
        if (fastSdkInstance != null) {
            fastSdkInstance.onActivityCreate();
        }
        String gepInfo = getGepInfo(packageName);
        String openFrom = defaultIfEmpty(openSource);
        OperationDataHianalytics.getInstance().reportGameCreate(activity, packageName, openFrom, gepInfo);
    }

    /**
     * Releases per-activity state: login options for the package, the H5 manager, the game handle
     * and the static ad hooks. With gameHandle null, the forwarding methods below do nothing until
     * the next game is created, and totalPlayTime restarts at zero.
     */
    public void onActivityDestroyed(Activity activity, String packageName) {
        FastLogUtils.iF(TAG, "game onActivityDestroy");
        if (fastSdkInstance != null) {
            fastSdkInstance.onActivityDestroy();
        }
        GameLoginOptionManager.removeLoginOptions(packageName);
        H5GameManager.release();
        if (gameHandle != null) {
            FastLogUtils.i(TAG, "destroy mGameHandler.");
            gameHandle.onDestroy();
            gameHandle = null;
        }
        clearAdProxy();

        GameUiManager.getInstance().release();
        totalPlayTime = 0L;
    }

    public void onActivityPaused(Activity activity, String packageName) {
        if (fastSdkInstance != null) {
            fastSdkInstance.onActivityPause();
        }
        if (gameHandle != null) {
            gameHandle.onPause();
        }
    }

    public GameLoaderListener getListener() {
        return listener;
    }

    /**
     * onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results whose intent AppActivityUtils.isIntentInvalid rejects are not passed to the game
        // handle, but the share reporting below still runs.
        if (gameHandle != null && !AppActivityUtils.isIntentInvalid(data)) {
            gameHandle.onActivityResult(requestCode, resultCode, data);
        }
        Application context = QuickGameContext.getInstance().getApplication();
        if (context == null) {
            FastLogUtils.e(TAG, "onActivityResult context null");
            return;
        }
        // request code of game share
        if (requestCode == 1) {
            String shareName;
            // Result codes 0, 1 and 2 name the share channel; any other code returns without a
            // report.
            switch (resultCode) {
                case 0:
                    shareName = "WEIXIN_CIRCLE";
                    break;
                case 1:
                    shareName = "WEIXIN";
                    break;
                case 2:
                    shareName = "SYSTEM";
                    break;
                default:
                    return;
            }
            GameBiReportUtil.reportGameShare(context, shareName);
        }

    }

    /**
     * Returns the launching activity stored by initGameInfo, or null before any launch.
     */
    public Context getContext() {
        return this.appContext;
    }

    public void onActivityResumed(Activity activity, String packageName) {
        // A forced light mode is relaxed to follow the system each time the game comes to the
        // front; other modes are left alone.
        int defaultNightMode = AppCompatDelegate.getDefaultNightMode();
        if (defaultNightMode == AppCompatDelegate.MODE_NIGHT_NO) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        if (fastSdkInstance != null) {
            fastSdkInstance.onActivityResume();
        }
        if (gameHandle != null) {
            gameHandle.onResume();
        }
        resumed = true;
        // GameUiManager is resumed only when the activity belongs to the specific package named
        // here.
        if (activity != null && "com.huawei.fastapp".equals(activity.getPackageName())) {
            GameUiManager.getInstance().onResume(activity);
        }
    }

    /**
     * onActivityStarted
     *
     * @param activity activity
     */
    public void onActivityStarted(Activity activity, String packageName) {
        FastLogUtils.iF(TAG, "game onActivityStart");
        if (fastSdkInstance != null) {
            fastSdkInstance.onActivityStart();
        }
        if (gameHandle != null) {
            gameHandle.onStart();
        }

        // Duration reports run only for launches whose source contains the host package string.
        // The timer first fires after one interval, not at once, and onActivityStopped cancels it.
        if (!TextUtils.isEmpty(openSource) && openSource.contains("com.tortetia.litegames")) {
            sessionStartTime = System.currentTimeMillis();
            stopTimer = new Timer();
            stopTimer.schedule(new StopReportTask(), 600000, 600000); // 10 * 60 * 1000，10分钟上报一次游戏时长
        }
        // Marks the start of this foreground spell for play-time totals and for the awareness
        // report.
        gameOpenTime = System.currentTimeMillis();
    }

    /**
     * onActivityStopped
     *
     * @param activity activity
     */
    public void onActivityStopped(Activity activity, String packageName) {
        FastLogUtils.iF(TAG, "game onActivityStop");
        if (fastSdkInstance != null) {
            fastSdkInstance.onActivityStop();
        }
        if (gameHandle != null) {
            gameHandle.onStop();
        }

        // Cancels the timer and then reports once more, to cover the time since the last timed
        // report.
        if (!TextUtils.isEmpty(openSource) && openSource.contains("com.tortetia.litegames")) {
            if (stopTimer != null) {
                stopTimer.cancel();
            }
            reportStopGame();
        }
        // Uses gameInfo without a null check, so this path relies on initGameInfo having run.
        GesOperReportImpl report = new GesOperReportImpl();
        report.reportGameStop(gameInfo.getAppId());

        // Must run before gameOpenTime is zeroed below, because the awareness intent uses it as
        // the start of the played time slot.
        reportGameToAwareness(activity);
        // Adds this spell to the total. For example, a spell started at 1,000 ms and stopped at
        // 61,000 ms adds 60,000 ms.
        totalPlayTime = totalPlayTime + (System.currentTimeMillis() - gameOpenTime);
        gameOpenTime = 0;
        resumed = false;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void onKeyBack(int keyCode) {
        // Only the back key is passed on, and only after runGame has built the root page.
        if (keyCode == KeyEvent.KEYCODE_BACK && gameRootPage != null) {
            gameRootPage.onKeyBack();
        }
    }

    public long getGameOpenTime() {
        return gameOpenTime;
    }

    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grants) {
        // Only request code 65001 is passed to the game handle; other permission results are
        // dropped here.
        if (requestCode == 65001) {
            if (gameHandle != null) {
                gameHandle.onRequestPermissionsResult(requestCode, perms, grants);
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Needs both the handle and the runtime, so after exitGame clears the runtime, focus
        // changes no longer reach the game.
        if (gameHandle != null) {
            if (gameRuntime != null) {
                gameHandle.onWindowFocusChanged(hasFocus);
            }
        }
    }

    /**
     * Returns true when the query was sent. The answer arrives later and is posted to the main
     * looper before callback runs. Returns false, and never calls callback, when no game exists.
     */
    public boolean queryNeedBack(FastSDKInstance.QueryBackCallback callback) {
        if (gameHandle == null) {
            return false;
        }
        gameHandle.queryNeedBack((needBack, needMinimize) -> new Handler(Looper.getMainLooper())
                .post(() -> callback.onResult(needBack, needMinimize)));
        return true;
    }

    public void reboot() {
        // Restarts with an empty options bundle and skips the plugin check.
        rebootWithInfo(null);
    }

    /**
     * reboot game
     *
     * @param gameInfo saved game info
     */
    public void rebootWithInfo(GameInfo gameInfo) {
        // Needs both a created game and its runtime; otherwise the reboot is only logged.
        if (gameHandle == null || gameRuntime == null) {
            FastLogUtils.e(TAG, "rebootGame mGameHandle or mRuntime is null");
            return;
        }

        Application app = QuickGameContext.getInstance().getApplication();
        // With new game info, plugins are checked (and downloaded if needed) first, and the
        // restart then runs on the main thread. Without an application or without info,
        // restartGame runs at once on the calling thread.
        if (app != null && gameInfo != null) {
            checkPlugins(app, gameInfo, (success) -> rebootOnPluginCheck(gameInfo, success));
        } else {
            restartGame(gameInfo);
        }
    }

    public void bindGameRootView(GameRootPage view) {
        if (gameHandle == null) {
            return;
        }
        gameHandle.c(view);
    }

    public void setGameBackListener(GameBackListener gameBackListener) {
        if (gameHandle == null) {
            return;
        }

        // Only opening the settings dialog triggers onBack; per-permission changes are ignored.
        gameHandle.i(new c_2.i() {
            @Override
            public void onSettingDialogOpen(c_2.b handle, Map<c_2.o, Boolean> permissionMap) {
                if (gameBackListener != null) {
                    gameBackListener.onBack();
                }
            }

            @Override
            public void onPermissionChanged(c_2.o permission, boolean allow) {
            }
        });
    }

    public boolean isFromShortcut() {
        // Uses a substring test, so any source containing shortcut counts, not only the shortcut_
        // prefix that buildLaunchOptions looks for.
        return this.openSource != null && this.openSource.contains("shortcut");
    }

    public boolean isForeground() {
        return resumed;
    }

    public void reportGameErrorInfo(Context applicationContext, String system, String detail, String action,
            String gameEngineVersion) {
        // Removes the app path from each non-empty text with replaceAll. Reports play time in
        // whole seconds: finished spells plus the live spell when gameOpenTime is set. For
        // example, totalPlayTime of 90,000 ms and a spell open for 30,000 ms give 120. Needs
        // gameInfo to be set.
        GameBiReportUtil.reportGameErrorInfo(applicationContext, !TextUtils.isEmpty(system) ?
                        system.replaceAll(gameInfo.getAppPath(), "") : system,
                !TextUtils.isEmpty(detail) ?
                        detail.replaceAll(gameInfo.getAppPath(), "") : detail,
                !TextUtils.isEmpty(action) ?
                        action.replaceAll(gameInfo.getAppPath(), "") : action,
                gameEngineVersion, (totalPlayTime + (gameOpenTime == 0 ? 0 : System.currentTimeMillis() - gameOpenTime)) / 1000,
                gameInfo.getGameVersion());
    }

    public void setListener(GameLoaderListener listener) {
        this.listener = listener;
    }

    /**
     * Runs reportStopGame on the Timer's own thread at each interval scheduled in
     * onActivityStarted.
     */
    private class StopReportTask extends TimerTask {
        @Override
        public void run() {
            reportStopGame();
        }
    }

    /**
     * initGameInfo
     *
     * @param activity activity
     * @param gameInfo gameInfo
     */
    public void initGameInfo(@NonNull Activity activity, @NonNull GameInfo gameInfo) {
        // Stores the launch fields first, because saveDetailId, isFromShortcut, setBiReportParams
        // and the manifest tasks read openSource, gamePkgName, gameInfo or appContext from the
        // fields, not from the parameters.
        this.gameInfo = gameInfo;
        openSource = gameInfo.getOpenSource();
        gamePkgName = gameInfo.getPackageName();
        appContext = activity;
        ActivityMgr.INST.init(activity.getApplication(), activity);
        JSONObject deeplinkParam = gameInfo.getDeeplinkParam();

        // Computed once and shared by the launch info, the BI params and GameUiManager, so all
        // three agree on the caller.
        String rpkOpenFrom = resolveCallingPkg(gameInfo, activity, deeplinkParam, openSource);
        String faCallingPkg = getFaCallingPkg(deeplinkParam);
        setVirtualPackage(gameInfo, deeplinkParam);

        GameLaunchInfoManager.getInstance().setLaunchInfo(gamePkgName, deeplinkParam, gameInfo.getAgDetailId(),
                rpkOpenFrom, faCallingPkg);
        saveDetailId(gamePkgName, gameInfo, deeplinkParam);
        prepareLoginOptions(activity, gamePkgName);

        GesOperReportManager.getInstance().setGesOperReport(new GesOperReportImpl());
        // A failed registration of the ad module is only logged, and the launch goes on.
        try {
            ModuleRegistry.registerModule("service.ad", AdvertisementFactoryModule.class);
        } catch (QAException e) {
            FastLogUtils.e(TAG, "registerModule fail");
        }
        // Ad blocking and the reward ad manager are installed only for launches from the host
        // package; clearAdProxy removes them on destroy. The ad setting request is skipped once
        // hasRequestedAdSetting reports true.
        if (!TextUtils.isEmpty(openSource) && openSource.contains("com.tortetia.litegames")) {
            FastLogUtils.iF(TAG, "registerAdBlockProxy");
            AdProxyManager.setProxy(AdBlockManager.class);
            RewardedVideoAdModule.setRewardAdManager(new RewardAdManagerImp());
            if (!AdSettingInfo.hasRequestedAdSetting()) {
                FastLogUtils.i(TAG, "start request server ad setting");
                AdSettingInfo.requestAdSetting(activity);
            }
        }

        AttributionInfoManager.setOpenSource(openSource);
        // Records the starting app's identity for modules that look it up through AppInfoManager.
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(gamePkgName);
        appInfo.setCertificate(gameInfo.getCertificate());
        appInfo.setAppId(gameInfo.getAppId());
        appInfo.setIconUrl(gameInfo.getIconUrl());
        AppInfoManager.getInstance().setStartAppInfo(appInfo);

        new GameLaunchRecorder().record(activity, this.gameInfo);

        setBiReportParams(gameInfo, rpkOpenFrom, faCallingPkg);

        // Runs on the executor, so fitScreen, the grid ad request and the shortcut option can take
        // effect after this method returns.
        initFromManifestAsync(this.gameInfo.getAppPath(), activity);
        // Only the first launch that finds no global context sets it; later launches keep the
        // existing one.
        if (GlobalContextHolder.getContext() == null) {
            GlobalContextHolder.init(activity);
        }

        ActivityHelper.init(activity);

        H5GameManager.setAddShortcutWindow(new AddShortcutWindowImpl());
        GameUiManager.getInstance().init(activity, rpkOpenFrom, gameInfo);
    }


    /**
     * setLaunchOnShowOptions
     *
     * @param optionsBundle optionsBundle
     */
    public void setLaunchOnShowOptions(Bundle optionsBundle) {
        // Builds the same referrer JSON used at launch from the bundle's key_source and key_extra
        // values and passes it to the native proxy. A null bundle does nothing, and an
        // IllegalStateException from the proxy is only logged.
        FastLogUtils.d(TAG, "setGameLaunchOnShowOptions");
        if (optionsBundle == null) {
            return;
        }

        String options = buildLaunchOptions(optionsBundle.getString("key_source"),
                optionsBundle.getString("key_extra"));
        try {
            JNI.getProxy().setGameOnShowOptions(options);
        } catch (IllegalStateException e) {
            FastLogUtils.eF(TAG, "setGameLaunchOnShowOptions exception : " + e.getMessage());
        }
    }

    /**
     * Donates a PlayGame intent for the spell that just ended, covering gameOpenTime up to now.
     * The start event is always reported, while the donation needs the A/B switch and valid
     * params.
     */
    private void reportGameToAwareness(Context context) {
        GameBiReportUtil.reportAwarenessStart(context);
        if (!isAwarenessAllowed(context)) {
            FastLogUtils.wF(TAG, "reportGameToAwareness not allow");
            return;
        }
        FastLogUtils.iF(TAG, "reportGameToAwareness start");
        if (!isReportParamsValid()) {
            FastLogUtils.eF(TAG, "reportGameToAwareness params invalid");
            return;
        }
        String gameName = gameInfo.getGameName();
        String gameIconUrl = gameInfo.getIconUrl();
        String gameTag = gameInfo.getGameTag();
        org.json.JSONObject gameDeeplink = buildGameDeeplink(context);
        FastLogUtils.iF(TAG, "reportGameToAwareness gameOpenTime: " + gameOpenTime + ", gamePackageName: "
                + gamePkgName + ", gameName: " + gameName + ", gameIconUrl: " + gameIconUrl + ", gameTag: "
                + gameTag + ", gameDeeplink: " + gameDeeplink);
        try {
            // Each donation gets a fresh identifier, so successive spells are separate intents.
            InsightIntent intent = new InsightIntent("PlayGame");
            intent.setIdentifier(UUID.randomUUID().toString());
            intent.setIntentVersion("1.0");
            intent.setIntentActionInfo(new org.json.JSONObject().put("actionMode", "EXECUTED")
                    .put("executedTimeSlots",
                            new org.json.JSONObject().put("executedStartTime", gameOpenTime)
                                    .put("executedEndTime", System.currentTimeMillis())));
            org.json.JSONArray gameTags = new org.json.JSONArray();
            gameTags.put(gameTag);
            org.json.JSONArray searchKeywords = new org.json.JSONArray();
            searchKeywords.put(gameName);
            intent.setIntentEntityInfo(new org.json.JSONObject().put("entityId", gamePkgName)
                    .put("entityName", "Game").put("gameName", gameName).put("gameImage", gameIconUrl)
                    .put("gameSubtitle", context.getString(LiteGameStrings.game_subtitle))
                    .put("gameTag", gameTags).put("searchKeyword", searchKeywords).put("sortWeight", 0));
            intent.setIntentTargetInfo(new org.json.JSONObject().put("deeplink", gameDeeplink));
            DonateClient donateClient = Awareness.getDonateClient(context);
            donateClient.enableUpdateWindow(false);
            // Success reports "0" with the donate status, or a note when the status is absent;
            // failure reports "1" with the error message.
            donateClient.shareIntent(Collections.singletonList(intent)).addOnSuccessListener(response -> {
                FastLogUtils.iF(TAG, "reportGameToAwareness report success");
                if (response != null && response.getDonateStatus() != null) {
                    GameBiReportUtil.reportAwarenessResult(context, "0",
                            String.valueOf(response.getDonateStatus().getStatus()), "");
                    return;
                }
                FastLogUtils.wF(TAG, "reportGameToAwareness donateResponse or DonateStatus null");
                GameBiReportUtil.reportAwarenessResult(context, "0", "", "donateResponse or donateStatus is null");
            }).addOnFailureListener(err -> {
                FastLogUtils.wF(TAG, "reportGameToAwareness report failed");
                GameBiReportUtil.reportAwarenessResult(context, "1", "", err.getMessage());
            });
            // Reached once the request has been issued; the outcome is reported by the listeners
            // above.
            GameBiReportUtil.reportAwarenessEnd(context);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "reportGameToAwareness has Exception");
        }
    }

    private void prepareLoginOptions(Context context, String packageName) {
        // When the package needs its permission config, marks it as the current request and runs
        // the request in the background through AppPermConfCallable, which is given this loader.
        if (GameLoginOptionManager.getInstance().isNeedReqAppPermConf(packageName)) {
            GameLoginOptionManager.getInstance().setCurrentAppPermConfReq(packageName);
            BackgroundTasks.callInBackground(new AppPermConfCallable(this, packageName, context));
        }
    }

    private void loadGamePageOnUi(Activity activity, @NonNull GameInfo gameInfo) {
        // Used by syncThenLoadGame once back on the UI thread. It runs loadGamePage again, which
        // checks the sync state again.
        loadGamePage(activity, gameInfo);
    }

    /**
     * Reads display.fitScreen only when it is a JSON boolean. A string such as "false", a missing
     * key or a missing display object keeps the previous value.
     */
    private void parseFitScreen(JSONObject gameManifestJson) {
        if (gameManifestJson == null) {
            return;
        }

        JSONObject display = gameManifestJson.getJSONObject("display");
        if (display == null) {
            return;
        }

        Object fitScreen = display.get("fitScreen");
        if (!(fitScreen instanceof Boolean)) {
            return ;
        }

        this.fitScreen = (boolean) fitScreen;
        FastLogUtils.iF(TAG, "fitScreen = " + this.fitScreen);
    }

    private void runGame(Activity activity, final GameInfo gameInfo, final Bundle bundle) {
        // The game is run on the UI thread once the runtime exists. Without a runtime the launch
        // fails with code 3, and launchState changes in that case only when a listener is set.
        if (gameRuntime == null) {
            if (loadListener != null) {
                loadListener.onFail(3, "game runtime is not exist");
                launchState = LAUNCH_FAIL_STATE;
            }
            return;
        }
        gameRuntime.b(activity, gameInfo.getPackageName(), bundle, new d.c_2() {
            @Override
            public void onGameCreated(View gameView, c_2 handle) {
                // Stored before the exiting check, so onActivityDestroyed can still release the
                // handle when the launch is abandoned.
                gameHandle = handle;
                if (exiting) {
                    FastLogUtils.iF(TAG, "game is exiting");
                    if (loadListener != null) {
                        loadListener.onFail(2, "game is exiting");
                        launchState = LAUNCH_FAIL_STATE;
                    }
                    return;
                }
                // These handlers need gameHandle, set just above, and are registered before the
                // view is handed out.
                registerPermissionListener(activity, fastSdkInstance);
                registerChooseImageListener(activity);
                registerEngineEventListener(activity);
                registerPlayerIdListener(fastSdkInstance);
                registerGameErrorListener(activity);

                GameRootView gameRootView = new GameRootView(activity, true);
                // Letterboxes the game on large screens when the manifest turned fitScreen off: a
                // black, centred wrapper holds the view at a fixed size.
                if (!fitScreen && ScreenUtils.isLargeScreen()) {
                    LinearLayout linearWrap = new LinearLayout(activity);
                    linearWrap.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    linearWrap.setGravity(Gravity.CENTER);
                    linearWrap.setBackgroundColor(Color.BLACK);
                    int[] size = ScreenUtils.getScreenSize(activity);
                    if (!GameLoader.this.gameInfo.isFullScreen()) {
                        // The height is adjusted only when the game is not full screen.
                        size[1] = ScreenUtils.adjustHeight(size[1], activity);
                    }
                    // The two sizes swap with orientation. For a size of {1080, 2340}, a landscape
                    // activity gets 2340 x 1080 and a portrait one 1080 x 2340.
                    int width = ScreenUtils.isLandscape(activity) ? size[1] : size[0];
                    int height = ScreenUtils.isLandscape(activity) ? size[0] : size[1];
                    linearWrap.addView(gameView, width, height);
                    gameRootView.addView(linearWrap);
                } else {
                    gameRootView.addView(gameView);
                }
                // After binding, onKeyBack starts reaching this page.
                gameRootPage = new GameRootPage(activity, gameRootView, gameInfo);
                bindGameRootView(gameRootPage);
                if (loadListener != null) {
                    loadListener.onViewCreated(gameRootView);
                }
            }

            @Override
            public void onFailure(Throwable err) {
                FastLogUtils.eF(TAG, "game run failure: " + err);
                if (loadListener != null) {
                    loadListener.onFail(-1, err.getMessage());
                }
                launchState = LAUNCH_FAIL_STATE;
            }

            @Override
            public void onSuccess() {
                FastLogUtils.iF(TAG, "on game run success.");
                if (loadListener != null) {
                    loadListener.onSuccess();
                }
                // Event counting starts only after a successful run.
                registerRuntimeEventListener(activity);
            }
        });
    }

    private void syncThenLoadGame(final String packageName, final Activity activity, final GameInfo gameInfo) {
        // Blocks an executor thread until the package's sync finishes, then returns to the UI
        // thread to continue loading.
        ArchiveSyncClient.waitForSync(packageName);
        activity.runOnUiThread(() -> loadGamePageOnUi(activity, gameInfo));
    }

    private void saveDetailId(String gamePkgName, @NonNull GameInfo gameInfo, JSONObject deepLinkParam) {
        // Stores the detail id for the package. Recent-play launches keep the old value and
        // shortcut launches reuse the cached shortcut id. Other launches take the deeplink
        // detailId, falling back to agDetailId from gameInfo when that is empty.
        if (isFromRecentPlay(openSource, deepLinkParam)) {
            FastLogUtils.iF(TAG, "saveDetailId from recent play don't need save detailId.");
            return;
        }

        String detailId;

        if (isFromShortcut()) {
            FastLogUtils.iF(TAG, "saveDetailId is from shortcut.");
            detailId = DetailIdCacheManager.getInstance().getShortCutDetailId(gamePkgName);
        } else {
            detailId = deepLinkParam != null ? deepLinkParam.getString("detailId") : "";
            if (TextUtils.isEmpty(detailId)) {
                FastLogUtils.iF(TAG, "saveDetailId try get detailId from agDetailID.");
                detailId = gameInfo.getAgDetailId();
            }
        }

        DetailIdCacheManager.getInstance().saveDetailId(gamePkgName, detailId);
    }

    private void loadGamePageAfterCheck(Activity activity, @NonNull GameInfo gameInfo) {
        loadGamePage(activity, gameInfo);
    }

    private void reportStopGame() {
        // Reports the whole minutes played since the window started, then starts a new window. The
        // window restarts even when nothing is sent. So 150,000 ms sends "<appId>|2", while 50,000
        // ms sends nothing and that time is dropped. With no event reporter nothing happens and
        // the window stays as it was.
        final EventReporter reporter = QuickGameContext.getInstance().getEventReporter();
        if (reporter != null) {
            long durationTime = System.currentTimeMillis() - sessionStartTime;
            sessionStartTime = System.currentTimeMillis();
            long durationTimeMin = durationTime / PLAY_TIME_MILLIS;
            FastLogUtils.i(TAG, "reportEventStopGame, durationTime = " + durationTime);
            if (durationTimeMin > 0L) {
                reporter.report(QuickGameContext.getInstance().getApplication(), "23",
                        this.gameInfo.getAppId() + "|" + durationTimeMin, 54);
            }
        }

    }

    private void setBiReportParams(GameInfo gameInfo, String rpkOpenFrom, String faCallingPkg) {
        // The analytics singleton's package, app id and open source are filled only while they are
        // still empty, so values from an earlier launch in the process stay. BiReportParams is
        // rewritten every time: optional fields are first cleared to "", then set from
        // attribution, userEntry, the caller package and the resolved calling package when
        // present.
        if (TextUtils.isEmpty(OperationDataHianalytics.getInstance().getAppPackageName())) {
            FastLogUtils.wF(TAG, "OperationDataHianalytics appPackageName is empty");
            OperationDataHianalytics.getInstance().setAppPackageName(this.gamePkgName);
        }
        if (TextUtils.isEmpty(OperationDataHianalytics.getInstance().getAppId())) {
            FastLogUtils.wF(TAG, "OperationDataHianalytics appId is empty");
            OperationDataHianalytics.getInstance().setAppId(gameInfo.getAppId());
        }
        if (TextUtils.isEmpty(OperationDataHianalytics.getInstance().getOpenSrc())) {
            FastLogUtils.wF(TAG, "OperationDataHianalytics openSrc is empty");
            OperationDataHianalytics.getInstance().setOpenSrc(this.openSource);
        }
        final String openSource = defaultIfEmpty(this.openSource);
        BiReportParams.setOpenSource(openSource);
        FastLogUtils.iF(TAG, "openSource is " + openSource);
        BiReportParams.setAppId(gameInfo.getAppId());
        BiReportParams.setPackageName(gamePkgName);
        BiReportParams.setGepInfo("");
        BiReportParams.setFaCallingPkg("");
        BiReportParams.setCallingPkg("");
        BiReportParams.setUserEntry("");
        AttributionInfo attribution = AttributionInfoManager.getInstance().getAttributionInfo(gamePkgName);
        if (attribution != null) {
            BiReportParams.setGepInfo(attribution.getGepInfo());
        }

        JSONObject deeplinkParam = gameInfo.getDeeplinkParam();
        FastLogUtils.i(TAG, "setBiReportParams deeplinkParam = " + deeplinkParam);
        if (deeplinkParam != null) {
            String userEntry = deeplinkParam.getString("userEntry");
            if (!TextUtils.isEmpty(userEntry)) {
                BiReportParams.setUserEntry(userEntry);
            }
        }

        if (!TextUtils.isEmpty(faCallingPkg)) {
            BiReportParams.setFaCallingPkg(faCallingPkg);
        }

        if (!TextUtils.isEmpty(rpkOpenFrom)) {
            BiReportParams.setCallingPkg(rpkOpenFrom);
        }
    }

    private void initRuntime(final Activity activity, final String appId, final GameInfo gameInfo) {
        // Runs on an executor thread, where the storage paths and the player id are resolved. An
        // IOException from path resolution ends the launch with code 6. On success the callback
        // builds the run options and returns to the UI thread for runGame; on failure the launch
        // ends with code 5.
        try {
            String userId = resolvePlayerId(activity.getApplication(), appId);
            Bundle options = buildRuntimeBundle(activity, gameInfo);
            CocosGame.initRuntime(activity, userId, options, new d.e() {
                @Override
                public void onSuccess(d runtime) {
                    FastLogUtils.iF(TAG, "init game runtime success.");
                    // Kept even when the launch is abandoned just below.
                    gameRuntime = runtime;
                    Bundle launchOptions = new Bundle();
                    launchOptions.putInt("_rt_js_console_log_level", toJsLogLevel(gameInfo.getLogLevel()));
                    // isFullScreen selects screen mode 0, otherwise 1.
                    if (gameInfo.isFullScreen()) {
                        launchOptions.putInt("rt_run_opt_screen_mode", 0);
                    } else {
                        launchOptions.putInt("rt_run_opt_screen_mode", 1);
                    }
                    launchOptions.putString("rt_run_opt_default_cert_path", DEFAULT_CERT_PATH);
                    launchOptions.putString("rt_run_opt_custom_js_entry", CUSTOM_JS_ENTRY);
                    GameInfo currentGameInfo = GameLoader.this.gameInfo;
                    // Debugger options are added only when debugging is on and a core library
                    // directory is given.
                    if (currentGameInfo.isDebugEnabled() && !TextUtils.isEmpty(currentGameInfo.getCoreSoDirPath())) {
                        launchOptions.putBoolean("rt_run_debug_enable_debugger", currentGameInfo.isDebugEnabled());
                        launchOptions.putBoolean("rt_run_debug_enable_debugger_waiting", true);
                        launchOptions.putString("_rt_core_so_dir_path", currentGameInfo.getCoreSoDirPath());
                    }
                    if (currentGameInfo.isPrintExceptionLog()) {
                        launchOptions.putBoolean("rt_run_enable_print_exception_log", true);
                    }
                    // onInitSuccess fires even when the launch is then abandoned because exiting
                    // is set.
                    if (loadListener != null) {
                        loadListener.onInitSuccess();
                    }
                    if (exiting) {
                        FastLogUtils.iF(TAG, "game is exiting, run game ignored.");
                        launchState = LAUNCH_FAIL_STATE;
                        if (loadListener != null) {
                            loadListener.onFail(2, "game is exiting");
                        }
                        return;
                    }
                    String source = gameInfo.getOpenSource();
                    JSON info = gameInfo.getDeeplinkParam();
                    // The deeplink parameters go in as a JSON string under query, next to the
                    // referrer info derived from the open source.
                    String query = info != null ? info.toJSONString() : null;
                    String option = buildLaunchOptions(source, query);
                    launchOptions.putString("rt_run_opt_app_launch_options", option);
                    activity.runOnUiThread(() -> launch(activity, gameInfo, launchOptions));
                }

                @Override
                public void onFailure(Throwable err) {
                    FastLogUtils.eF(TAG, "initRuntime onFailure:" + err.getMessage(), err);
                    launchState = LAUNCH_FAIL_STATE;

                    if (loadListener != null) {
                        loadListener.onFail(5, "game initRuntime fail");
                    }
                }

                private void launch(Activity activity, GameInfo gameInfo, Bundle launchOptions) {
                    runGame(activity, gameInfo, launchOptions);
                }
            });
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "buildRuntimeOptions IOException: " + e.getMessage());
            launchState = LAUNCH_FAIL_STATE;
            if (loadListener != null) {
                loadListener.onFail(6, "game initRuntime exception");
            }
        }
    }

    private void initFromManifestAsync(final String appPackagePath, final Activity activity) {
        ThreadPoolManager.getExecutor().execute(
                () -> initFromManifest(appPackagePath, activity));
    }

    private void checkPlugins(@NonNull Context context, @NonNull GameInfo gameInfo,
            @NonNull PluginCheckListener listener) {
        // Parses the plugin list from gameInfo and reports success at once, on the calling thread,
        // when nothing is missing. Otherwise the download runs on the executor and the listener is
        // called from that thread.
        final String gamePkg = gameInfo.getPackageName();
        Set<CocosPlugin> cocosPluginSet = CocosPluginManager.parsePlugins(gameInfo.getPlugins());
        Set<CocosPlugin> uninstalledPlugins = filterMissingPlugins(gameInfo.getAppPath(), cocosPluginSet, context);
        if (CollectionUtils.isEmpty(uninstalledPlugins)) {
            FastLogUtils.i(TAG, "no plugin");
            listener.onResult(true);
            return;
        }

        ThreadPoolManager.getExecutor().execute(
                () -> downloadPlugins(uninstalledPlugins, gamePkg, gameInfo, context, listener));
    }

    private void downloadPlugins(final Set<CocosPlugin> set, final String gamePkg, GameInfo gameInfo,
            Context context, PluginCheckListener listener) {
        // Queues one download per missing plugin and waits for all of them. Success needs every
        // download to succeed and a second check to find nothing still missing; either failure
        // reports false.
        boolean downloadSuccess = true;
        CocosPluginManager downloader = new CocosPluginManager(set.size());
        for (CocosPlugin plugin : set) {
            downloader.addDownloadTask(gamePkg, plugin.getName());
        }
        downloader.startAndWait();
        if (downloader.isAllSucceeded()) {
            // after downloaded
            Set<CocosPlugin> remainPluginSet = filterMissingPlugins(gameInfo.getAppPath(), set, context);
            if (!CollectionUtils.isEmpty(remainPluginSet)) {
                FastLogUtils.eF(TAG, "cocos plugin downloaded not match required");
                downloadSuccess = false;
            } else {
                FastLogUtils.iF(TAG, "cocos plugin download success");
            }
        } else {
            downloadSuccess = false;
            FastLogUtils.eF(TAG, "cocos plugin download fail");
        }
        listener.onResult(downloadSuccess);
    }

    private void initFromManifest(String appPackagePath, Activity activity) {
        // Applies the manifest on the executor: the fit-screen flag, the grid ad request and the
        // shortcut option. A null manifest is passed on so that each step applies its own default.
        JSONObject gameManifestJson = loadManifestJson(appPackagePath, activity);
        parseFitScreen(gameManifestJson);
        requestGridAds(gameInfo.isGridGame(), gameManifestJson);
        saveShortcutOption(gameManifestJson);
    }


    private void registerPlayerIdListener(FastSDKInstance instance) {
        // When the game reports a player id, it is passed to the runtime, whose user ids go back
        // to the handle if the handle still exists. The report is ignored once the runtime is
        // gone.
        if (gameHandle == null) {
            return;
        }
        gameHandle.a(new c_2.n() {
            @Override
            public void onGetPlayerId(String playerId) {
                if (gameRuntime == null) {
                    FastLogUtils.w(TAG, "Runtime is null.");
                    return;
                }
                gameRuntime.d(playerId, new d.f() {
                    @Override
                    public void onUserEnv(String[] userIds) {
                        if (gameHandle != null) {
                            gameHandle.e(userIds);
                        }
                    }
                });
            }
        });
    }

    private void renameUserPath(Context context, String fromPlayerId, String toPlayerId, String gamePkgName) {
        // Copies the archive dir "<from>.<pkg>" to "<to>.<pkg>" under the user archive dir, then
        // migrates the stored user data. Does nothing when the target already exists or the source
        // is missing. The source is copied, not moved.
        File userIdDirFile = new File(ArchiveFileUtils.getUserArchiveDir(context), toPlayerId + '.' + gamePkgName);
        if (ArchiveFileUtils.exists(userIdDirFile)) {
            FastLogUtils.iF(TAG, "userIdDir exists");
            return;
        }

        File fromDirFile = new File(ArchiveFileUtils.getUserArchiveDir(context), fromPlayerId + '.' + gamePkgName);
        if (!ArchiveFileUtils.exists(fromDirFile)) {
            return;
        }

        FastLogUtils.i(TAG, "renameUserPath userId:" + toPlayerId + ", playerId:"
                + fromPlayerId + ", userId:" + toPlayerId);
        try {
            String gameCachesFileStr = fromPlayerId + '.' + gamePkgName + File.separator + "gamecaches";
            File gameCacheFile = new File(ArchiveFileUtils.getUserArchiveDir(context), gameCachesFileStr);
            if (gameCacheFile.isDirectory() && gameCacheFile.exists()) {
                long gameCacheSize = FileStorageHelper.getFileSize(gameCacheFile);
                FastLogUtils.iF(TAG, "gameCacheDir total size:" + gameCacheSize);
                // The gamecaches folder is deleted before copying when it is larger than 190 MiB
                // (199,229,440 bytes), so that oversized cache is not copied.
                if (gameCacheSize > 1024L * 1024L * 190L) {
                    boolean delCacheRet = GameStorageUtils.deleteDir(gameCacheFile);
                    FastLogUtils.iF(TAG, "delete gamecache end:" + delCacheRet);
                }
            }
            boolean copyRet = FileStorageHelper.copyGeneralFile(fromDirFile.getCanonicalPath(),
                    userIdDirFile.getCanonicalPath(), true);
            FastLogUtils.iF(TAG, "renameUserPath result:" + copyRet);
            GameStorageUtils.migrateUserData(context, gamePkgName, fromPlayerId, toPlayerId);
        } catch (IOException e) {
            // An IOException from the canonical paths or the copy is only logged, and the caller
            // goes on with the chosen player id.
            FastLogUtils.eF(TAG, "renameUserPath IOException:" + e.getMessage());
        }
    }

    private void restartGame(GameInfo gameInfo) {
        // Restarts the running game in place. With no info the options bundle stays empty;
        // otherwise it gets the log level, the screen mode and the plugin list (an empty string
        // when there is none). The player id is resolved again and the returned user ids are sent
        // to the handle before onRestart. Needs gameHandle and gameRuntime to be non-null.
        Bundle launchOptions = new Bundle();
        if (gameInfo != null) {
            launchOptions.putInt("_rt_js_console_log_level", toJsLogLevel(gameInfo.getLogLevel()));
            if (gameInfo.isFullScreen()) {
                launchOptions.putInt("rt_run_opt_screen_mode", 0);
            } else {
                launchOptions.putInt("rt_run_opt_screen_mode", 1);
            }
            String plugins = gameInfo.getPlugins();
            if (TextUtils.isEmpty(plugins)) {
                plugins = "";
            }
            launchOptions.putString("rt_game_plugin_value", plugins);
        }

        gameHandle.b(launchOptions);
        gameRuntime.d(resolvePlayerId(QuickGameContext.getInstance().getApplication(), gamePkgName),
                new d.f() {
                    @Override
                    public void onUserEnv(String[] userIds) {
                        if (gameHandle != null) {
                            gameHandle.e(userIds);
                        }
                    }
                });

        gameHandle.onRestart();
    }

    private void requestGridAds(boolean isGridGame, JSONObject gameManifestJson) {
        // Only grid games request grid ads. Without a manifest the request uses an empty slot id;
        // with one it uses gameGridSlotId, which is null if the key is absent.
        if (!isGridGame) {
            FastLogUtils.wF(TAG, "not need request grid ad");
            return;
        }
        if (gameManifestJson == null) {
            FastLogUtils.wF(TAG, "gameManifestJson jsonObject null");
            GridAdsDataManager.getInstance().requestData(appContext, gamePkgName, "");
            return;
        }
        gridSlotId = gameManifestJson.getString("gameGridSlotId");
        FastLogUtils.iF(TAG, "mGameGridSlotId = " + gridSlotId);
        GridAdsDataManager.getInstance().requestData(appContext, gamePkgName, gridSlotId);
    }

    private Bundle buildRuntimeBundle(Context context, GameInfo gameInfo) throws IOException {
        // Collects the storage paths for the runtime: the app path, the parent of the database dir
        // as local storage, and the cache and user dirs. The plugin path and value are added only
        // when both are non-empty. An IOException from a canonical path propagates to initRuntime.
        Bundle options = new Bundle();
        options.putString("rt_storage_path_app", gameInfo.getAppPath());
        String localPath = context.getDatabasePath(".").getCanonicalPath();
        int index = 0;
        if (localPath != null) {
            index = localPath.lastIndexOf(File.separator);
        } else {
            FastLogUtils.wF(TAG, "buildRuntimeOptions  databases is null");
        }
        if (localPath != null && index > -1 && localPath.length() > index - 1) {
            // Cuts off the last path segment, so a canonical path /a/b/databases becomes /a/b.
            localPath = localPath.substring(0, index);
        } else {
            FastLogUtils.wF(TAG, "buildRuntimeOptions  substring databases exception");
        }
        options.putString("rt_storage_path_local", localPath);
        File cache = StorageUtils.getCacheDir(context, "", true);
        // The cache path is left out when no cache dir is available.
        if (cache != null) {
            options.putString("rt_storage_path_cache", cache.getCanonicalPath());
        }
        File user = new File(StorageUtils.getUserDir(context, "", true), "");
        options.putString("rt_storage_path_user", user.getCanonicalPath());

        String pluginsPath = "";
        try {
            // A failure to resolve the plugins dir only leaves the plugin keys out.
            File pluginsDir = CocosPluginManager.getPluginsDir(context, false);
            pluginsPath = pluginsDir.getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "setPluginsPath IOException: " + e.getMessage());
        }
        String pluginValue = gameInfo.getPlugins();
        FastLogUtils.iF(TAG, "pluginsPath = " + pluginsPath + ",PluginsValue = " + pluginValue);
        if (!TextUtils.isEmpty(pluginsPath) && !TextUtils.isEmpty(pluginValue)) {
            options.putString("rt_game_plugin_path", pluginsPath);
            options.putString("rt_game_plugin_value", pluginValue);
        }
        return options;
    }

    private void rebootOnPluginCheck(GameInfo gameInfo, boolean success) {
        // A failed plugin check leaves the running game as it is.
        if (success) {
            MainThreadUtils.run(() -> restartAfterCheck(gameInfo));
        } else {
            FastLogUtils.eF(TAG, "check game plugin fail");
        }
    }

    private void restartAfterCheck(GameInfo gameInfo) {
        restartGame(gameInfo);
    }

    private void onPluginCheck(Activity activity, GameInfo gameInfo,
            GameLoadListener listener, boolean success) {
        // Success continues on the main thread. Failure ends the launch with code 1, from whatever
        // thread ran the check.
        if (success) {
            MainThreadUtils.run(() -> loadGamePageAfterCheck(activity, gameInfo));
        } else {
            FastLogUtils.eF(TAG, "check game plugin fail");
            listener.onFail(1, "check game plugin fail");
            launchState = LAUNCH_FAIL_STATE;
        }
    }

    private String buildLaunchOptions(String source, String query) {
        // Builds the launch JSON from a referrerInfo derived from the open source plus the
        // optional query. The tests run in order, so the shortcut_ prefix wins over any suffix.
        // For example, com.example.app_hap gives
        // {"referrerInfo":{"type":"deeplink","extraData":{"packageName":"com.example.app"}}}, and
        // an empty source leaves referrerInfo with no type.
        JSONObject launchOptionJson = new JSONObject();
        JSONObject referrerInfo = new JSONObject();
        if (!TextUtils.isEmpty(source)) {
            if (source.startsWith("shortcut_")) {
                referrerInfo.put("type", "shortcut");
            } else if (source.contains("_quickapp")) {
                referrerInfo.put("type", "quickapp");
                putPackageExtra(source, referrerInfo);
            } else if (source.endsWith("_hap") || source.endsWith("_http") || source.endsWith("_https")
                    || source.endsWith("_hwfastapp")) {
                referrerInfo.put("type", "deeplink");
                putPackageExtra(source, referrerInfo);
            } else if (source.endsWith("_url")) {
                referrerInfo.put("type", "url");
            } else {
                referrerInfo.put("type", "other");
            }
        }
        launchOptionJson.put("referrerInfo", referrerInfo);
        if (query != null) {
            launchOptionJson.put("query", query);
        }
        return launchOptionJson.toString();
    }

    private void putPackageExtra(String source, JSONObject referrerInfo) {
        // Takes the text before the first underscore as the package name, so "a_b_quickapp" gives
        // "a". A source without an underscore adds nothing.
        String[] split = source.split("_");
        if (split.length >= 2) {
            String packageName = split[0];
            JSONObject extraData = new JSONObject();
            extraData.put("packageName", packageName);
            referrerInfo.put("extraData", extraData);
        }
    }

    private static void setVirtualPackage(@NonNull GameInfo gameInfo, JSONObject jsonObject) {
        // Clears the previous launch's bean first, so a launch without a virtual package reports
        // none. The source comes from the deeplink's __SRC__ field, or is empty without a
        // deeplink.
        GameBiReportUtil.setVirtualPackageBean(null);
        String virtualPkg = gameInfo.getVirtualPackage();
        if (TextUtils.isEmpty(virtualPkg)) {
            return;
        }

        String virtualSrc = jsonObject != null ? jsonObject.getString("__SRC__") : "";
        VirtualPackageBean virtualPackage = new VirtualPackageBean(virtualPkg, virtualSrc);
        GameBiReportUtil.setVirtualPackageBean(virtualPackage);
    }

    private void reportGameError(Activity activity, String system, String detail, String action) {
        // Passes a null engine version.
        reportGameErrorInfo(activity.getApplicationContext(), system, detail, action, null);
    }

    private void reportThrottled(Context context, int code) {
        // Counts every event but reports at most once per EVENT_REPORT_DURATION, sending the
        // running total. The first event after process start reports at once because
        // lastReportTime is 0. Events 10 s later only raise the count until 60 s have passed.
        eventCount++;
        long current = System.currentTimeMillis();
        long timeDiff = current - lastReportTime;
        if (timeDiff < EVENT_REPORT_DURATION) {
            return;
        }
        lastReportTime = current;
        RuntimeEventReporter.report(context, code, eventCount);
    }

    /**
     * requestAppPermConf
     */
    private void requestAppPermConf(Context context) {
        // Requests the permission config for the current game's appId. On success, pre-login runs
        // only if no user info is needed, the context is an Activity and gameInfo has a league app
        // id. Both failure callbacks clear the countdown latch kept by GameLoginOptionManager.
        new AppPermConfReq(context).request(new BaseHttpRequest.f<String>() {
            @Override
            public void onSuccess(String response) {
                FastLogUtils.i(TAG, "app perm conf succ!");
                if (GameLoginOptionManager.getInstance().isNeedUserInfo()) {
                    FastLogUtils.i(TAG, "appPermConfCallable return, isNeedUserInfo ");
                    return;
                }

                if (!(context instanceof Activity)) {
                    FastLogUtils.eF(TAG, "appPermConfCallable return,context error.");
                    return;
                }

                if (gameInfo == null) {
                    FastLogUtils.eF(TAG, "appPermConfCallable return,gameInfo is null.");
                    return;
                }

                if (TextUtils.isEmpty(gameInfo.getLeagueAppId())) {
                    FastLogUtils.eF(TAG, "appPermConfCallable return, leagueAppId is null.");
                    return;
                }

                JSON loginOptions =
                        GameLoginOptionManager.getInstance().getProcessedLoginOptions(gameInfo.getPackageName());
                LoginParams loginParams;
                // Saved login options are parsed when present; otherwise the defaults use the
                // package, the game name and no forced auth. The league app id is set in both
                // cases.
                if (loginOptions != null) {
                    loginParams = LoginParams.fromJson(loginOptions.toJSONString());
                } else {
                    loginParams = new LoginParams();
                    loginParams.setPackageName(gameInfo.getPackageName());
                    loginParams.setForceAuth(false);
                    loginParams.setAppName(gameInfo.getGameName());
                }
                loginParams.setLeagueAppId(gameInfo.getLeagueAppId());
                PreLoginManager.getInstance().authAndPreLoginQuickGame((Activity) context, gameInfo.getCertificate(),
                        loginParams);
            }

            @Override
            public void onFail(int resultCode, String errMsg) {
                GameLoginOptionManager.getInstance().clearCountDownLatch();
                FastLogUtils.e(TAG, "app permconf onFail code = " + resultCode + ",reason = " + errMsg);
            }

            @Override
            public void onHttpError(int statusCode, @Nullable Throwable exception) {
                GameLoginOptionManager.getInstance().clearCountDownLatch();
                FastLogUtils.e(TAG, "app permconf onHttpError");
            }
        }, gameInfo.getAppId());
    }

    private Object requestAppPermConfInternal(String packageName, Context context) throws Exception {
        // Always returns null after issuing the request.
        FastLogUtils.iF(TAG, "req AppPermConf pkgName:" + packageName);
        requestAppPermConf(context);
        return null;
    }

    /**
     * requestAppPermConfSafely
     */
    public Object requestAppPermConfSafely(String packageName, Context context) {
        // Any Throwable from the request is rethrown through sneakyThrow, so callers get the
        // original exception without a throws clause; otherwise the method returns null.
        try {
            requestAppPermConfInternal(packageName, context);
            return null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged, and
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}

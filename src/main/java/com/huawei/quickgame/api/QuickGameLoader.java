/*
 * Runs one quick game inside an embedded game runtime for a host activity. launchGame records the
 * game through setupGame and checks that the runtime plugins the game needs are present,
 * downloading any missing ones on the IO executor. It then starts an optional save-data sync,
 * initializes the runtime with a player id and storage paths, and runs the game, which hands the
 * game's root view back through GameRunListener. A process-wide singleton keeps the runtime, game
 * handle, GameInfo and launch state between calls, so the host activity forwards its lifecycle,
 * key, permission and activity-result events here. exitGame and rebootGame act on that stored
 * runtime and handle, and the exiting flag tells a launch still in flight to stop. Reporting (BI
 * fields, play time, performance samples, an awareness donation and a stop event) is driven from
 * these lifecycle callbacks.
 */
package com.huawei.quickgame.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.DynamicPermissionCallback;
import com.huawei.fastapp.api.permission.PermissionInfo2;
import com.huawei.fastapp.api.permission.PermissionUtils;
import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.kit.awareness.Awareness;
import com.huawei.hms.kit.awareness.DonateClient;
import com.huawei.hms.kit.awareness.donate.message.InsightIntent;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.QAException;
import com.huawei.quickapp.framework.utils.QAFileUtils;
import com.huawei.quickgame.bireport.api.BiReporter;
import com.huawei.quickgame.bireport.api.OperationDataReporter;
import com.huawei.quickgame.bireport.api.PerformanceReporter;
import com.cocos.game.CocosGameHandle;
import com.cocos.game.CocosGameRuntime;
import com.cocos.game.GameHandleInternal;
import com.huawei.quickgame.dynmodule.DynModuleManager;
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
import com.huawei.quickgame.quickmodule.api.IJNIProxy;
import com.huawei.quickgame.quickmodule.api.JNI;
import com.huawei.quickgame.quickmodule.api.bean.AppInfo;
import com.huawei.quickgame.quickmodule.api.bean.VirtualPackageBean;
import com.huawei.quickgame.quickmodule.api.module.ad.AdvertisementFactoryModule;
import com.huawei.quickgame.quickmodule.api.module.ad.RewardedVideoAdModule;
import com.huawei.fastapp.api.module.gameaccount.AccountCallBack;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.AttributionInfo;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.AttributionInfoManager;
import com.huawei.fastapp.api.module.gameaccount.BaseGameManager;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.GameLoginOptionManager;
import com.huawei.quickgame.quickmodule.api.module.oper.GesOperReportManager;
import com.huawei.quickgame.quickmodule.api.module.webview.client.H5GameManager;
import com.huawei.quickgame.quickmodule.api.permission.GamePermissionRequest;
import com.huawei.quickgame.quickmodule.hms.agent.common.ActivityProvider;
import com.huawei.quickgame.quickmodule.utils.DetailIdCacheManager;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.quickgame.quickmodule.utils.FileStorageHelper;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;
import com.huawei.quickgame.syncmodule.client.SyncClient;
import com.huawei.quickgame.ui.GameCommandListener;
import com.huawei.quickgame.ui.GameRootView;
import com.tortetia.litegames.AbTestConfigManager;
import com.tortetia.litegames.HwAdsProxyLoader;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.BooleanCallback;
import com.tortetia.litegames.DeepLinkHelper;
import com.tortetia.litegames.DeeplinkParamsManager;
import com.huawei.fastapp.app.management.helper.UiHandler;
import com.huawei.fastapp.utils.CollectionUtil;
import com.tortetia.litegames.ExecutorManager;
import com.tortetia.litegames.FileUtils3;
import com.tortetia.litegames.GameConfig;
import com.tortetia.litegames.GameExitCallback;
import com.tortetia.litegames.GameImagePicker;
import com.tortetia.litegames.GameInfo;
import com.tortetia.litegames.GamePluginInfo;
import com.tortetia.litegames.QuickGameSpHelper;
import com.tortetia.litegames.RecentGameCardNotifier;
import com.tortetia.litegames.SdkContext;
import com.tortetia.litegames.StringIds4;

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

import org.json.JSONArray;
import org.json.JSONException;

/**
 * QuickGameLoader
 */
public class QuickGameLoader {
    /**
     * Launch states: launchGame moves the state to RUNNING, and every failure path in the launch
     * moves it to FAIL. Only RUNNING makes launchGame refuse, so a launch can be retried after a
     * failure. The success path leaves the state at RUNNING.
     */
    private static final int LAUNCH_STATE_IDLE = 0;
    private static final int LAUNCH_STATE_RUNNING = 1;
    private static final int LAUNCH_STATE_FAIL = -1;

    /**
     * Marker substring for shortcut launches. isShortcutSource and resolveCallingPkg treat any
     * open source that contains it as a shortcut start, so "shortcut_x" and "x_shortcut" both
     * match.
     */
    private static final String STR_SHORTCUT = "shortcut";
    private static final String TAG = "QuickGameLoader";
    /**
     * Used only as the initial capacity of the set of missing plugins; the set still grows as more
     * plugins are added.
     */
    private static final int PARAM_ONE = 1;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * loader to another thread.
     */
    private static volatile QuickGameLoader instance;
    /**
     * Static and volatile because it is written on the UI thread, on executor threads and inside
     * runtime callbacks. Every path that aborts a launch sets it to FAIL.
     */
    private static volatile int launchState = LAUNCH_STATE_IDLE;
    /**
     * Holds the Activity given to setupGame, not the Application. onActivityDestroy clears it only
     * when the destroyed activity is this same object.
     */
    private Context appContext;
    private boolean enabled = true;
    /**
     * Copied from GameInfo.getOpenSource in setupGame. It decides whether the play-time timer runs
     * and whether the ad proxies are installed, and it feeds the BI and attribution open-source
     * fields.
     */
    private String openSource;
    private FastSDKInstance sdkInstance;
    private GameConfig launchConfig;
    /**
     * Volatile because exitGame may set it on a different thread from the runtime callbacks that
     * read it. launchGame clears it.
     */
    private volatile boolean exiting = false;
    /**
     * Created in onGameCreated around the game view. It receives custom runtime commands,
     * onTrimMemory and back-key dismissals. It stays null until the game view exists.
     */
    private GameCommandListener gameContainer;
    /**
     * Set when runtime initialization succeeds and cleared by either exitGame outcome. Reboot,
     * focus and player-id handling need it to be non-null.
     */
    private CocosGameRuntime runtime;
    /**
     * Set when the runtime reports the game view as created and cleared in onActivityDestroy.
     * While it is null, every forwarded lifecycle, permission and result event is dropped.
     */
    private CocosGameHandle gameHandle;
    private String gamePackage;
    private GameInfo gameInfo;
    /**
     * Written on an IO thread from the game manifest's "gameGridSlotId" key before the grid-ad
     * request is made.
     */
    private String gridSlotId;
    /**
     * Package-private flag. launchGame sets it from the deeplink parameters. loadGamePage starts a
     * data sync when it is true, and the sync listener clears it when the sync ends.
     */
    boolean syncing = false;
    /**
     * Epoch millis of the last onActivityStart. It becomes the awareness donation's start time and
     * is reset to 0 in onActivityStop.
     */
    private long gameOpenTime;
    private volatile boolean hiAdActive;
    /**
     * Start of the current play-time slice. reportStopGameDuration moves it to "now" on each
     * report, so each report covers only the time since the previous one.
     */
    private long playStartTime;
    /**
     * Recreated on every onActivityStart for the marked open source and cancelled in
     * onActivityStop.
     */
    private Timer playTimer;
    /**
     * Listener of the latest launch. The asynchronous init and run callbacks read this field
     * rather than a captured parameter, so a newer launchGame redirects their results.
     */
    private GameRunListener launchListener;
    /**
     * Time of the last performance report. It is never reset, so the one-per-minute throttle also
     * spans game restarts in the same process.
     */
    private long lastPerfReportTime = 0L;
    /**
     * Counts every performance callback since registerPerformanceListener, including throttled
     * ones. It is not reset after a report, so each report carries the running total.
     */
    private long performanceCount = 0L;
    /**
     * Opens the running game's detail page in the host; set by the loader activity once the game
     * view exists.
     */
    private Runnable openDetailListener;

    /**
     * 私有构造器
     */
    private QuickGameLoader() {
    }

    /**
     * 定时上报游戏时长
     */
    private class PlayTimeReportTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own background thread. Each run reports the whole minutes played
            // since the previous report and starts a new slice.
            reportStopGameDuration();
        }
    }

    /**
     * 获取实例
     *
     * @return QuickGameLoader
     */
    public static QuickGameLoader getInstance() {
        // The unsynchronized check avoids taking the lock once the instance exists. The second
        // check under the class lock makes sure two threads racing on the first call create only
        // one loader.
        if (instance == null) {
            synchronized (QuickGameLoader.class) {
                if (instance == null) {
                    instance = new QuickGameLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 设置启动配置
     *
     * @param params 启动配置
     */
    public void setLaunchConfig(GameConfig params) {
        this.launchConfig = params;
    }

    public GameConfig getLaunchConfig() {
        return launchConfig;
    }

    /**
     * 获取gameInfo
     *
     * @return GameInfo
     */
    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Set while a directly-play ad holds its countdown paused; cleared when it resumes.
     *
     * @param active whether the ad is active
     */
    public void setHiAdActive(boolean active) {
        this.hiAdActive = active;
    }

    /**
     * 获取游戏启动时间
     *
     * @return 游戏启动时间
     */
    public long getGameOpenTime() {
        return gameOpenTime;
    }

    /**
     * 启动快游戏
     *
     * @param activity    activity实例
     * @param sdkInstance sdk实例
     * @param gameInfo    游戏信息
     * @param listener    初始化监听回调，通过该callback处理成功及失败事件
     */
    @UiThread
    public void launchGame(@NonNull final Activity activity, @NonNull final FastSDKInstance sdkInstance,
                           @NonNull final GameInfo gameInfo, final GameRunListener listener) {
        // Only a launch already marked RUNNING is refused, with code 4. IDLE and FAIL both
        // continue. The listener is called directly here, so callers must pass one even though the
        // parameter has no @NonNull.
        if (launchState == LAUNCH_STATE_RUNNING) {
            FastLogUtils.eF(TAG, "game already launched");
            listener.onFailure(4, "game already launched");
            return;
        }

        // The state is claimed before any asynchronous work, so a second launchGame during the
        // plugin download or runtime init is refused. exiting is cleared so that an earlier
        // exitGame does not abort this new launch.
        launchState = LAUNCH_STATE_RUNNING;
        exiting = false;
        this.sdkInstance = sdkInstance;
        this.launchListener = listener;

        // Must come first: setupGame sets gameInfo, openSource and gamePackage, which the log
        // line, the sync lookup and every later step read.
        setupGame(activity, gameInfo);

        FastLogUtils.iF(TAG, "game open from = " + openSource);
        // The SDK instance is handed to the game module manager before its hooks are installed, in
        // this order.
        GameModuleManager.getInstance().setQASDKInstance(sdkInstance);
        GameModuleManager.getInstance().setHooks();

        // Read once per launch. loadGamePage uses it to decide whether to start a data sync for
        // this package.
        syncing = DeeplinkParamsManager.getInstance().getSyncData(gameInfo.getPackageName());

        // When no plugin is missing, the callback runs synchronously on this thread. Otherwise it
        // runs on an executor thread after the downloads. Either way the game page is posted
        // through UiHandler.
        ensurePlugins(activity, gameInfo, success -> startGameIfPluginsReady(activity, gameInfo, listener, success));
    }

    /**
     * exit game
     *
     * @param callback callback
     */
    public void exitGame(final GameExitCallback callback) {
        // Set before the runtime check so that an init or game creation still in flight sees it
        // and aborts with code 2. The next launchGame clears it again.
        exiting = true;
        // With a runtime, both outcomes set runtime to null before calling back, so later reboot
        // and focus calls become no-ops. The game handle is left for onActivityDestroy to destroy.
        // Without a runtime the call succeeds at once, which also covers a second exit.
        if (runtime != null) {
            FastLogUtils.iF(TAG, "runtime exit game:" + gamePackage);
            runtime.exitGame(gamePackage, new CocosGameRuntime.GameExitListener() {
                @Override
                public void onSuccess() {
                    FastLogUtils.iF(TAG, "exitGame successful");
                    runtime = null;
                    callback.onSuccess();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    FastLogUtils.eF(TAG, "exit fastGame error: " + throwable);
                    runtime = null;
                    callback.onFailure(throwable);
                }
            });
        } else {
            FastLogUtils.wF(TAG, "runtime is null or packageName is null,game not inited or already exit");
            callback.onSuccess();
        }
    }

    /**
     * check if game can be closed
     *
     * @param callback check result
     * @return true if game is inited, otherwise request failed
     */
    public boolean queryNeedBack(final FastSDKInstance.ResultCallback2 callback) {
        // Returns false at once when no game handle exists, and the callback is then never called.
        // Otherwise the answer is re-posted to the main looper, so the callback always runs on the
        // UI thread whatever thread the handle answers on.
        if (gameHandle == null) {
            return false;
        }
        gameHandle.queryNeedBack((needBackInterceptor, needStopSdk) ->
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(needBackInterceptor, needStopSdk)));
        return true;
    }

    /**
     * 通知游戏窗口焦点变化
     *
     * @param hasFocus 是否获取焦点
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        // Requires both the handle and the runtime. After exitGame has cleared the runtime, focus
        // changes are dropped even though the handle is still set.
        if (gameHandle == null || runtime == null) {
            return;
        }
        gameHandle.onWindowFocusChanged(hasFocus);
    }

    /**
     * 重新加载游戏
     */
    public void rebootGame() {
        // Passing null means no plugin check and an empty options bundle for updateAppEnv, so only
        // the player id and the restart are applied.
        rebootGameWith(null);
    }

    /**
     * 重新加载游戏
     *
     * @param gameInfo gameInfo
     */
    public void rebootGameWith(final GameInfo gameInfo) {
        final Context context;
        // Reboot silently does nothing before the game view has been created or after exit has
        // cleared the runtime.
        if (gameHandle == null || runtime == null) {
            FastLogUtils.e(TAG, "rebootGame mGameHandle or mRuntime is null");
            return;
        } else {
            context = QuickGameSdk.getInstance().getApplication();
        }

        // The plugin check runs only when a new GameInfo is given and the application context
        // exists. In that case the restart may wait for plugin downloads on the IO executor and
        // then be posted to the UI. Otherwise restartGame runs at once on the calling thread.
        if (context == null || gameInfo == null) {
            restartGame(gameInfo);
        } else {
            ensurePlugins(context, gameInfo, success -> restartGameIfReady(gameInfo, success));
        }
    }

    /**
     * 添加游戏customCommandListener
     *
     * @param listener 要添加的listener
     */
    public void registerCustomCommandListener(GameCommandListener listener) {
        // Ignored until the game handle exists. runGame calls this itself right after creating
        // gameContainer, so the handle's command listener is the loader's container unless a
        // caller registers another one later.
        if (gameHandle == null) {
            return;
        }
        gameHandle.setCustomCommandListener(listener);
    }

    /**
     * 注册游戏设置监听
     *
     * @param callback callback
     */
    public void registerSettingDialogListener(final Resettable callback) {
        if (gameHandle == null) {
            return;
        }
        // When the runtime opens its settings dialog, the given callback's release runs; a null
        // callback is allowed. Permission-change events, including those that ask for a restart,
        // are not acted on here.
        gameHandle.setGameOpenSettingDialogListener(new CocosGameHandle.GameOpenSettingDialogListener() {
            @Override
            public void onSettingDialogOpen(CocosGameHandle.GameAuthoritySettingHandle handle,
                                            Map<CocosGameHandle.Permission, Boolean> item) {
                if (callback != null) {
                    callback.release();
                }
            }

            @Override
            public void onPermissionChanged(CocosGameHandle.Permission permission, boolean needRestart) {
                // empty implement
            }
        });
    }

    /**
     * Activity的onActivityResult
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        携带数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the runtime first, unless SystemUtils reports a parse problem in the
        // intent's data. The share report below runs either way.
        if (gameHandle != null && !SystemUtils.hasParseException(data)) {
            gameHandle.onActivityResult(requestCode, resultCode, data);
        }
        Application context = QuickGameSdk.getInstance().getApplication();
        if (context == null) {
            FastLogUtils.e(TAG, "onActivityResult context null");
            return;
        }
        // Share reporting applies only to request code 1. Result codes 0, 1 and 2 each map to a
        // channel label, for example 2 gives "SYSTEM". Any other result code returns without a
        // report.
        if (requestCode == 1) {
            String shareChannel;
            switch (resultCode) {
                case 0:
                    shareChannel = "WEIXIN_CIRCLE";
                    break;
                case 1:
                    shareChannel = "WEIXIN";
                    break;
                case 2:
                    shareChannel = "SYSTEM";
                    break;
                default:
                    return;
            }
            GameBiReportUtil.reportGameShare(context, shareChannel);
        }
    }

    /**
     * activity的onActivityCreate
     *
     * @param activity    activity实例
     * @param packageName 游戏包名
     */
    public void onActivityCreate(Activity activity, String packageName) {
        if (sdkInstance != null) {
            sdkInstance.onActivityCreate();
        }
        // The gepInfo is empty when no attribution exists for the package. The calling package
        // falls back to the host package when the open source is empty.
        String gepInfo = getAttributionGepInfo(packageName);
        String callingPkg = orHostPackage(this.openSource);
        OperationDataReporter.getInstance().reportOpenQuickGame2(activity, packageName, callingPkg, gepInfo);
    }

    /**
     * activity的onActivityStart
     *
     * @param activity    activity实例
     * @param packageName 游戏包名
     */
    public void onActivityStart(Activity activity, String packageName) {
        FastLogUtils.iF(TAG, "game onActivityStart");
        if (sdkInstance != null) {
            sdkInstance.onActivityStart();
        }
        // Started after the SDK instance so that the runtime resumes its own work after the
        // surrounding SDK has done so.
        if (gameHandle != null) {
            gameHandle.onStart();
        }
        // The play-time timer runs only for games opened from the com.tortetia.litegames source. Each
        // start creates a new Timer, and onActivityStop cancels it.
        if (!TextUtils.isEmpty(this.openSource)
            && this.openSource.contains("com.tortetia.litegames")) {
            // Starts the first slice, so the first periodic or stop report counts from this start.
            playStartTime = System.currentTimeMillis();
            playTimer = new Timer();
            // 每10分钟上报一次游戏时长
            playTimer.schedule(new PlayTimeReportTask(), 600000L, 600000L);
        }
        // Recorded on every start, whatever the open source. reportToAwareness reads it in
        // onActivityStop as the donation's start time.
        this.gameOpenTime = System.currentTimeMillis();
    }

    /**
     * activity的onActivityStop
     *
     * @param activity    activity实例
     * @param packageName 游戏包名
     */
    public void onActivityStop(Activity activity, String packageName) {
        FastLogUtils.iF(TAG, "game onActivityStop");
        if (sdkInstance != null) {
            sdkInstance.onActivityStop();
        }
        if (gameHandle != null) {
            gameHandle.onStop();
        }
        // Same source test as in onActivityStart. Cancelling stops the periodic reports, and the
        // final report covers the time since the last one. Example: start at 0, periodic report at
        // 10 min (10 minutes), stop at 23 min reports 13 minutes.
        if (!TextUtils.isEmpty(this.openSource)
            && this.openSource.contains("com.tortetia.litegames")) {
            if (playTimer != null) {
                playTimer.cancel();
            }
            reportStopGameDuration();
        }
        // Sent on every stop, whatever the open source. It reads gameInfo, so setupGame must have
        // run first.
        GesOperReportImpl gesOperReport = new GesOperReportImpl();
        gesOperReport.reportGameStop(gameInfo.getAppId());
        // Must run before the reset below, because the donation uses gameOpenTime as
        // executedStartTime.
        reportToAwareness(activity);
        this.gameOpenTime = 0L;
    }

    /**
     * activity的onActivityResume
     *
     * @param activity    activity实例
     * @param packageName 游戏包名
     */
    public void onActivityResume(Activity activity, String packageName) {
        if (sdkInstance != null) {
            sdkInstance.onActivityResume();
        }
        if (gameHandle != null) {
            gameHandle.onResume();
        }
    }

    /**
     * activity的onActivityPause
     *
     * @param activity    activity实例
     * @param packageName 游戏包名
     */
    public void onActivityPause(Activity activity, String packageName) {
        if (sdkInstance != null) {
            sdkInstance.onActivityPause();
        }
        if (gameHandle != null) {
            gameHandle.onPause();
        }
    }

    /**
     * activity的onActivityDestroy
     *
     * @param activity    activity实例
     * @param packageName 游戏包名
     */
    public void onActivityDestroy(Activity activity, String packageName) {
        // Teardown order: the SDK instance is told first, then the package's login options and the
        // H5 game state are dropped, then the handle is destroyed and nulled so later forwarded
        // events are ignored, and finally the ad proxies are removed. The runtime is not released
        // here.
        if (sdkInstance != null) {
            sdkInstance.onActivityDestroy();
        }
        GameLoginOptionManager.removeLoginOptions(packageName);
        H5GameManager.release();
        if (gameHandle != null) {
            FastLogUtils.i(TAG, "destroy mGameHandler.");
            gameHandle.onDestroy();
            gameHandle = null;
        }

        clearGameAds();
        // Identity comparison, so destroying some other activity does not clear the context of the
        // activity that is still running.
        if (appContext == activity) {
            appContext = null;
        }
    }

    /**
     * activity的onTrimMemory
     *
     * @param level 级别
     */
    public void onTrimMemory(int level) {
        // Only trim level 4 reaches the game container; every other level is ignored.
        if (level == 4 && gameContainer != null) {
            gameContainer.onTrimMemory();
        }
    }

    /**
     * activity的onKeyDown. The back key closes the loading view that the game put over its page.
     *
     * @param keyCode 按键码
     */
    public void onKeyDown(int keyCode) {
        // Other keys are ignored. The method returns nothing, so whether the back key goes on to
        // close the activity is up to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && gameContainer != null) {
            gameContainer.dismissLoading();
        }
    }

    public void setOnOpenDetailListener(Runnable listener) {
        this.openDetailListener = listener;
    }

    /**
     * onRequestPermissionsResult
     *
     * @param requestCode  请求码
     * @param permissions  权限集合
     * @param grantResults 授权结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 65001 is forwarded to the game handle; permission results for any
        // other request are dropped here.
        if (requestCode == 65001 && gameHandle != null) {
            gameHandle.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 根据偏好参数设置日志级别
     *
     * @param logLevel 级别信息
     * @return 日志级别
     */
    public static int parseLogLevel(String logLevel) {
        // Defaults to 4, the same value as "info", for null, empty or unknown input. Matching is
        // case-sensitive, so "warn" gives 5 while "WARN" falls to the default 4.
        int logLevelValue = 4;
        if (TextUtils.isEmpty(logLevel)) {
            return logLevelValue;
        }
        switch (logLevel) {
            case "debug":
                logLevelValue = 3;
                break;
            case "info":
                logLevelValue = 4;
                break;
            case "warn":
                logLevelValue = 5;
                break;
            case "error":
                logLevelValue = 6;
                break;
            case "off":
                logLevelValue = 8;
                break;
            default:
                break;
        }
        return logLevelValue;
    }

    private void startGamePage(final Activity activity, final GameInfo gameInfo) {
        // Entry point posted through UiHandler once the plugins are ready.
        loadGamePage(activity, gameInfo);
    }

    private void loadGamePageOnUi(final Activity activity, final GameInfo gameInfo) {
        // Re-entry after syncGameDataThenLoad. It runs loadGamePage again, which checks the sync
        // state anew.
        loadGamePage(activity, gameInfo);
    }

    private void loadGamePage(final Activity activity, @NonNull final GameInfo gameInfo) {
        FastLogUtils.iF(TAG, "load game page:" + gamePackage);
        final String cacheDir = gameInfo.getPackageName();
        // The sync is started asynchronously. Its listener only clears the flag and logs; it does
        // not start the game, which proceeds below either way.
        if (syncing) {
            // 同步
            SyncClient.startSyncData(activity.getApplication(), cacheDir, new SyncClient.SyncListener() {
                @Override
                public void onResult(int result) {
                    syncing = false;
                    FastLogUtils.iF(TAG, "read end result:" + result);
                }

                @Override
                public void onProgress(int percent) {
                    FastLogUtils.iF(TAG, "SyncFrom progress:" + percent);
                }
            });
        }
        // A sync in progress for the package means its data has to be switched before the game
        // loads. Both branches move the blocking work onto the IO executor, so the UI thread never
        // waits on files.
        if (SyncClient.isSyncing(cacheDir)) {
            ExecutorManager.ioExecutor().execute(() -> syncGameDataThenLoad(cacheDir, activity, gameInfo));
        } else {
            ExecutorManager.ioExecutor().execute(() -> initRuntime(activity, cacheDir, gameInfo));
        }
    }

    private void syncGameDataThenLoad(String cacheDir, final Activity activity, final GameInfo gameInfo) {
        // Runs on the IO thread. The page load goes back to the UI thread because loadGamePage
        // touches the activity and starts further tasks from there.
        SyncClient.switchFile(cacheDir);
        activity.runOnUiThread(() -> loadGamePageOnUi(activity, gameInfo));
    }

    private void initRuntime(final Activity activity, final String cacheDir, final GameInfo gameInfo) {
        try {
            // The player id picks which save folder the runtime uses. getPlayerId may copy
            // folders, which is one reason this runs on the IO executor.
            String playerId = getPlayerId(activity.getApplication(), cacheDir);

            Bundle options = buildRuntimeOptions(activity, gameInfo);
            // The runtime init options hold storage and plugin paths. The run options, built
            // separately inside onSuccess, hold per-run settings.
            DynModuleManager.getModule().initRuntime(activity, playerId, options,
                new CocosGameRuntime.RuntimeInitializeListener() {
                @Override
                public void onSuccess(final CocosGameRuntime runtime) {
                    FastLogUtils.iF(TAG, "init game runtime success.");
                    QuickGameLoader.this.runtime = runtime;
                    // A new bundle for runGame, separate from the init options. Example: a
                    // full-screen game gets screen mode 0 and a windowed one gets 1; the console
                    // level comes from parseLogLevel.
                    Bundle options = new Bundle();
                    options.putInt("_rt_js_console_log_level", parseLogLevel(gameInfo.getLogLevel()));
                    if (gameInfo.isFullScreen()) {
                        options.putInt("rt_run_opt_screen_mode", 0);
                    } else {
                        options.putInt("rt_run_opt_screen_mode", 1);
                    }
                    options.putString("rt_run_opt_default_cert_path", "@assets/cert/cacert_v2.pem");
                    options.putString("rt_run_opt_custom_js_entry", "@assets/interface-interaction.js");
                    // Debugger options are added only when debugging is on and a core .so folder
                    // is set. The "waiting" flag is then always true.
                    if (QuickGameLoader.this.gameInfo.isDebugEnabled()
                        && !TextUtils.isEmpty(QuickGameLoader.this.gameInfo.getCoreSoDir())) {
                        options.putBoolean("rt_run_debug_enable_debugger",
                            QuickGameLoader.this.gameInfo.isDebugEnabled());
                        options.putBoolean("rt_run_debug_enable_debugger_waiting", true);
                        options.putString("_rt_core_so_dir_path",
                            QuickGameLoader.this.gameInfo.getCoreSoDir());
                    }

                    if (QuickGameLoader.this.gameInfo.isPrintExceptionLog()) {
                        options.putBoolean("rt_run_enable_print_exception_log", true);
                    }
                    // onInitSuccess is reported before the exiting check, so a listener can see
                    // init success followed by failure code 2.
                    if (launchListener != null) {
                        launchListener.onInitSuccess();
                    }
                    // The host activity is attached before the exit check, so the runtime knows
                    // its activity even on the abort path.
                    if (QuickGameLoader.this.runtime != null) {
                        QuickGameLoader.this.runtime.setHostActivity(activity);
                    }

                    // An exit requested while init was running ends the launch with code 2, and
                    // runGame is never reached.
                    if (exiting) {
                        FastLogUtils.iF(TAG, "game is exiting, run game ignored.");
                        launchState = LAUNCH_STATE_FAIL;
                        if (launchListener != null) {
                            launchListener.onFailure(2, "game is exiting");
                        }
                        return;
                    }

                    // Holds the open source string, despite the name. buildLaunchOptions
                    // classifies it into the referrer type.
                    final String appId = gameInfo.getOpenSource();
                    JSON deeplink = gameInfo.getDeeplinkParams();
                    String queryParam = deeplink != null ? deeplink.toJSONString() : null;

                    options.putString("rt_run_opt_app_launch_options", buildLaunchOptions(appId, queryParam));

                    // runGame has to run on the UI thread, and this callback may arrive on another
                    // thread.
                    activity.runOnUiThread(() -> runGame(activity, gameInfo, options));

                }

                @Override
                public void onFailure(Throwable throwable) {
                    FastLogUtils.eF(TAG, "initRuntime onFailure:" + throwable.getMessage(), throwable);
                    // Code 5 marks a runtime init failure; code 6 below marks an IOException while
                    // building the storage options.
                    launchState = LAUNCH_STATE_FAIL;
                    if (launchListener != null) {
                        launchListener.onFailure(5, "game initRuntime fail");
                    }
                }
            });
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "buildRuntimeOptions IOException: " + e.getMessage());
            launchState = LAUNCH_STATE_FAIL;
            if (launchListener != null) {
                launchListener.onFailure(6, "game initRuntime exception");
            }
        }
    }

    /**
     * Builds {"referrerInfo":{...},"query":"..."}. The order of the checks matters: the
     * "shortcut_" prefix first, then a "_quickapp" substring, then the suffixes. Example:
     * "com.a_quickapp_url" is typed quickapp, not url, and "com.b_hap" is typed deeplink with
     * extraData.packageName "com.b". An empty source leaves referrerInfo as {}.
     */
    private String buildLaunchOptions(String appId, String deepLink) {
        JSONObject launchOptions = new JSONObject();

        JSONObject referrerInfo = new JSONObject();
        if (!TextUtils.isEmpty(appId)) {
            if (appId.startsWith("shortcut_")) {
                referrerInfo.put("type", "shortcut");
            } else if (appId.contains("_quickapp")) {
                referrerInfo.put("type", "quickapp");
                putPackageExtra(appId, referrerInfo);
            } else if (appId.endsWith("_hap")
                || appId.endsWith("_http")
                || appId.endsWith("_https")
                || appId.endsWith("_hwfastapp")) {
                referrerInfo.put("type", "deeplink");
                putPackageExtra(appId, referrerInfo);
            } else if (appId.endsWith("_url")) {
                referrerInfo.put("type", "url");
            } else {
                referrerInfo.put("type", "other");
            }

        }

        launchOptions.put("referrerInfo", referrerInfo);
        if (deepLink != null) {
            // The deeplink goes in as a JSON string value, not as a nested object, and "query" is
            // left out when there is no deeplink.
            launchOptions.put("query", deepLink);
        }
        return launchOptions.toString();
    }

    private void putPackageExtra(String appId, JSONObject referrerInfo) {
        // Splits on "_" and keeps the first piece. A source with no "_" has a single piece and
        // gets no extraData.
        String[] callingPkgs = appId.split("_");
        if (callingPkgs.length >= 2) {
            String packageName = callingPkgs[0];
            JSONObject extraData = new JSONObject();
            extraData.put("packageName", packageName);
            referrerInfo.put("extraData", extraData);
        }
    }

    private void runGame(final Activity activity, @NonNull final GameInfo gameInfo, Bundle options) {
        // Without a runtime the launch fails with code 3. Note that the state is set to FAIL only
        // when a listener is present.
        if (runtime == null) {
            if (launchListener != null) {
                launchListener.onFailure(3, "game runtime is not exist");
                launchState = LAUNCH_STATE_FAIL;
            }
            return;
        }
        // The activity goes through the dynamic module's prepareActivity before the runtime
        // receives it.
        runtime.runGame(DynModuleManager.getModule().prepareActivity(activity), gameInfo.getPackageName(), options,
            new CocosGameRuntime.GameRunListener() {
                @Override
                public void onGameCreated(View view, CocosGameHandle handle) {
                    // The handle is stored before the exit check, so even an aborted launch leaves
                    // the handle for onActivityDestroy to destroy.
                    gameHandle = handle;
                    if (exiting) {
                        FastLogUtils.iF(TAG, "game is exiting");
                        if (launchListener != null) {
                            launchListener.onFailure(2, "game is exiting");
                            launchState = LAUNCH_STATE_FAIL;
                        }
                        return;
                    }
                    // All handle listeners are registered before the view goes to the caller, so
                    // the game cannot ask for permissions, images or user info before handlers
                    // exist.
                    registerPermissionListener(activity, sdkInstance);
                    registerChooseImageListener(activity);
                    registerPreviewImageListener(activity);
                    registerUserInfoListener(sdkInstance);
                    GameRootView gameRootView = new GameRootView(activity, true);
                    gameRootView.addView(view);
                    // The container wraps the root view and is then registered as the handle's
                    // custom command listener; it must exist before registerCustomCommandListener
                    // runs.
                    gameContainer = new GameCommandListener(activity, gameRootView, gameInfo);
                    registerCustomCommandListener(gameContainer);

                    if (launchListener != null) {
                        // The caller receives the wrapped root view and is expected to attach it.
                        // The runtime's own view is inside it.
                        launchListener.onViewCreated(gameRootView);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    FastLogUtils.eF(TAG, "game run failure: " + throwable);
                    if (launchListener != null) {
                        // Code -1 carries the throwable's message, which may be null.
                        launchListener.onFailure(-1, throwable.getMessage());
                    }
                    launchState = LAUNCH_STATE_FAIL;
                }

                @Override
                public void onSuccess() {
                    FastLogUtils.iF(TAG, "on game run success.");
                    if (launchListener != null) {
                        launchListener.onSuccess();
                    }
                    // The performance listener is registered only after a successful run, and
                    // registering resets the sample count.
                    registerPerformanceListener(activity);
                }
            });
    }

    private void requestAppPermConfig(Context context, @NonNull final GameInfo gameInfo, final String cacheDir) {
        // Only when the manager reports that this package still needs its config. The package is
        // marked as the current request before the background task starts.
        if (GameLoginOptionManager.getInstance().isNeedReqAppPermConf(cacheDir)) {
            GameLoginOptionManager.getInstance().setCurrentAppPermConfReq(cacheDir);
            Tasks.callInBackground(() -> reqAppPermConfInternal(cacheDir, context, gameInfo));
        }
    }

    private Object reqAppPermConfInternal(final String pkgName, final Context context, final GameInfo gameInfo)
        throws Exception {
        // pkgName is used only for this log line. The request itself is built by
        // requestAppPermConf from the game's app id.
        FastLogUtils.iF(TAG, "req AppPermConf pkgName:" + pkgName);
        requestAppPermConf(context, gameInfo.getAppId());
        return null;
    }

    /**
     * 请求app权限配置
     *
     * @param pkgName  游戏包名
     * @param context  应用上下文
     * @param gameInfo 游戏信息
     * @return null
     */
    public Object reqAppPermConf(final String pkgName, final Context context, final GameInfo gameInfo) {
        try {
            // Any Throwable, checked ones included, is rethrown unchanged through sneakyThrow, so
            // callers see the original exception without a wrapper.
            reqAppPermConfInternal(pkgName, context, gameInfo);
            return null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets a caller write "throw sneakyThrow(t)" to satisfy
        // flow analysis.
        throw (T) thrown;
    }

    private void requestAppPermConf(Context context, final String pkgName) {
        AppPermConfReq req = new AppPermConfReq(context);
        // Success only logs. Both failure paths clear the manager's count-down latch before
        // logging.
        req.request(new BaseHttpRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                FastLogUtils.i(TAG, "app perm conf succ!");
            }

            @Override
            public void onFail(int code, String reason) {
                GameLoginOptionManager.getInstance().clearCountDownLatch();
                FastLogUtils.e(TAG, "app permconf onFail code = " + code + ",reason = " + reason);
            }

            @Override
            public void onHttpError(int error, @Nullable Throwable throwable) {
                GameLoginOptionManager.getInstance().clearCountDownLatch();
                FastLogUtils.e(TAG, "app permconf onHttpError");
            }
        }, gameInfo.getAppId());
    }

    private Bundle buildRuntimeOptions(Context context, GameInfo gameInfo) throws IOException {
        Bundle options = new Bundle();
        // Storage paths for the runtime. The app path comes straight from GameInfo; the others are
        // derived from the context's folders.
        options.putString("rt_storage_path_app", gameInfo.getAppPath());

        // getCanonicalPath resolves the trailing ".", giving the databases folder itself. Example:
        // ".../pkg/databases" cut at its last separator gives ".../pkg", the "local" storage path.
        String verifyCodeDbPath = context.getDatabasePath(".").getCanonicalPath();
        int index = 0;
        if (verifyCodeDbPath != null) {
            index = verifyCodeDbPath.lastIndexOf(File.separator);
        } else {
            FastLogUtils.wF(TAG, "buildRuntimeOptions  databases is null");
        }
        // When no separator is found, the index is -1 and the full databases path is used
        // unchanged, with a warning.
        if (verifyCodeDbPath != null && index > -1 && verifyCodeDbPath.length() > index - 1) {
            verifyCodeDbPath = verifyCodeDbPath.substring(0, index);
        } else {
            FastLogUtils.wF(TAG, "buildRuntimeOptions  substring databases exception");
        }
        options.putString("rt_storage_path_local", verifyCodeDbPath);

        // The cache path is added only when the cache engine folder could be obtained.
        File cacheDir = AppFileUtils.getCacheEngineDir(context, "", true);
        if (cacheDir != null) {
            options.putString("rt_storage_path_cache", cacheDir.getCanonicalPath());
        }

        File gameDir = new File(AppFileUtils.getFilesEngineDir(context, "", true), "");
        options.putString("rt_storage_path_user", gameDir.getCanonicalPath());

        File pluginsDir;
        String pluginsPath = "";
        // A failure to get the plugins folder is only logged. The empty path then keeps the plugin
        // options out of the bundle below.
        try {
            pluginsDir = PluginsManager.getResourceDir(context, false);
            pluginsPath = pluginsDir.getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "setPluginsPath IOException: " + e.getMessage());
        }

        String pluginsKeyValue = gameInfo.getPluginsValue();
        FastLogUtils.iF(TAG, "pluginsPath = " + pluginsPath + ",PluginsValue = " + pluginsKeyValue);

        // Plugin options are passed only as a pair: both the folder and the game's plugin value
        // must be non-empty.
        if (!TextUtils.isEmpty(pluginsPath) && !TextUtils.isEmpty(pluginsKeyValue)) {
            options.putString("rt_game_plugin_path", pluginsPath);
            options.putString("rt_game_plugin_value", pluginsKeyValue);
        }
        return options;
    }

    private void ensurePlugins(@NonNull final Context context, @NonNull final GameInfo gameInfo,
                               @NonNull final BooleanCallback listener) {
        final String cacheDir = gameInfo.getPackageName();
        String pluginsValue = gameInfo.getPluginsValue();
        // The game's plugin value string is parsed into plugin entries; only the entries not found
        // locally are downloaded.
        Set<GamePluginInfo> plugins = PluginsManager.parsePluginParams(pluginsValue);
        Set<GamePluginInfo> need2DownloadPlugins = findMissingPlugins(gameInfo.getAppPath(), plugins, context);

        // Nothing to download means the callback runs at once on the calling thread. Otherwise it
        // runs later on an IO executor thread.
        if (CollectionUtils.isEmpty(need2DownloadPlugins)) {
            FastLogUtils.i(TAG, "no plugin");
            listener.onResult(true);
            return;
        }
        ExecutorManager.ioExecutor().execute(() ->
            downloadPlugins(need2DownloadPlugins, cacheDir, gameInfo, context, listener));
    }

    private void downloadPlugins(Set<GamePluginInfo> need2DownloadPlugins, String cacheDir,
                                 GameInfo gameInfo, Context context, BooleanCallback listener) {
        boolean success;
        // The manager is sized for the number of plugins. Every download is started, and then
        // awaitPlugins blocks this IO thread until they have all finished.
        PluginsManager pluginsManager = new PluginsManager(need2DownloadPlugins.size());
        for (GamePluginInfo plugin : need2DownloadPlugins) {
            pluginsManager.downloadPlugin(cacheDir, plugin.getName());
        }
        pluginsManager.awaitPlugins();
        success = pluginsManager.isAllSucceeded();

        // Any failed download fails the whole check at once, without looking at what did arrive.
        if (!success) {
            FastLogUtils.eF(TAG, "cocos plugin download fail");
            listener.onResult(false);
            return;
        }
        // Even after successful downloads, only the downloaded set is checked again. A plugin
        // still not found on disk makes the result false.
        Set<GamePluginInfo> stillNeedPlugins = findMissingPlugins(gameInfo.getAppPath(), need2DownloadPlugins, context);
        if (CollectionUtils.isEmpty(stillNeedPlugins)) {
            FastLogUtils.iF(TAG, "cocos plugin download success");
            listener.onResult(true);
        } else {
            FastLogUtils.eF(TAG, "cocos plugin downloaded not match required");
            listener.onResult(false);
        }
    }

    private Set<GamePluginInfo> findMissingPlugins(String pkgName, Set<GamePluginInfo> plugins, Context context) {
        Set<GamePluginInfo> needDownloadPlugin;
        // Null or empty input is returned as it is, possibly null; the callers'
        // CollectionUtils.isEmpty checks accept that.
        if (CollectionUtils.isEmpty(plugins)) {
            needDownloadPlugin = plugins;
        } else {
            needDownloadPlugin = new HashSet<>(PARAM_ONE);
            for (GamePluginInfo plugin : plugins) {
                String pluginName = plugin.getName();
                String providerId = plugin.getProviderId();
                // A plugin counts as present when its resources exist for its provider, or when
                // the game's own app path already contains it. Only plugins missing from both
                // places are queued.
                if (!PluginsManager.hasPluginResources(context, providerId, pluginName)
                    && !PluginsManager.existsInSelfPackage(pkgName, pluginName)) {
                    FastLogUtils.iF(TAG,
                        "cocos plugin:" + pluginName + ",providerId:" + providerId + " not exist,need to download");
                    needDownloadPlugin.add(plugin);
                } else {
                    FastLogUtils.iF(TAG,
                        "cocos plugin:" + pluginName + ",providerId:" + providerId + " is exist,ignore");
                }
            }
        }
        return needDownloadPlugin;
    }

    /**
     * The start BI event is always sent. Then the A/B flag and the parameter checks can stop the
     * donation. The end event is sent right after shareIntent is dispatched, before its
     * asynchronous result arrives. Any exception while building the intent is only logged.
     */
    private void reportToAwareness(Context context) {
        GameBiReportUtil.reportAwarenessStart(context);
        boolean isReportAwarenessEnabled = isAwarenessEnabled(context);
        if (!isReportAwarenessEnabled) {
            FastLogUtils.wF(TAG, "reportGameToAwareness not allow");
            return;
        }
        FastLogUtils.iF(TAG, "reportGameToAwareness start");
        if (!isReportParamsValid()) {
            FastLogUtils.eF(TAG, "reportGameToAwareness params invalid");
            return;
        }
        String gameName = gameInfo.getAppName();
        String gameIconUrl = gameInfo.getIconUrl();
        String gameTag = gameInfo.getGameTag();
        org.json.JSONObject deeplink = buildDeeplinkObject(context);

        FastLogUtils.iF(TAG, "reportGameToAwareness gameOpenTime: " + gameOpenTime + ", gamePackageName: " + gamePackage
            + ", gameName: " + gameName + ", gameIconUrl: " + gameIconUrl + ", gameTag: " + gameTag + ", gameDeeplink: "
            + deeplink);
        try {
            // Each donation gets a new random identifier, so repeated stops produce separate
            // intents rather than one reused id.
            InsightIntent insightIntent = new InsightIntent("PlayGame");
            insightIntent.setIdentifier(UUID.randomUUID().toString());
            insightIntent.setIntentVersion("1.0");

            org.json.JSONObject intentActionInfo = new org.json.JSONObject();
            intentActionInfo.put("actionMode", "EXECUTED");
            org.json.JSONObject executedTimeSlots = new org.json.JSONObject();
            // The time slot spans from the last onActivityStart to now. A zero gameOpenTime would
            // give a slot that starts at the epoch.
            executedTimeSlots.put("executedStartTime", gameOpenTime);
            executedTimeSlots.put("executedEndTime", System.currentTimeMillis());
            intentActionInfo.put("executedTimeSlots", executedTimeSlots);
            insightIntent.setIntentActionInfo(intentActionInfo);

            JSONArray gameTagArray = new JSONArray();
            gameTagArray.put(gameTag);
            JSONArray entityKeyword = new JSONArray();
            entityKeyword.put(gameName);

            org.json.JSONObject intentEntityInfo = new org.json.JSONObject();
            intentEntityInfo.put("entityId", gamePackage);
            intentEntityInfo.put("entityName", "Game");
            intentEntityInfo.put("gameName", gameName);
            intentEntityInfo.put("gameImage", gameIconUrl);
            intentEntityInfo.put("gameSubtitle", context.getString(StringIds4.game_subtitle));
            intentEntityInfo.put("gameTag", gameTagArray);
            intentEntityInfo.put("searchKeyword", entityKeyword);
            // The sort weight is fixed at 0 and the tag and keyword arrays each hold a single
            // entry.
            intentEntityInfo.put("sortWeight", 0);
            insightIntent.setIntentEntityInfo(intentEntityInfo);

            org.json.JSONObject intentTargetInfo = new org.json.JSONObject();
            intentTargetInfo.put("deeplink", deeplink);
            insightIntent.setIntentTargetInfo(intentTargetInfo);

            DonateClient donateClient = Awareness.getDonateClient(context);
            donateClient.enableUpdateWindow(false);
            donateClient.shareIntent(Collections.singletonList(insightIntent))
                .addOnSuccessListener(donateResponse -> {
                    FastLogUtils.iF(TAG, "reportGameToAwareness report success");

                    // The success path reports "0" with the donation status. A null response or
                    // status still reports "0" but with an empty status and a reason.
                    if (donateResponse == null || donateResponse.getDonateStatus() == null) {
                        FastLogUtils.wF(TAG, "reportGameToAwareness donateResponse or DonateStatus null");
                        GameBiReportUtil.reportAwarenessResult(context, "0", "", "donateResponse or donateStatus is null");
                        return;
                    }
                    GameBiReportUtil.reportAwarenessResult(context, "0",
                        String.valueOf(donateResponse.getDonateStatus().getStatus()), "");

                })
                .addOnFailureListener(exception -> {
                    FastLogUtils.wF(TAG, "reportGameToAwareness report failed");
                    // Failures report "1" with the exception's message.
                    GameBiReportUtil.reportAwarenessResult(context, "1", "", exception.getMessage());
                });

            GameBiReportUtil.reportAwarenessEnd(context);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "reportGameToAwareness has Exception");
        }
    }

    private boolean isAwarenessEnabled(final Context context) {
        AbTestConfigSp abTestConfigSp = new AbTestConfigSp(context);
        final String REPORT_TO_AWARENESS_ENABLE = "1";
        final String REPORT_TO_AWARENESS_SP_KEY = "ab_test_config_sp_awareness_key";
        final String REPORT_TO_AWARENESS_DEFAULT_VALUE = "0";
        // Enabled only when the stored value is exactly "1". A missing key reads as "0" and
        // disables the donation.
        String valueFromSp = abTestConfigSp.getString(REPORT_TO_AWARENESS_SP_KEY, REPORT_TO_AWARENESS_DEFAULT_VALUE);
        return REPORT_TO_AWARENESS_ENABLE.equals(valueFromSp);
    }

    /**
     * Inside the com.tortetia.litegames host, a game-box deeplink is built with source type "7". Any
     * other host gets a generic deeplink with a donationId of type "6".
     */
    private org.json.JSONObject buildDeeplinkObject(Context context) {
        String gameDeeplink;
        String appPackage = context.getPackageName();
        if (appPackage.equals("com.tortetia.litegames")) {
            final String SOURCE_TYPE_SHORTCUT = "7";
            final String DONATION_TYPE_DEEPLINK = "0";
            // The tracking id uses the same source type "7" that is put in the deeplink.
            gameDeeplink = DeepLinkHelper.createPetalDeepLink(DONATION_TYPE_DEEPLINK, gamePackage,
                SOURCE_TYPE_SHORTCUT, buildTrackingId(SOURCE_TYPE_SHORTCUT));
        } else {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("donationId", buildTrackingId("6"));
            gameDeeplink = DeepLinkHelper.createFastAppDeeplink(gamePackage, paramsMap);
        }

        // The host package is recorded as appPackage and minVersion is fixed at 0. A JSONException
        // is logged and the partly filled object is still returned.
        org.json.JSONObject deeplink = new org.json.JSONObject();
        try {
            deeplink.put("url", gameDeeplink);
            deeplink.put("appPackage", appPackage);
            deeplink.put("minVersion", 0);
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "getGameDeeplink JSONException");
        }
        return deeplink;
    }

    private String buildTrackingId(String type) {
        // The result has the form <32 hex chars>-<appId>-<type>-<epoch millis>. The dashes are
        // stripped from the UUID first, so the only dashes are the three separators unless the app
        // id has its own.
        String trackingId = UUID.randomUUID().toString().replace("-", "");
        return trackingId + "-" + gameInfo.getAppId() + "-" + type + "-" + System.currentTimeMillis();
    }

    private boolean isReportParamsValid() {
        // The checks run in order and the first failure returns false. The region and OS level
        // come before any game field, so outside those conditions no field is inspected.
        if (!AgreementUtil.instance.isChinaCountry()) {
            FastLogUtils.eF(TAG, "isReportParamsValid service country not china");
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            FastLogUtils.wF(TAG, "isReportParamsValid Build.VERSION.SDK_INT < 24");
            return false;
        }
        if (TextUtils.isEmpty(gamePackage)) {
            FastLogUtils.wF(TAG, "isReportParamsValid game pkg name null");
            return false;
        }
        if (gameInfo == null) {
            FastLogUtils.wF(TAG, "isReportParamsValid gameInfo null");
            return false;
        }
        if (TextUtils.isEmpty(gameInfo.getAppName())) {
            FastLogUtils.wF(TAG, "isReportParamsValid game name null");
            return false;
        }
        if (TextUtils.isEmpty(gameInfo.getIconUrl())) {
            FastLogUtils.wF(TAG, "isReportParamsValid game icon url null");
            return false;
        }
        return true;
    }

    private void registerPerformanceListener(Context context) {
        if (gameHandle == null || context == null) {
            return;
        }
        // The count restarts for each game run. lastPerfReportTime is kept, so the first sample of
        // a new run can be throttled by the previous run.
        performanceCount = 0;
        gameHandle.setGamePerformanceDataListener(level -> QuickGameLoader.this.reportPerformance(context, level));
    }

    private void reportPerformance(Context context, int level) {
        // Example: samples at 0 s, 20 s, 40 s and 61 s after a report send nothing until 61 s,
        // which then reports a count of 4.
        performanceCount++;
        long currTime = System.currentTimeMillis();
        // 每分钟最多上报一次
        if (currTime - lastPerfReportTime < 60000L) {
            return;
        }
        lastPerfReportTime = currTime;
        PerformanceReporter.report(context, level, performanceCount);
    }

    private void requestGridAds(boolean enabled, final String packageName, Context context) {
        // Skipped when the game has grid ads off. The manifest is read on the IO executor because
        // it may be loaded from a file or an asset.
        if (!enabled) {
            FastLogUtils.wF(TAG, "not need request grid ad");
            return;
        }
        ExecutorManager.ioExecutor().execute(() -> requestGridAdsData(packageName, context));
    }

    private void requestGridAdsData(String packageName, Context context) {
        JSONObject jsonObject = readGameManifest(packageName, context);
        // Without a manifest the request still goes out with an empty slot id. The packageName
        // argument is the game's app path.
        if (jsonObject == null) {
            FastLogUtils.wF(TAG, "gameManifestJson jsonObject null");
            GridAdsDataManager.getInstance().requestData(context, gamePackage, "");
        } else {
            // Also stored in gridSlotId. A manifest without the key leaves the slot id null.
            gridSlotId = jsonObject.getString("gameGridSlotId");
            FastLogUtils.iF(TAG, "mGameGridSlotId = " + gridSlotId);
            GridAdsDataManager.getInstance().requestData(context, gamePackage, gridSlotId);
        }
    }

    private JSONObject readGameManifest(String packageName, final Context context) {
        String gameManifestJsonFiles = null;
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.wF(TAG, "appPath is null");
        } else {
            // The manifest is read from "<appPath>/manifest.json" as a file or an asset. Empty
            // content is treated the same as no manifest.
            String gameManifestJson = packageName + File.separator + "manifest.json";
            gameManifestJsonFiles = QAFileUtils.loadFileOrAsset(gameManifestJson, context);
            if (TextUtils.isEmpty(gameManifestJsonFiles)) {
                FastLogUtils.wF(TAG, "string gameManifestJson empty");
                gameManifestJsonFiles = null;
            }
        }

        if (gameManifestJsonFiles == null) {
            return null;
        }

        // Parsing is not guarded, so invalid JSON content throws out of this method to the IO task
        // that called it.
        return JSON.parseObject(gameManifestJsonFiles);
    }

    private String getPlayerId(Context context, final String cacheDir) {
        String playerId;
        // Two modes. Without user-id mode, the cached player id is used only when its save folder
        // "<id>.<package>" exists or the package has no engine folder; an existing engine folder
        // selects the default "". With user-id mode, the user id is returned, and any account
        // player folder is first copied across.
        String cachePlayerId = getCachedPlayerId();
        if (!UserInfoProvider.getInstance().shouldUseUserId(context, cacheDir, false)) {

            if (TextUtils.isEmpty(cachePlayerId)) {
                FastLogUtils.iF(TAG, "getPlayerId cachePlayerId empty:");
                // No cached id means the default player, an empty id, whatever folders exist.
                return "";
            }

            File gameArchive = new File(FileUtils3.getExternalGamesDir(context),
                cachePlayerId + "." + cacheDir);

            // Example: cached "p1" and package "com.g". If games/p1.com.g exists, the result is
            // "p1". Otherwise, if engine/com.g exists, the result is "". Otherwise it is "p1".
            if (FileUtils3.isExistingDirectory(gameArchive)) {
                FastLogUtils.iF(TAG, "getPlayerId has cachePlayerId has gameArchive");
                playerId = cachePlayerId;
            } else if (FileUtils3.isExistingDirectory(new File(FileUtils3.getExternalEngineDir(context),
                cacheDir))) {
                FastLogUtils.iF(TAG, "getPlayerId defaultPlayerId");
                playerId = "";
            } else {
                playerId = cachePlayerId;
                FastLogUtils.iF(TAG, "getPlayerId has cachePlayerId has not gameArchive");
            }
        } else {
            // In user-id mode the cached player id is replaced by the user id, which becomes the
            // result.
            cachePlayerId = UserInfoProvider.getInstance().getUserId(context);
            String accountPlayerId = UserInfoProvider.getInstance().getPlayerId(context);
            if (!TextUtils.isEmpty(accountPlayerId)) {
                renameUserDir(context, accountPlayerId, cachePlayerId, cacheDir);
            }
            playerId = cachePlayerId;
            FastLogUtils.iF(TAG, "getUserId path");
        }

        return playerId;
    }

    private void renameUserDir(Context context, String playerId, String userId, String packageName) {
        File userIdDir = new File(FileUtils3.getExternalGamesDir(context), userId + "." + packageName);
        // An existing user folder is never overwritten, so the copy happens at most once per user
        // and package.
        if (FileUtils3.isExistingDirectory(userIdDir)) {
            FastLogUtils.iF(TAG, "userIdDir exists");
            return;
        }
        File playerIdDir = new File(FileUtils3.getExternalGamesDir(context), playerId + "." + packageName);
        // Nothing happens when the old player folder is missing.
        if (FileUtils3.isExistingDirectory(playerIdDir)) {
            FastLogUtils.i(TAG, "renameUserPath userId:" + userId + ", playerId:" + playerId + ", userId:" + userId);
            try {
                File gameCacheDir = new File(FileUtils3.getExternalGamesDir(context),
                    playerId + "." + packageName + File.separator + "gamecaches");
                // An oversized gamecaches folder is deleted before the copy, so it is not carried
                // into the user folder.
                if (gameCacheDir.isDirectory() && gameCacheDir.exists()) {
                    long fileSize = FileStorageHelper.getFileSize(gameCacheDir);
                    FastLogUtils.iF(TAG, "gameCacheDir total size:" + fileSize);
                    // 缓存超过190MB时先删除，不做拷贝
                    if (fileSize > 199229440L) {
                        FastLogUtils.iF(TAG, "delete gamecache end:" + FileUtils3.deleteRecursively(gameCacheDir));
                    }
                }
                // The copy result is only logged. The database rename runs whatever that result
                // is, and an IOException stops both steps.
                FastLogUtils.iF(TAG, "renameUserPath result:"
                    + FileStorageHelper.copyGeneralFile(playerIdDir.getCanonicalPath(),
                    userIdDir.getCanonicalPath(), true));
                GameCacheManager.renameUserGameDBFile(context, packageName, playerId, userId);
            } catch (IOException e) {
                FastLogUtils.eF(TAG, "renameUserPath IOException:" + e.getMessage());
            }
        }
    }

    private String getCachedPlayerId() {
        // Stored under "playerId", with "" when absent, which getPlayerId treats as the default
        // player.
        return QuickGameSpHelper.getString3("playerId", "");
    }

    /**
     * Set playerId
     *
     * @param playerId player id
     */
    private void cachePlayerId(String playerId) {
        FastLogUtils.iF(TAG, "setPlayerIdCache");
        // Called only when a login returns an id that differs from the cached one.
        QuickGameSpHelper.putString3("playerId", playerId);
    }

    /**
     * 自定义选择图片
     *
     * @param activity activity
     */
    private void registerChooseImageListener(final Activity activity) {
        if (gameHandle == null) {
            return;
        }
        // Both the count-based and the Bundle-based overloads delegate to GameImagePicker using
        // the activity captured at registration.
        gameHandle.setChooseImageListener(new CocosGameHandle.GameChooseImageListenerV2() {
            @Override
            public void onChooseImage(CocosGameHandle.GameChooseImageHandle handle, int maxNum) {
                GameImagePicker.pickImages(activity, handle, maxNum);
            }

            @Override
            public void onChooseImage(CocosGameHandle.GameChooseImageHandle handle, @NonNull Bundle bundle) {
                GameImagePicker.pickImagesFromBundle(activity, handle, bundle);
            }
        });
    }

    /**
     * preview image
     *
     * @param activity activity
     */
    private void registerPreviewImageListener(final Activity activity) {
        if (gameHandle == null) {
            return;
        }
        // The preview callback passes the handle, count and URL list to GameImagePicker unchanged.
        gameHandle.setPreviewImageListener((handle, maxNum, imgUrls) ->
            GameImagePicker.previewImages(activity, handle, maxNum, imgUrls));
    }

    /**
     * set BI report params
     *
     * @param gameInfo       game info
     * @param callingPkg     callingPkg
     * @param faCallingPkg   faCallingPkg
     */
    private void setBiReportParams(GameInfo gameInfo, final String callingPkg, final String faCallingPkg) {
        // OperationDataReporter fields are filled only when empty; existing non-empty values are
        // left as they are.
        if (TextUtils.isEmpty(OperationDataReporter.getInstance().getAppPackageName())) {
            FastLogUtils.wF(TAG, "OperationDataHianalytics appPackageName is empty");
            OperationDataReporter.getInstance().setAppPackageName(gamePackage);
        }
        if (TextUtils.isEmpty(OperationDataReporter.getInstance().getAppId())) {
            FastLogUtils.wF(TAG, "OperationDataHianalytics appId is empty");
            OperationDataReporter.getInstance().setAppId(gameInfo.getAppId());
        }
        if (TextUtils.isEmpty(OperationDataReporter.getInstance().getOpenSource())) {
            FastLogUtils.wF(TAG, "OperationDataHianalytics openSrc is empty");
            OperationDataReporter.getInstance().setOpenSource(openSource);
        }

        // The BI fields are first reset to "" so that nothing from a previous game remains. Each
        // one is then set again only when its source has a value, so the order reset-then-set
        // matters.
        String openSource1 = orHostPackage(openSource);
        BiReporter.setOpenSource(openSource1);
        FastLogUtils.iF(TAG, "openSource is " + openSource1);
        BiReporter.setAppId(gameInfo.getAppId());
        BiReporter.setPkgName(gamePackage);
        BiReporter.setGepInfo("");
        BiReporter.setFaCallingPkg("");
        BiReporter.setCallingPkg("");
        BiReporter.setUserEntry("");
        AttributionInfoManager manager = AttributionInfoManager.getInstance();
        AttributionInfo attributionInfo = manager.getAttributionInfo(gamePackage);
        if (attributionInfo != null) {
            BiReporter.setGepInfo(attributionInfo.getGepInfo());
        }
        // userEntry comes only from the deeplink's "userEntry" key and stays "" when that key is
        // absent or empty.
        JSONObject deeplinkParam = gameInfo.getDeeplinkParams();
        FastLogUtils.i(TAG, "setBiReportParams deeplinkParam = " + deeplinkParam);
        if (deeplinkParam != null) {
            String userEntry = deeplinkParam.getString("userEntry");
            if (!TextUtils.isEmpty(userEntry)) {
                BiReporter.setUserEntry(userEntry);
            }
        }
        if (!TextUtils.isEmpty(faCallingPkg)) {
            BiReporter.setFaCallingPkg(faCallingPkg);
        }
        if (!TextUtils.isEmpty(callingPkg)) {
            BiReporter.setCallingPkg(callingPkg);
        }
    }

    private void registerPermissionListener(final Activity activity, final QASDKInstance instance) {
        if (gameHandle == null) {
            return;
        }
        // Bridges runtime permission queries to the app's dynamic-permission store. In this
        // mapping 1 means granted and 2 means denied, both for answers and for saved states.
        gameHandle.setGamePermissionListener(new GameHandleInternal.CorePermissionListener() {
            @Override
            public Map<String, Boolean> getAllPermission(String appID) {
                FastLogUtils.d(TAG, "getAllPermission(),appID=" + appID);
                DynamicPermission permissionLib = new DynamicPermission(activity);
                List<PermissionInfo2> permissionList = permissionLib.queryRequestedPermissions(appID);
                if (CollectionUtil.isEmpty(permissionList)) {
                    return Collections.emptyMap();
                }
                Map<String, Boolean> permissionMap = new HashMap<>(40);
                for (PermissionInfo2 permission : permissionList) {
                    // Permissions with no runtime name are skipped. A permission maps to true only
                    // when its stored type is 1.
                    String cocosPermission = PermissionUtils.fastAppToCocosPermission(permission.getName());
                    if (TextUtils.isEmpty(cocosPermission)) {
                        continue;
                    }
                    permissionMap.put(cocosPermission, permission.getType() == 1);
                }
                return permissionMap;
            }

            @Override
            public void getSinglePermission(String appID, String per,
                GameHandleInternal.CorePermissionListener.GetSinglePermissionListener listener)
                throws IllegalStateException {
                FastLogUtils.d(TAG, "getSinglePermission(),appID=" + appID + ",per = " + per);
                String quickAppPermission = PermissionUtils.cocosToFastAppPermission(per);
                DynamicPermission permissionLib = new DynamicPermission(activity);
                boolean hasPermission = permissionLib.checkDynamicPermission(appID, quickAppPermission);
                // Already granted, or carrying the "FastAppExemptionPermission" prefix, answers 1
                // at once. Otherwise the user is prompted, and agreement answers 1 while refusal
                // answers 2.
                if (hasPermission
                    || quickAppPermission.startsWith("FastAppExemptionPermission")) {
                    listener.onGetSinglePermissionListener(1);
                } else {
                    GamePermissionRequest requestPermission = new GamePermissionRequest(activity);
                    requestPermission.requestGamePermission(instance, new DynamicPermissionCallback() {
                        @Override
                        public void onRequestDynamicPermissionResult(boolean isAgree) {
                            FastLogUtils.d(TAG, "onRequestDynamicPermissionResult(),isAgree=" + isAgree);
                            listener.onGetSinglePermissionListener(isAgree ? 1 : 2);
                        }
                    }, quickAppPermission);
                }
            }

            @Override
            public void updatePermission(String appID, String[] authPer, String[] unauthorizedPer) {
                FastLogUtils.d(TAG, "updatePermission(),appID=" + appID);
                // Each array is optional. Authorized names are saved with state 1 and unauthorized
                // names with state 2.
                if (authPer != null) {
                    DynamicPermission permissionLib = new DynamicPermission(activity);
                    for (String authorizedPermission : authPer) {
                        permissionLib.savePermissionState(appID, authorizedPermission, 1);
                    }
                }
                if (unauthorizedPer != null) {
                    DynamicPermission permissionLib = new DynamicPermission(activity);
                    for (String unauthorizedPermission : unauthorizedPer) {
                        permissionLib.savePermissionState(appID, unauthorizedPermission, 2);
                    }
                }
            }
        });
    }

    private void registerUserInfoListener(final FastSDKInstance instance) {
        if (gameHandle == null) {
            return;
        }
        gameHandle.setGameUserInfoListener(new CocosGameHandle.GameUserInfoListener() {
            @Override
            public void queryUserInfo(CocosGameHandle.GameUserInfoHandle handle, String callbackId) {
                // With no SDK instance the query returns without calling the login, so the game
                // gets no answer.
                if (instance == null) {
                    return;
                }
                BaseGameManager baseGameManager = new BaseGameManager(instance.getContext(), instance);
                AccountCallBack.LoginCallBack loginCallBackModule = new AccountCallBack.LoginCallBack() {
                    @Override
                    public void onResult(final int resultCode, final String errorMessage,
                                         final JSONObject playerInfo) {
                        String playId = null;
                        // The player id is taken only from a successful result with player info.
                        // Any other outcome, or a parse error, gives "".
                        if (resultCode == 0 && playerInfo != null) {
                            try {
                                playId = playerInfo.getString("playerId");
                            } catch (com.alibaba.fastjson.JSONException e) {
                                FastLogUtils.w(TAG, "parse user data failed.", e);
                            }
                        }
                        if (playId == null) {
                            playId = "";
                        }
                        String cachePlayerId = getCachedPlayerId();
                        // The cache is updated only when the id changed, including a change to ""
                        // after a failed login.
                        if (!playId.equals(cachePlayerId)) {
                            cachePlayerId(playId);
                        }
                        // In user-id mode, for the package recorded by setupGame as the start app,
                        // the game receives the user id instead of the login's player id.
                        if (UserInfoProvider.getInstance()
                                .shouldUseUserId(QuickGameSdk.instance.getApplication(),
                                        AppInfoManager.getInstance().getStartAppInfo().getPackageName(), true)) {
                            JNI.getProxy().onGetPlayerId(UserInfoProvider.getInstance().getUserId(QuickGameSdk.instance.getApplication()));
                        } else {
                            JNI.getProxy().onGetPlayerId(playId);
                        }
                        IJNIProxy proxy = JNI.getProxy();
                        // User info is always sent after the player id, as a JSON string or ""
                        // when there is no player info.
                        if (playerInfo != null) {
                            proxy.onGetUserInfo(resultCode, playerInfo.toString());
                        } else {
                            proxy.onGetUserInfo(resultCode, "");
                        }
                    }
                };
                baseGameManager.getAccountService().loginWithReal(callbackId, loginCallBackModule);
            }

            @Override
            public void onGetPlayerId(String playerId) {
                if (runtime == null) {
                    FastLogUtils.w(TAG, "Runtime is null.");
                    return;
                }

                // The runtime turns the player id into environment parameters, which are applied
                // to the handle only if it still exists when they arrive.
                runtime.onGetPlayerId(playerId, new CocosGameRuntime.UserEnvListener() {
                    @Override
                    public void onUserEnv(String[] params) {
                        if (gameHandle != null) {
                            gameHandle.setUserEnv(params);
                        }
                    }
                });
            }
        });
    }

    private void reportStopGameDuration() {
        GameEventListener reporter = QuickGameSdk.getInstance().getDeviceProvider();
        // Without a device provider nothing is reported and the slice start is left where it was.
        if (reporter != null) {
            long duration = System.currentTimeMillis() - playStartTime;
            // The slice start moves before the minute check, so a sub-minute remainder is not
            // carried into the next slice.
            playStartTime = System.currentTimeMillis();
            long durationMinutes = duration / 60000L;
            FastLogUtils.i(TAG, "reportEventStopGame, durationTime = " + duration);
            // Example: 150000 ms gives 2 minutes and sends "appId|2"; 59000 ms gives 0 and sends
            // nothing.
            if (durationMinutes > 0L) {
                reporter.onEvent(QuickGameSdk.getInstance().getApplication(), "23",
                    gameInfo.getAppId() + "|" + durationMinutes, 54);
            }
        }
    }

    private void clearGameAds() {
        FastLogUtils.i(TAG, "clearGameAdProxy");
        // Removes the ad proxies that setupGame installs for the marked open source, so they do
        // not outlive the game.
        if (HwAdsProxyLoader.getAdStateStore() != null) {
            HwAdsProxyLoader.setAdStateStore(null);
        }
        if (RewardedVideoAdModule.getRewardAdManager() != null) {
            RewardedVideoAdModule.setRewardAdManager(null);
        }
    }

    private static String orHostPackage(String sourceApp) {
        // Null or empty becomes the host package name. Any other value is returned unchanged.
        return TextUtils.isEmpty(sourceApp) ? HostUtil.getHostPackageName() : sourceApp;
    }

    /**
     * 获取归因信息中的gepInfo
     *
     * @param packageName game package
     * @return gepInfo, empty if there is no attribution info
     */
    private String getAttributionGepInfo(final String packageName) {
        String gepInfo = "";
        AttributionInfoManager manager = AttributionInfoManager.getInstance();
        AttributionInfo attributionInfo = manager.getAttributionInfo(packageName);
        if (attributionInfo != null) {
            gepInfo = attributionInfo.getGepInfo();
        }
        return gepInfo;
    }

    /**
     * save detailId from open sources
     *
     * @param packageName game package
     * @param gameInfo    gameInfo
     * @param deeplink    deeplink
     */
    private void saveDetailId2(String packageName, @NonNull GameInfo gameInfo, JSONObject deeplink) {
        // Launches from recent-play entries keep the stored detail id untouched.
        if (isRecentPlayEntry(openSource, deeplink)) {
            FastLogUtils.iF(TAG, "saveDetailId from recent play don't need save detailId.");
            return;
        }
        String shortcutDetailId;
        // Shortcut launches reuse the detail id cached for shortcuts. Other launches try the
        // deeplink's "detailId" and then GameInfo's, so an empty id can still be saved.
        if (isShortcutSource(openSource)) {
            FastLogUtils.iF(TAG, "saveDetailId is from shortcut.");
            shortcutDetailId = DetailIdCacheManager.getInstance().getShortCutDetailId(packageName);
        } else {
            if (deeplink != null) {
                shortcutDetailId = deeplink.getString("detailId");
            } else {
                shortcutDetailId = "";
            }
            if (TextUtils.isEmpty(shortcutDetailId)) {
                FastLogUtils.iF(TAG, "saveDetailId try get detailId from agDetailID.");
                shortcutDetailId = gameInfo.getDetailId();
            }
        }
        DetailIdCacheManager.getInstance().saveDetailId(packageName, shortcutDetailId);
    }

    private boolean isShortcutSource(String source) {
        return source != null && source.contains(STR_SHORTCUT);
    }

    private boolean isRecentPlayEntry(String source, JSONObject deeplink) {
        // "homeHistory" must match exactly, while the deeplink's detail id only needs to contain
        // one of the two markers.
        if ("homeHistory".equals(source)) {
            return true;
        }
        if (deeplink != null) {
            String detailId = deeplink.getString("detailId");
            return !TextUtils.isEmpty(detailId)
                && (detailId.contains("recentrecordlist.activity")
                || detailId.contains("recentplaygamecard"));
        }
        return false;
    }

    /**
     * 设置游戏onShow的启动参数
     *
     * @param bundle 携带来源及额外参数
     */
    public void setGameLaunchOnShowOptions(Bundle bundle) {
        FastLogUtils.d(TAG, "setGameLaunchOnShowOptions");
        if (bundle == null) {
            return;
        }
        String source = bundle.getString("key_source");
        String extra = bundle.getString("key_extra");
        // The onShow source is classified exactly like an open source, and the extra string
        // becomes "query".
        String options = buildLaunchOptions(source, extra);
        try {
            // An IllegalStateException from the proxy is logged and the options are dropped.
            JNI.getProxy().setGameOnShowOptions(options);
        } catch (IllegalStateException e) {
            FastLogUtils.eF(TAG, "setGameLaunchOnShowOptions exception : " + e.getMessage());
        }
    }

    private void loadShortcutOptionAsync(String appPath, final Context context) {
        // The manifest is read on the IO executor.
        ExecutorManager.ioExecutor().execute(() -> handleShortcutOption(appPath, context));
    }

    private void handleShortcutOption(String appPath, final Context context) {
        JSONObject jsonObject = readGameManifest(appPath, context);
        if (jsonObject == null) {
            FastLogUtils.wF(TAG, "gameManifestJson jsonObject null");
            return;
        }
        com.alibaba.fastjson.JSONArray shortcutOption = jsonObject.getJSONArray("shortcutOption");
        // Only the first shortcutOption entry is used.
        if (shortcutOption != null && shortcutOption.size() > 0) {
            String option = shortcutOption.getString(0);
            FastLogUtils.iF(TAG, "shortcutOption = " + option);
            QuickGameLoader loader = QuickGameLoader.getInstance();
            // The option is written to whatever GameInfo the singleton holds when the task runs.
            GameInfo gameInfo = loader.getGameInfo();
            gameInfo.setShortcutOption(option);
        }
    }

    private void setVirtualPackage(@NonNull GameInfo gameInfo, JSONObject deeplink) {
        // Cleared first so that a previous game's virtual package does not remain when this one
        // has none.
        GameBiReportUtil.setVirtualPackageBean(null);
        String virtualPackage = gameInfo.getVirtualPackage();
        if (!TextUtils.isEmpty(virtualPackage)) {
            // The source tag comes from the deeplink's "__SRC__" key, or "" without a deeplink.
            String src = deeplink != null ? deeplink.getString("__SRC__") : "";
            GameBiReportUtil.setVirtualPackageBean(new VirtualPackageBean(virtualPackage, src));
        }
    }

    private static String getFaCallingPkg(JSONObject deeplink) {
        if (deeplink == null) {
            return "";
        }
        String callingPkg = deeplink.getString("faCallingPkg");
        // Null or empty both become "".
        return TextUtils.isEmpty(callingPkg) ? "" : callingPkg;
    }

    private static String resolveCallingPkg(GameInfo gameInfo, Context context, JSONObject deeplink,
                                            String openSource) {
        // Priority: an explicit calling package on GameInfo; then the default launcher package for
        // shortcut sources; then the deeplink.
        if (!TextUtils.isEmpty(gameInfo.getCallingPkg())) {
            return gameInfo.getCallingPkg();
        } else if (orHostPackage(openSource).contains(STR_SHORTCUT)) {
            return DeviceInfoUtil.getDefaultLauncherPkgName(context);
        } else {
            return deeplinkCallingPkg(deeplink, openSource);
        }
    }

    /**
     * Empty input becomes the host package. Any name containing "com.tortetia.litegames" becomes "".
     * The suffixes "_hwfastapp", "_url", "_hap" and "_https" are then removed in that fixed order,
     * each at most once, so "a_https_hap" loses "_hap" and then "_https" and ends as "a". "_http"
     * and "_quickapp" are never removed.
     */
    private static String normalizePkgName(String packageName) {
        String fixedPkg;
        if (TextUtils.isEmpty(packageName)) {
            fixedPkg = HostUtil.getHostPackageName();
        } else if (packageName.contains("com.tortetia.litegames")) {
            fixedPkg = "";
        } else {
            fixedPkg = packageName;
        }

        if (fixedPkg.endsWith("_hwfastapp")) {
            fixedPkg = fixedPkg.substring(0, fixedPkg.length() - "_hwfastapp".length());
        }
        if (fixedPkg.endsWith("_url")) {
            fixedPkg = fixedPkg.substring(0, fixedPkg.length() - "_url".length());
        }
        if (fixedPkg.endsWith("_hap")) {
            fixedPkg = fixedPkg.substring(0, fixedPkg.length() - "_hap".length());
        }
        if (fixedPkg.endsWith("_https")) {
            fixedPkg = fixedPkg.substring(0, fixedPkg.length() - "_https".length());
        }

        return fixedPkg;
    }

    private static String deeplinkCallingPkg(JSONObject deeplink, String openSource) {
        // Without a deeplink the result is "" even when an open source is set. Example: deeplink
        // present, no "callingPkg", source "com.caller_hap" gives "com.caller".
        if (deeplink == null) {
            return "";
        }
        String callingPkg = deeplink.getString("callingPkg");
        if (!TextUtils.isEmpty(callingPkg)) {
            return callingPkg;
        } else {
            return normalizePkgName(openSource);
        }
    }

    /**
     * The restart is posted through UiHandler. A plugin failure only logs and leaves
     * the running game as is.
     */
    private void restartGameIfReady(final GameInfo gameInfo, boolean success) {
        if (success) {
            // UiHandler runs the restart on the UI thread, since this callback may come from an IO
            // executor thread.
            UiHandler.post(() -> QuickGameLoader.this.restartGameAsync(gameInfo));
        } else {
            FastLogUtils.eF(TAG, "check game plugin fail");
        }
    }

    private void restartGameAsync(final GameInfo gameInfo) {
        // Thin wrapper used as the posted restart entry.
        restartGame(gameInfo);
    }

    private void restartGame(final GameInfo gameInfo) {
        Bundle options = new Bundle();
        if (gameInfo != null) {
            options.putInt("_rt_js_console_log_level", parseLogLevel(gameInfo.getLogLevel()));
            // An empty plugin value is sent as "" rather than left out, so the handle receives an
            // explicit empty value.
            options.putInt("rt_run_opt_screen_mode", gameInfo.isFullScreen() ? 0 : 1);
            String pluginsKeyVal = gameInfo.getPluginsValue();
            options.putString("rt_game_plugin_value", TextUtils.isEmpty(pluginsKeyVal) ? "" : pluginsKeyVal);
        }
        // The environment is updated first, then the player id is resolved and its environment
        // applied, and only then is the game restarted.
        gameHandle.updateAppEnv(options);
        Context context = QuickGameSdk.getInstance().getApplication();
        // Resolved from gamePackage on the calling thread; in user-id mode this may copy save
        // folders.
        String playerId = getPlayerId(context, gamePackage);
        runtime.onGetPlayerId(playerId, new CocosGameRuntime.UserEnvListener() {
            @Override
            public void onUserEnv(String[] params) {
                if (gameHandle != null) {
                    gameHandle.setUserEnv(params);
                }
            }
        });
        gameHandle.onRestart();
    }

    private void startGameIfPluginsReady(final Activity activity, final GameInfo gameInfo,
                                         final GameRunListener listener, boolean success) {

        // On success the page is posted through UiHandler. On failure the launch ends with code 1
        // and state FAIL, and no page is loaded.
        if (success) {
            UiHandler.post(() -> startGamePage(activity, gameInfo));
        } else {
            FastLogUtils.eF(TAG, "check game plugin fail");
            listener.onFailure(1, "check game plugin fail");
            launchState = LAUNCH_STATE_FAIL;
        }
    }

    /**
     * setupGame
     *
     * @param activity activity
     * @param gameInfo gameInfo
     */
    public void setupGame(@NonNull final Activity activity, @NonNull final GameInfo gameInfo) {
        // Fields are set first because the helpers below read gamePackage and openSource from the
        // instance.
        this.gameInfo = gameInfo;
        this.openSource = gameInfo.getOpenSource();
        this.gamePackage = gameInfo.getPackageName();
        appContext = activity;

        // ActivityProvider is given the application and this activity.
        ActivityProvider.instance.init(activity.getApplication(), activity);
        JSONObject deeplink = gameInfo.getDeeplinkParams();
        String gameCallingPkg = resolveCallingPkg(gameInfo, activity, deeplink, openSource);
        String faCallingPkg = getFaCallingPkg(deeplink);
        // Must run before launchGame reads getSyncData from this manager for the package.
        DeeplinkParamsManager.getInstance().init(gamePackage, deeplink, gameInfo.getDetailId(), gameCallingPkg,
            faCallingPkg);
        setVirtualPackage(gameInfo, deeplink);
        // Reads the openSource field set above to decide where the detail id comes from.
        saveDetailId2(gamePackage, gameInfo, deeplink);
        requestAppPermConfig(activity, gameInfo, gamePackage);
        GesOperReportManager.getInstance().setGesOperReport(new GesOperReportImpl());
        try {
            // A registration failure is only logged, and the launch continues without that module.
            FastAppRegistry.registerModule("service.ad", AdvertisementFactoryModule.class);
        } catch (QAException e) {
            FastLogUtils.e(TAG, "registerModule fail");
        }
        // The ad-block and rewarded-ad proxies are installed only for the marked open source. The
        // server ad setting is requested only if it has not been requested before.
        if (!TextUtils.isEmpty(openSource)
                && openSource.contains("com.tortetia.litegames")) {
            FastLogUtils.iF(TAG, "registerAdBlockProxy");
            HwAdsProxyLoader.setAdStateStore(AdBlockManager.class);
            RewardedVideoAdModule.setRewardAdManager(new RewardAdManagerImp());
            if (!AdSettingInfo.hasRequestedAdSetting()) {
                FastLogUtils.i(TAG, "start request server ad setting");
                AdSettingInfo.requestAdSetting(activity);
            }
        }
        AttributionInfoManager.setOpenSource(openSource);
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(gamePackage);
        appInfo.setCertificate(gameInfo.getCertificate());
        appInfo.setAppId(gameInfo.getAppId());
        appInfo.setIconUrl(gameInfo.getIconUrl());
        // The start app info set here is what the user-info listener later reads to choose between
        // the user id and the player id.
        AppInfoManager.getInstance().setStartAppInfo(appInfo);
        RecentGameCardNotifier notifier = new RecentGameCardNotifier();
        notifier.notifyCardInBackground(activity, this.gameInfo);
        setBiReportParams(gameInfo, gameCallingPkg, faCallingPkg);
        // Grid ads and the shortcut option both read the manifest under the app path on the IO
        // executor, so they may finish after launchGame returns.
        requestGridAds(this.gameInfo.isGridAdEnabled(), this.gameInfo.getAppPath(), activity);
        loadShortcutOptionAsync(this.gameInfo.getAppPath(), activity);

        // SdkContext is initialized with this activity only when createDefault yields null.
        if (SdkContext.createDefault() == null) {
            SdkContext.initialize(activity);
        }
        AbTestConfigManager.requestConfig(activity);
        H5GameManager.setAddShortcutWindow(new AddShortcutWindowImpl());

    }
}

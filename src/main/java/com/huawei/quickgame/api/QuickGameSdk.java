/*
 * Holds, in one process-wide instance, the host-supplied handlers and settings that other SDK code
 * reads through getters. init copies each handler out of a GameConfig, then sets up the dynamic
 * module, API registration, networking, ad revenue reporting, the loader's launch config and BI
 * config. After that it installs agreement hooks backed by the account provider and finally
 * releases any latches registered through addPendingLatch. Code that needs these handlers before
 * init can register a CountDownLatch and await it. Static helpers forward background-download and
 * module-load requests to the current dynamic module.
 */
package com.huawei.quickgame.api;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickgame.bireport.api.BiHelper;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.module.GameModuleExecuter;
import com.huawei.quickgame.module.ad.AdRevenueReportManager;
import com.huawei.quickgame.quickmodule.api.IAgreementHooks;
import com.huawei.quickgame.quickmodule.api.module.ad.AdModuleManager;
import com.huawei.quickgame.quickmodule.api.service.share.WXShareKey;
import com.huawei.quickgame.quickmodule.hms.agent.common.ActivityProvider;
import com.huawei.quickgame.dynmodule.DynModuleManager;
import com.tortetia.litegames.BiConfigFiller;
import com.tortetia.litegames.GameApiRegistrar;
import com.tortetia.litegames.GameConfig;
import com.tortetia.litegames.LocalSubPackageUpdater;
import com.tortetia.litegames.HwAdsProxyLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 快游戏SDK全局单例，保存宿主注入的各类接口实现
 */
public class QuickGameSdk {
    /**
     * Eagerly created; the private constructor prevents other instances, and getInstance returns
     * this object.
     */
    public static final QuickGameSdk instance = new QuickGameSdk();

    private AccountInfoProvider accountProvider;

    private Application application;

    // 应用基本信息设置
    private AppInfoProvider appInfoProvider;

    // 当前宿主的运行环境
    private int hostEnvironmentCode;

    private ActivityActionHandler gameInfo;

    // 权限申请接口
    private PermissionRequester permissionRequester;

    private GameEventListener deviceProvider;

    // 事件订阅
    private EventSubscriptionManager eventSubscriptionManager;

    // js事件回调
    private JsBridgeListener jsBridgeListener;

    private HttpRequestHandler userProvider;
    private SubpackageUpdateHandler subpackageUpdater;
    private SubpackageUpdateHandler apkSubpackageUpdater;

    /**
     * Stays empty until init calls applyWxShareKey.
     */
    private String wxShareKey = "";

    /**
     * Latches are counted down only at the end of init, so a latch added after init has run waits
     * until init is called again.
     */
    private List<CountDownLatch> pendingLatches = new ArrayList<>();

    public static QuickGameSdk getInstance() {
        return instance;
    }

    private QuickGameSdk() {
    }

    /**
     * Counts each pending latch down once and then empties the list, so a latch made with count 1
     * unblocks its waiting thread, and a second call finds nothing to release.
     */
    private void releasePendingLatches() {
        if (!pendingLatches.isEmpty()) {
            for (CountDownLatch latch : pendingLatches) {
                latch.countDown();
            }

            pendingLatches.clear();
        }
    }

    private void registerAgreementHooks() {
        // With no account provider, nothing is passed to AdModuleManager.
        if (accountProvider == null) {
            return;
        }

        // Each hook reads the accountProvider field when it is called, so a provider replaced by a
        // later init is the one used.
        AdModuleManager.setAgreementHooks(new IAgreementHooks() {
            @Override
            public String getAccountUserId(@NonNull Application application) {
                return accountProvider.getAccountUserId(application);
            }

            @Override
            public String getAgreedServiceCountry(@NonNull Application application) {
                return accountProvider.getAgreedServiceCountry(application);
            }

            @Override
            public String getCountryCode(@NonNull Application application) {
                return accountProvider.getCountryCode(application);
            }

            @Override
            public boolean isTrialMode(Context context) {
                return accountProvider.isTrialMode(context);
            }

            @Override
            public boolean protocolAgreed() {
                return accountProvider.protocolAgreed();
            }
        });
    }

    /**
     * Logs the flag and forwards it to the module DynModuleManager.getModule returns at the moment
     * of the call.
     */
    public static void setCanDownloadBackground(Boolean canDownloadBackground) {
        FastLogUtils.i("QuickGameSDK", "canDownloadBackground " + canDownloadBackground);
        DynModuleManager.getModule().setCanDownloadBackground(canDownloadBackground);
    }

    private void initAgreementHooks() {
        registerAgreementHooks();
    }

    public static void loadModuleWithCallback(ModuleLoadListener listener) {
        int state = DynModuleManager.getModule().getState();
        // A load starts only when the module state is 5 or 4; for any other state nothing happens
        // and the listener is never called.
        if (state == 5
            || state == 4) {
            // The wrapper passes progress through unchanged and logs before relaying a load error
            // to the caller's listener.
            DynModuleManager.getModule().loadModule(new ModuleLoadListener() {
                @Override
                public void onProgress(int progress) {
                    listener.onProgress(progress);
                }

                @Override
                public void onLoadError() {
                    FastLogUtils.eF("QuickGameSDK", "load error ");
                    listener.onLoadError();
                }
            });
        }
    }

    /**
     * 设置分享秘钥
     * 
     * @param wxShareKey 分享秘钥
     */
    private void applyWxShareKey(String wxShareKey) {
        FastLogUtils.d("QuickGameSDK", "setWxShareKey");
        this.wxShareKey = wxShareKey;
        WXShareKey.setWxShareKey(wxShareKey);
    }

    /**
     * 登记等待初始化完成的latch
     */
    public void addPendingLatch(CountDownLatch latch) {
        // Counted down only by releasePendingLatches inside init.
        pendingLatches.add(latch);
    }

    public void stopSubpackageUpdate() {
        // Uses the field set by init rather than getSubpackageUpdater, so the updater created in
        // APK loader mode is not stopped here.
        if (subpackageUpdater != null) {
            subpackageUpdater.stopAllUpdates();
        }
    }

    public AccountInfoProvider getAccountProvider() {
        return accountProvider;
    }

    public Application getApplication() {
        return application;
    }

    public AppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }

    public int getHostEnvironmentCode() {
        FastLogUtils.i("QuickGameSDK", "get host running environment code = " + hostEnvironmentCode);
        return hostEnvironmentCode;
    }

    public HttpRequestHandler getUserProvider() {
        return userProvider;
    }

    public ActivityActionHandler getGameInfo() {
        return gameInfo;
    }

    public PermissionRequester getPermissionRequester() {
        return permissionRequester;
    }

    public GameEventListener getDeviceProvider() {
        return deviceProvider;
    }

    public EventSubscriptionManager getEventSubscriptionManager() {
        return eventSubscriptionManager;
    }

    public JsBridgeListener getJsBridgeListener() {
        return jsBridgeListener;
    }

    public SubpackageUpdateHandler getSubpackageUpdater() {
        // In APK loader mode a LocalSubPackageUpdater is created lazily on the first call and
        // reused afterwards; otherwise the updater from init is returned, which is null if the
        // config gave none.
        if (QAEnvironment.isApkLoader()) {
            if (apkSubpackageUpdater == null) {
                apkSubpackageUpdater = new LocalSubPackageUpdater();
            }

            return apkSubpackageUpdater;
        }

        return subpackageUpdater;
    }

    /**
     * 初始化
     *
     * @param application 应用实例
     * @param config 配置信息
     * @return boolean 是否初始化成功
     */
    public boolean init(Application application, @NonNull GameConfig config) {
        // Every handler field is overwritten, so a second init replaces all earlier handlers,
        // including with null values.
        this.application = application;
        this.hostEnvironmentCode = config.getOrientation();
        this.permissionRequester = config.getLoginHandler();
        this.subpackageUpdater = config.getPayHandler();
        this.eventSubscriptionManager = config.getShareHandler();
        this.gameInfo = config.getLoadingHandler();
        this.appInfoProvider = config.getComponentHandler();
        this.accountProvider = config.getErrorHandler();
        this.deviceProvider = config.getSettingsHandler();
        this.userProvider = config.getUpdateHandler();
        // A missing updater only disables subpackage support; init still continues and returns
        // true.
        if (subpackageUpdater == null) {
            FastLogUtils.w("QuickGameSDK", "subpackageUpdater not set,will not support game subpackage feature");
        }
        this.jsBridgeListener = config.getExitHandler();
        applyWxShareKey(config.getGameVersion());

        // The module is switched by game id before init and setExecuter, so both act on the module
        // chosen for this game.
        DynModuleManager.switchModule(config.getGameId());
        DynModuleManager.getModule().init(application);
        DynModuleManager.getModule().setExecuter(new GameModuleExecuter());

        GameApiRegistrar.registerModules();

        BaseHttpRequest.initNetworkKit(application);
        HwAdsProxyLoader.setGameAdRevenueReport(AdRevenueReportManager.class);

        QuickGameLoader.getInstance().setLaunchConfig(config);
        BiHelper.setConfigProxy(new BiConfigFiller());

        // ActivityProvider is initialised only when a non-null Application was passed in.
        if (this.application != null) {
            ActivityProvider.instance.init(this.application, null);
        }

        // Runs after accountProvider is assigned above, since registerAgreementHooks skips
        // registration when it is null.
        initAgreementHooks();

        // Released last, so waiting threads resume only after every handler and module step above
        // has finished.
        releasePendingLatches();

        // There is no false path; an exception thrown by any call above propagates instead.
        return true;
    }

    public boolean isProtocolAgreed() {
        // Returns false with no account provider; otherwise the answer is the provider's
        // isAccountLoggedIn result.
        if (accountProvider != null) {
            return accountProvider.isAccountLoggedIn();
        } else {
            return false;
        }
    }

    /**
     * 是否为试玩模式
     *
     * @return 是否为试玩模式
     */
    public boolean isTrialMode() {
        if (accountProvider != null) {
            // The stored Application is passed as the context, and it is null until init runs;
            // with no provider the answer is false.
            return accountProvider.isTrialMode(application);
        } else {
            return false;
        }
    }

    // 当前宿主运行环境变更
    public void setHostEnvironmentCode(int hostEnvironmentCode) {
        // Overrides the code init took from the config until the next call or the next init.
        FastLogUtils.i("QuickGameSDK", "set host running environment code = " + hostEnvironmentCode);
        this.hostEnvironmentCode = hostEnvironmentCode;
    }
}

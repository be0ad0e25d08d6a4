package com.huawei.gamebox.service.init;

import com.tortetia.litegames.ContentRestrictProvider;
import com.huawei.gamebox.service.provider.MiniGameContentRestrictProvider;
import com.huawei.gamebox.service.externalapi.control.GameRestrictionsManager;
import com.tortetia.litegames.AppRestrictionsManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.facebook.yoga.R;
import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry;
import com.huawei.appgallery.serverreqkit.api.ServerRequestHandlerRegistry;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.share.api.ShareConfig;
import com.huawei.appmarket.framework.app.StoreApplication;
import com.huawei.appmarket.sdk.foundation.http.NetworkClientManager;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.account.AccountInitializer;
import com.huawei.appmarket.service.analytics.AnalyticsManager;
import com.huawei.appmarket.service.analytics.AnalyticsStrategy;
import com.huawei.appmarket.service.export.check.RootInterrupter;
import com.huawei.appmarket.service.flexible.FlexibleCardApp;
import com.huawei.appmarket.service.settings.control.SettingCardRegistry;
import com.huawei.appmarket.service.trial.TrialDeviceIdConfig;
import com.huawei.appmarket.service.usercenter.personal.PersonalModuleImpl;
import com.huawei.appmarket.support.emui.permission.PermissionInterrupter;
import com.huawei.appmarket.support.global.grs.GrsRegister;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.gamebox.service.analytics.GameBiReportRegister;
import com.huawei.gamebox.service.analytics.MiniGameAnalyticsGrsProcessor;
import com.huawei.gamebox.service.grs.MiniGameGrsProcessor;
import com.huawei.gamebox.service.webview.MiniGameWebViewConfig;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.quickcard.cardmanager.CardServerConfig;
import com.huawei.appgallery.agreement.data.api.IAgreementData;
import com.tortetia.litegames.AgreementStatus;
import com.tortetia.litegames.AppInitializer;
import com.tortetia.litegames.AppInitializer2;
import com.tortetia.litegames.AsyncRunner;
import com.tortetia.litegames.CardRegistry2;
import com.tortetia.litegames.CardRegistry5;
import com.tortetia.litegames.CommentRouter;
import com.tortetia.litegames.DelegateHolder2;
import com.tortetia.litegames.DeviceTssManager;
import com.tortetia.litegames.DeviceUtil;
import com.tortetia.litegames.ExternalActionConfig;
import com.tortetia.litegames.FlavorsConfig;
import com.tortetia.litegames.FlexLayoutManager;
import com.tortetia.litegames.HiSpaceConfig;
import com.tortetia.litegames.HwAdsInitializer;
import com.tortetia.litegames.InterrupterFactory;
import com.tortetia.litegames.LiteGamesAccountObserver;
import com.tortetia.litegames.LiteGamesPrivacyJs;
import com.tortetia.litegames.JsInterfaceFactory;
import com.tortetia.litegames.LiteGamesApi;
import com.tortetia.litegames.LiteGamesApiImpl;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.LogoutServiceImpl;
import com.tortetia.litegames.MiniGameProtocolPolicy;
import com.tortetia.litegames.ModuleInitializer3;
import com.tortetia.litegames.ModuleLoader3;
import com.tortetia.litegames.NetworkConfigChecker;
import com.tortetia.litegames.ObjectFactory;
import com.tortetia.litegames.DefaultHomeCountry;
import com.tortetia.litegames.HomeCountryApi;
import com.tortetia.litegames.RedDotFilterRegistry;
import com.tortetia.litegames.ResultCallbackHolder;
import com.tortetia.litegames.ServerRequestRegistry;
import com.tortetia.litegames.ServerUrlManager;
import com.huawei.gamebox.service.configs.server.ServerUrl;
import com.huawei.gamebox.service.configs.server.ProtocolHelperInfo;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolHelperRegister;
import com.tortetia.litegames.ServiceInitializer;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.ServiceStubWrapper;
import com.tortetia.litegames.SharedConfigManager;
import com.tortetia.litegames.StorageInitializer;
import com.tortetia.litegames.WebViewInitializer;
import com.tortetia.litegames.CrashHandler;
import com.tortetia.litegames.ApkManager;
import com.tortetia.litegames.GameServiceManager;
import com.tortetia.litegames.HttpsSettingInitializer;
import com.tortetia.litegames.LoginResultLogger;

/**
 * Base initialization of the GameBox.
 * <p>
 * It includes the general flow and interfaces of GameBox initialization.
 */
public class ApplicationService implements ResultCallbackHolder.Callback2 {

    /**
     * {@link AppInitializer2} for gameBox.
     */
    private AppInitializer2 gameLifecycle = null;

    /**
     * Creates a new ApplicationService.
     */
    public ApplicationService() {
        StorageInitializer.init();
    }

    private void postInit() {
        Runnable runnable = new PostInitTask();
        AsyncRunner.runConcurrently(runnable);
    }

    private void initDataServices() {
        TrialDeviceIdConfig.reset();
        int applicationServiceMode = 2;
        SettingDB.getInstance().setApplicationServiceMode(applicationServiceMode);
        IAgreementData agreementData = ModuleLoader3.loadModule("AgreementData", IAgreementData.class);
        agreementData.setTrialState(0);
        FlexLayoutManager.getInstance().init();
    }

    private void initAll(Context context) {
        gameLifecycle.initializeApp();
        GameServiceManager.registerPolicy(MiniGameProtocolPolicy.class);
        ContentRestrictProvider.setInstance(new MiniGameContentRestrictProvider());
        AppRestrictionsManager.setImplClass(GameRestrictionsManager.class);
        JsInterfaceFactory.setJsClass(LiteGamesPrivacyJs.class);
        new SharedConfigManager.ConfigBuilder()
                .withValue(FlavorsConfig.getSalt())
                .apply()
                .init();
        ComponentRepository componentRepository = ComponentRepository.getRepository();
        componentRepository.lookup("DetailService");
        InterfaceBusManager.registerMethod(LiteGamesApi.class, new LiteGamesApiImpl());
        InterfaceBusManager.registerMethod(HomeCountryApi.class, new DefaultHomeCountry());
        AppInitializer.getInstance().init5();
        RedDotFilterRegistry.registerRedDotFilters(new ObjectFactory());
        CardRegistry2.init();
        CardRegistry5.init();
        SettingCardRegistry.initialize();
        MiniGameWebViewConfig.init();
        initAnalytics(context);
        FlavorsConfig.initialize();
        CommentRouter.registerRoutes();
        ComponentRepository.getRepository().lookup("AppComment");
        ServiceStubWrapper.registerService("IServiceStub", LogoutServiceImpl.class);
        ModuleInitializer3.initModules();
        ServiceInitializer.init();
        GameBoxIconRegister.init();
        String appName = context.getResources().getString(R.string.app_name);
        ShareConfig.getInstance().setAppName(appName);
        ApkManager.enableComponents();
        InterrupterFactory.register("rootcheck.interrupter", RootInterrupter.class);
        InterrupterFactory.register("permission.interrupter", PermissionInterrupter.class);
        TabRegistry.register("customColumn.personcenter.v2", "personal_fragment");
        registerCallback();
        initOptional();
        AccountInitializer.initAccountKit(context);
        LiteGamesAccountObserver.init();
        IAccountManager accountManager = ModuleLoader3.loadModule("Account", IAccountManager.class);
        accountManager.getLoginResult().subscribe(new LoginResultLogger());
        PersonalModuleImpl.init();
    }

    private void initAnalytics(Context context) {
        Runnable runnable = new InitAnalyticsRunnable(context);
        AsyncRunner.runConcurrently(runnable);
    }

    private void initOptional() {
    }

    private void registerCallback() {
        ResultCallbackHolder.setCallback(this);
    }

    /**
     * Sets the code and prefix of GameBox.
     */
    private void initGameConfig() {
        HiSpaceConfig.setCode(54);
        HiSpaceConfig.setPrefix("MiniGames");
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            initDataServices();
            postInit();
        }
    }

    /**
     * GameBox initialization.
     *
     * @param context {@link Context}
     */
    public void init(Context context) {
        BaseRequestBean.setApsid_(System.currentTimeMillis());
        CardServerConfig.setNetworkAccess(false);
        gameLifecycle = new AppInitializer2(StoreApplication.getInstance());
        AppInitializer2.registerServices();
        DeviceUtil.initDeviceInfo(context);
        initGameConfig();
        ExternalActionConfig.registerActions();
        ServerUrlManager.getInstance().init(context);
        ServerUrl.getInstance().init(context);
        ProtocolHelperRegister.getInstance().register(ProtocolHelperInfo.class);
        MiniGameGrsProcessor grsProcessor = new MiniGameGrsProcessor(context);
        DelegateHolder2.setDelegate(grsProcessor);
        GrsRegister.setProcesser(grsProcessor);
        ServerRequestHandlerRegistry.registerHandler(
                54, new MiniGameGrsProcessor(context));
        HttpsSettingInitializer.configure(FlavorsConfig.getHttpsSetting());
        NetworkClientManager.setConfigChecker(new NetworkConfigChecker());
        ServerRequestRegistry.registerRequestTypes();
        WebViewInitializer.initialize();
        CrashHandler.getInstance().init(context, FlavorsConfig.isEnabled());
    }

    public void onConfigurationChanged(@NonNull Configuration configuration) {
        if (gameLifecycle != null) {
            gameLifecycle.onConfigurationChanged(configuration);
        }
        Intent intent = new Intent("com.tortetia.litegames.CHANGE_AGE_MODE");
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
    }

    public void onCreate(Context context) {
        initAll(context);
    }

    public void onTerminate(Context context) {
        gameLifecycle.shutdownApp();
    }

    private static class InitAnalyticsRunnable implements Runnable {
        private final Context context;

        public InitAnalyticsRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            AnalyticsManager.setStrategy(new AnalyticsStrategy(new AnalyticsCallback()));
            AgreementStatus agreementStatus = InterfaceBusManager.callMethod(AgreementStatus.class);
            if (agreementStatus.isAgreeProtocol()) {
                AnalyticsManager.applyStrategy(new MiniGameAnalyticsGrsProcessor(context));
            }
            GameBiReportRegister.register();
        }
    }

    private static class PostInitTask implements Runnable {
        @Override
        public void run() {
            DeviceTssManager.getInstance()
                    .startDeviceTss(ApplicationWrapper.getInstance().getContext());
            FlexibleCardApp.init(ApplicationWrapper.getInstance().getContext());
            HwAdsInitializer.initHwAds();
            AnalyticsManager.applyStrategy(new MiniGameAnalyticsGrsProcessor(StoreApplication.getInstance()));
        }
    }

    private static class AnalyticsCallback implements AnalyticsStrategy.InitCallback {
        @Override
        public void onInitialized() {
            FlavorsConfig.reset();
        }
    }
}

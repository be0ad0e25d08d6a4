/*
 * Wires up the app's services, registries and login handling at startup in two steps.
 * init(context) records a time-based apsid, builds the ConfigHelper, sets the service type and
 * prefix and runs early and late module setup; initAll(context) then starts the ConfigHelper and
 * registers services, components, interrupters, views and login types in a fixed order. init must
 * run first, because initServices and onStop call configHelper, which only init creates. The
 * instance also listens for login state and, on login, dispatches a ContextTask for the
 * application.
 */
package com.huawei.gamebox.service.init;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.uikit.FragmentRegistry;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.share.api.ShareConfig;
import com.huawei.appmarket.framework.app.StoreApplication;
import com.huawei.appmarket.sdk.foundation.http.SafeHttpsSetting;
import com.huawei.appmarket.service.export.check.RootInterrupter;
import com.huawei.appmarket.support.account.HwAccountReceiver;
import com.huawei.appmarket.support.emui.permission.PermissionInterrupter;
import com.huawei.gamebox.AccountEventTask;
import com.huawei.gamebox.AccountStateHandler;
import com.huawei.gamebox.ApkManager;
import com.huawei.gamebox.AppContextInitializer;
import com.huawei.gamebox.AutoLoginHandler;
import com.huawei.gamebox.CardRegistry2;
import com.huawei.gamebox.ComponentInitializer;
import com.huawei.gamebox.ComponentRegistry;
import com.huawei.gamebox.ConfigHelper;
import com.huawei.gamebox.ContextBoundProvider;
import com.huawei.gamebox.ContextInitTask;
import com.huawei.gamebox.ContextTask;
import com.huawei.gamebox.CrashHandler2;
import com.huawei.gamebox.DefaultDelegate;
import com.huawei.gamebox.DefaultProtocolPolicy;
import com.huawei.gamebox.DelegateRegistry;
import com.huawei.gamebox.DesktopAutoLoginHandler;
import com.huawei.gamebox.DeviceUtil;
import com.huawei.gamebox.EarlyModuleInit;
import com.huawei.gamebox.InitConfig;
import com.huawei.gamebox.InitOptions;
import com.huawei.gamebox.LateModuleInit;
import com.huawei.gamebox.LoginStateNotifier;
import com.huawei.gamebox.LoginTypeRegistry;
import com.huawei.gamebox.ManualLoginHandler;
import com.huawei.gamebox.ModuleInitializer;
import com.huawei.gamebox.ModuleManager;
import com.huawei.gamebox.NetworkUtils2;
import com.huawei.gamebox.ProtocolPolicyImpl;
import com.huawei.gamebox.ProtocolStatusReporter;
import com.huawei.gamebox.ProviderRegistry;
import com.huawei.gamebox.RegisteredService;
import com.huawei.gamebox.RegisteredServiceImpl;
import com.huawei.gamebox.SafeHttpsHelper;
import com.huawei.gamebox.ServiceInitializer;
import com.huawei.gamebox.ServiceRegistry;
import com.huawei.gamebox.StErrorRetryHandler;
import com.huawei.gamebox.StubRegistry;
import com.huawei.gamebox.TaskDispatcher;
import com.huawei.gamebox.ViewInitializer;
import com.huawei.gamebox.WebViewSettings;
import com.huawei.hms.pay.R;

public class AppInitializer implements LoginStateNotifier.Listener {
    private static final String MINI_GAMES_PREFIX = "MiniGames_";
    /**
     * Null until init runs; only onConfigurationChanged checks for null.
     */
    private ConfigHelper configHelper;

    public AppInitializer() {
        InitConfig.init();
    }

    /**
     * Always returns null, so any caller must cope with a null setting.
     */
    public static SafeHttpsSetting getHttpsSetting() {
        return null;
    }

    private void registerAccountReceiver() {
        ApkManager.registerComponent(HwAccountReceiver.class);
    }

    private void noop() {

    }

    /**
     * Registers this object so onLoginStateChanged is called on login changes.
     */
    private void registerInitCallback() {
        LoginStateNotifier.register(this);
    }

    /**
     * Needs init to have run, since the first step starts configHelper.
     */
    private void initServices(Context context) {
        configHelper.start();
        DefaultProtocolPolicy.setPolicyClass(ProtocolPolicyImpl.class);
        new InitOptions.Builder()
            .setConfig(WebViewSettings.getConfig())
            .build()
            .apply();
        ModuleManager.getInstance().lookup("DetailService");
        ComponentRegistry.register(RegisteredService.class, new RegisteredServiceImpl());
        ModuleInitializer.getInstance().init();
        DelegateRegistry.setDelegate(new DefaultDelegate());
        ViewInitializer.init();
        CardRegistry2.init();
        com.huawei.gamebox.service.webview.WebViewRegistrar.registerAgents();
        registerEventHandlers(context);
        WebViewSettings.initialize();
        StubRegistry.register("IServiceStub", AccountStateHandler.class);
        registerAccountReceiver();
        ServiceInitializer.init();
        ComponentInitializer.init();
        IconRegistry.registerIcons();
        // The share app name is read from the app_name string resource through this context, so it
        // follows the context's resource configuration.
        ShareConfig.getInstance().setAppName(context.getResources().getString(R.string.app_name));
        ApkManager.enableComponents();
        ServiceRegistry.register("rootcheck.interrupter", RootInterrupter.class);
        ServiceRegistry.register("permission.interrupter", PermissionInterrupter.class);
        FragmentRegistry.register("customColumn.personcenter.v2", "personal_fragment");
        // The login listener is registered only after the services above, and login types are
        // registered last.
        registerInitCallback();
        noop();
        ProtocolStatusReporter.register(context);
        ContextInitTask.run(context);
        registerLoginTypes();
    }

    /**
     * Runs in init before AppContextInitializer.init, so the service type and the "MiniGames_"
     * prefix are already set when it and the later steps run.
     */
    private void initGameSettings() {
        NetworkUtils2.setServiceType(54);
        NetworkUtils2.setPrefix(MINI_GAMES_PREFIX);
    }

    /**
     * Both tasks go to TaskDispatcher; the AccountEventListener refreshes WebViewSettings on each
     * account event.
     */
    private void registerEventHandlers(Context context) {
        TaskDispatcher.dispatch(new AccountEventTask(new AccountEventListener()));
        TaskDispatcher.dispatch(new ContextTask(context));
    }

    /**
     * Maps four string keys to their login handlers in LoginTypeRegistry.
     */
    private void registerLoginTypes() {
        LoginTypeRegistry.register("manual", new ManualLoginHandler());
        LoginTypeRegistry.register("auto_login", new AutoLoginHandler());
        LoginTypeRegistry.register("st_error_retry", new StErrorRetryHandler());
        LoginTypeRegistry.register("auto_login_from_desktop", new DesktopAutoLoginHandler());
    }

    public void init(Context context) {
        // The apsid is the current time in milliseconds, taken once per init call.
        BaseRequestBean.setApsid(System.currentTimeMillis());
        // Built from the StoreApplication instance, not from the context argument.
        configHelper = new ConfigHelper(StoreApplication.getInstance());
        DeviceUtil.init(context);
        initGameSettings();
        AppContextInitializer.getInstance().init(context);
        ProviderRegistry.setProvider(new ContextBoundProvider(context));
        SafeHttpsHelper.registerSafeHttpsSetting(WebViewSettings.getSafeHttpsSetting());
        EarlyModuleInit.init();
        LateModuleInit.init();
        // Crash handling is set up last, after every other step of init.
        CrashHandler2.getInstance().init(context, WebViewSettings.getReportConfig());
    }

    public void onConfigurationChanged(@NonNull Configuration configuration) {
        if (configHelper != null) {
            configHelper.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLoggedIn) {
        // Only a login triggers work; a logout (false) does nothing.
        if (isLoggedIn) {
            TaskDispatcher.dispatch(new ContextTask(StoreApplication.getInstance()));
        }
    }

    public void initAll(Context context) {
        initServices(context);
    }

    public void onStop(Context context) {
        // Throws NullPointerException if init was never called, since configHelper is still null.
        configHelper.stop();
    }

    /**
     * Static nested class, so it holds no reference to the AppInitializer.
     */
    private static class AccountEventListener implements AccountEventTask.Callback {
        @Override
        public void onAccountEvent() {
            WebViewSettings.refresh();
        }
    }
}

package com.huawei.appmarket.framework.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.internal.servicetype.IServiceType;
import com.huawei.appgallery.internal.servicetype.ServiceTypeImpl;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.app.IPackageNameProvider;
import com.huawei.appmarket.support.app.StorePackageNameProvider;
import com.huawei.fastapp.application.HbsFastAppApplication;
import com.huawei.gamebox.service.init.ApplicationService;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.litegames.LiteGamesMainActivity;
import com.tortetia.litegames.ModuleRegistryImpl;
import com.tortetia.litegames.QuickAppEngineAgent;
import com.tortetia.litegames.YouthModeManager;

/**
 * The program's Application. It keeps the process-wide instance, registers the modules, starts the
 * GameBox base initialization ({@link ApplicationService}) and the quick app engine, and hands the
 * configuration and terminate callbacks on to them.
 */
public class StoreApplication extends HbsFastAppApplication {
    private static StoreApplication instance;

    /**
     * Set by onConfigurationChanged and cleared by the main page when it is destroyed, so a page
     * destroyed for a configuration change can tell itself apart from one that is closed.
     */
    private boolean configurationChanged = false;

    private ApplicationService applicationService;

    public static StoreApplication getInstance() {
        return instance;
    }

    public boolean isConfigurationChanged() {
        return configurationChanged;
    }

    public void setConfigurationChanged(boolean configurationChanged) {
        this.configurationChanged = configurationChanged;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Content providers are created before onCreate, and some read this context when their
        // class loads (MiniGameCommentProvider's authority).
        ApplicationWrapper.init(this);
        // The quick-app engine's host is this app. The providers' authorities and ProcessUtils'
        // launcher process names are made from it when their classes load.
        QuickAppEngineAgent.setCountry(getPackageName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Isolated (sandbox) processes get no services.
        if (QuickAppEngineAgent.isIsolatedProcess()) {
            return;
        }
        InterfaceBusManager.registerMethod(IPackageNameProvider.class, new StorePackageNameProvider());
        InterfaceBusManager.registerMethod(IServiceType.class, new ServiceTypeImpl());
        new ModuleRegistryImpl().register(ComponentRepository.getRepository());
        ActivityLifecycleManager.getInstance().init(this);
        StoreUserBirthObserver.register();
        YouthModeManager.getInstance().registerObservers(this);
        applicationService = new ApplicationService();
        applicationService.init(this);
        applicationService.onCreate(this);
        // The host info must be set before init, which compares it with the process name.
        QuickAppEngineAgent.initDeviceInfo(this);
        QuickAppEngineAgent.configureProcessCount(this);
        QuickAppEngineAgent.setDownloadCallback();
        QuickAppEngineAgent.init(this, new Intent(this, LiteGamesMainActivity.class));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configurationChanged = true;
        if (applicationService != null) {
            applicationService.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        if (applicationService != null) {
            applicationService.onTerminate(this);
        }
        ActivityLifecycleManager.getInstance().release();
        super.onTerminate();
    }
}

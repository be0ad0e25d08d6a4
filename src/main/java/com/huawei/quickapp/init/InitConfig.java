/*
 * Holds the collaborators the host supplies, such as menu, agreement, lifecycle listeners, log
 * adapter, share URLs, hooks, BI reporting and routing, which the rest of the program reads
 * through getters. The nested Builder creates one InitConfig up front, and each setter writes
 * straight into it and returns the builder for chaining. build() hands back that same object, not
 * a copy. Anything left unset reads as null, with two exceptions: getBiSettings lazily supplies a
 * DefaultBiSettings, and displayUnionMenu starts as true.
 */
package com.huawei.quickapp.init;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.fastapp.agreement.IAgreement;
import com.huawei.fastapp.agreement.IProtocolChecker;
import com.huawei.fastapp.app.bi.DefaultBiSettings;
import com.huawei.fastapp.app.bi.IBiReport;
import com.huawei.fastapp.app.graderestriction.IGradeRestrictHook;
import com.huawei.fastapp.app.menu.IMenu;
import com.huawei.fastapp.app.shortcut.IHostShortcutHook;
import com.huawei.fastapp.car.IViewBuilder;
import com.huawei.fastapp.log.api.ILogAdapter;
import com.huawei.quickapp.hooks.IPlatformVersionHook;
import com.huawei.quickapp.pubsub.IRegisterFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * init config
 *
 */
public class InitConfig {
    /**
     * Each field below is written by its matching Builder setter and read through its getter.
     */
    private IMenu menu;
    private IAgreement agreementUtil;
    private IAppLifecycle mAppLifeCycleListener;
    private IActivityLifecycle mActivityLifecycleListener;
    /**
     * Created in the Builder constructor, so a config made with new InitConfig() has this null.
     */
    private Map<String, IRegisterFunction<Activity>> mConsumeItems;
    /**
     * Starts true, so the union menu shows unless setDisplayUnionMenu(false) is called.
     */
    private boolean displayUnionMenu = true;
    private ILogAdapter adapter;
    private IShareUrl mShareUrl;

    private IGradeRestrictHook gradeRestrictHook;
    private IViewBuilder viewBuilder;

    private String appDetailDeepLink;

    private IBiReport biReport;

    private IProtocolChecker protocolSDKChecker;

    private IHostShortcutHook hostShortcutHook;

    /**
     * Null until setBiSetting is called or getBiSettings first fills it.
     */
    private IBiReport.IBiSettings biSettings;

    private IPlatformVersionHook platformVersionHook;

    private IManagerRouter managerRouter;

    /**
     * The getters return the stored reference as-is, null if never set; getBiSettings is the only
     * one that substitutes a default.
     */
    public IActivityLifecycle getActivityLifecycleListener() {
        return mActivityLifecycleListener;
    }

    public IAgreement getAgreementUtil() {
        return agreementUtil;
    }

    public String getAppDetailDeepLink() {
        return appDetailDeepLink;
    }

    public IAppLifecycle getAppLifeCycleListener() {
        return mAppLifeCycleListener;
    }

    public IBiReport getBiReport() {
        return biReport;
    }

    /**
     * On the first call with nothing set, this creates a DefaultBiSettings and caches it, so later
     * calls return that same instance and callers never receive null.
     */
    public IBiReport.IBiSettings getBiSettings() {
        if (null == biSettings) {
            biSettings = new DefaultBiSettings();
        }
        return biSettings;
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect this config.
     */
    public Map<String, IRegisterFunction<Activity>> getConsumerItem() {
        return mConsumeItems;
    }

    public boolean isDisplayUnionMenu() {
        return displayUnionMenu;
    }

    public IGradeRestrictHook getGradeRestrictHook() {
        return gradeRestrictHook;
    }

    public IHostShortcutHook getHostShortcutHook() {
        return hostShortcutHook;
    }

    public ILogAdapter getLogAdapter() {
        return adapter;
    }

    public IManagerRouter getManagerRouter() {
        return managerRouter;
    }

    public IMenu getMenu() {
        return menu;
    }

    public IPlatformVersionHook getPlatformVersionHook() {
        return platformVersionHook;
    }

    public IProtocolChecker getProtocolSDKChecker() {
        return protocolSDKChecker;
    }

    public IShareUrl getShareUrl() {
        return mShareUrl;
    }

    public IViewBuilder getViewBuilder() {
        return viewBuilder;
    }

    /**
     * Each Builder owns exactly one InitConfig. Because setters mutate it in place, calling a
     * setter after build() still changes the config already returned.
     */
    public static class Builder {
        InitConfig initConfig = new InitConfig();

        public Builder() {
            // Creating the map here lets addConsumeItem put entries without a null check.
            initConfig.mConsumeItems = new HashMap<>();
        }

        /**
         * Uses HashMap.put, so a second call with the same consumeItem replaces the earlier
         * function.
         */
        public Builder addConsumeItem(String consumeItem, @NonNull IRegisterFunction<Activity> func) {
            initConfig.mConsumeItems.put(consumeItem, func);
            return this;
        }

        /**
         * Every call returns the same instance, so two build() calls on one Builder yield one
         * shared object.
         */
        public InitConfig build() {
            return initConfig;
        }

        /**
         * setActivityLifecycleListener
         *
         * @param lifecycle IActivityLifecycle
         * @return Builder
         */
        public Builder setActivityLifecycleListener(IActivityLifecycle lifecycle) {
            // Replaces any earlier listener; only one is held.
            this.initConfig.mActivityLifecycleListener = lifecycle;
            return this;
        }

        /**
         * set Agreement
         *
         * @param agreement IAgreement
         * @return Builder
         */
        public Builder setAgreementImpl(IAgreement agreement) {
            this.initConfig.agreementUtil = agreement;
            return this;
        }

        public Builder setAppDetailDeepLink(@NonNull String deepLink) {
            this.initConfig.appDetailDeepLink = deepLink;
            return this;
        }

        /**
         * setAppLifecycleListener
         *
         * @param lifecycle IAppLifecycle
         * @return Builder
         */
        public Builder setAppLifecycleListener(IAppLifecycle lifecycle) {
            this.initConfig.mAppLifeCycleListener = lifecycle;
            return this;
        }

        public Builder setBiReport(IBiReport biReport) {
            this.initConfig.biReport = biReport;
            return this;
        }

        /**
         * Passing null here just lets getBiSettings fall back to DefaultBiSettings.
         */
        public Builder setBiSetting(IBiReport.IBiSettings biSettings) {
            this.initConfig.biSettings = biSettings;
            return this;
        }

        public Builder setDisplayUnionMenu(boolean e) {
            this.initConfig.displayUnionMenu = e;
            return this;
        }

        public Builder setGradeRestrictHook(IGradeRestrictHook hook) {
            initConfig.gradeRestrictHook = hook;
            return this;
        }

        public Builder setHostShortcutHook(IHostShortcutHook hook) {
            this.initConfig.hostShortcutHook = hook;
            return this;
        }

        /**
         * setLogAdapter
         *
         * @param adapter ILogAdapter
         * @return Builder
         */
        public Builder setLogAdapter(@NonNull ILogAdapter adapter) {
            // @NonNull is an annotation only and is not checked at runtime.
            this.initConfig.adapter = adapter;
            return this;
        }

        public Builder setManagerRouter(IManagerRouter router) {
            this.initConfig.managerRouter = router;
            return this;
        }

        public Builder setMenu(IMenu menu) {
            this.initConfig.menu = menu;
            return this;
        }

        public Builder setPlatformVersionHook(IPlatformVersionHook hook) {
            this.initConfig.platformVersionHook = hook;
            return this;
        }

        /**
         * set protocol implement object
         *
         * @param protocolChecker IProtocolChecker
         * @return Builder
         */
        public Builder setProtocolImpl(IProtocolChecker protocolChecker) {
            this.initConfig.protocolSDKChecker = protocolChecker;
            return this;
        }

        /**
         * setShareUrl
         *
         * @param shareUrl IShareUrl
         * @return Builder
         */
        public Builder setShareUrl(IShareUrl shareUrl) {
            this.initConfig.mShareUrl = shareUrl;
            return this;
        }

        public Builder setViewBuilder(IViewBuilder builder) {
            this.initConfig.viewBuilder = builder;
            return this;
        }
    }
}

/*
 * Collects the hooks, providers and settings a host hands to the quick app engine, which reads
 * them back through plain getters. The nested Builder2 creates one config up front with an empty
 * event consumer map. Each setter writes into that config and returns the builder for chaining,
 * and build returns the same instance rather than a copy. Three builder setters write to
 * process-wide singletons instead of the config, and getAgreement2 reads the agreement back from
 * its singleton.
 */
package com.huawei.quickapp.init;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.bi.DefaultBiSettings;
import com.huawei.fastapp.app.bi.IBiReport;
import com.huawei.fastapp.app.menu.ExtraMenuProvider;
import com.huawei.fastapp.app.menu.MenuHost;
import com.huawei.fastapp.app.shortcut.IHostShortcutHook;
import com.huawei.fastapp.log.api.ILogAdapter;
import com.huawei.quickapp.hooks.IDfxStoreApiHook;
import com.huawei.quickapp.hooks.IPlatformVersionHook;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickapp.ipcapi.BiReportManager;
import com.huawei.quickapp.ipcapi.MenuStateManager;
import com.huawei.quickapp.ipcapi.hooks.IAgreementParamBase;
import com.huawei.quickapp.ipcapi.hooks.IMenu;
import com.huawei.quickapp.pubsub.EventConsumer;
import com.huawei.quickgame.api.init.subscribe.IPushMsgSubscription;
import com.tortetia.litegames.AppDetailDialog;
import com.tortetia.litegames.ConditionCheck;
import com.tortetia.litegames.HuaweiAccountProvider;
import com.tortetia.litegames.PrivacyPolicyGate;
import com.tortetia.litegames.CardViewFactory;
import com.tortetia.litegames.TokenRefreshHook;
import com.huawei.fastapp.app.graderestriction.IGradeRestrictHook;

import java.util.HashMap;
import java.util.Map;

/**
 * Setters for agreement, BI report and menu write to process-wide singletons instead
 * of this object. Those values take effect as soon as the setter runs, whether or not build() is
 * called.
 */
public class QuickAppConfig {
    private Map<String, EventConsumer<Activity>> eventConsumers;

    private ILogAdapter logAdapter;

    private ActivityLifecycleObserver activityDelegate;

    private ContextDelegate contextDelegate;

    private IBiReport.IBiSettings biReportCallback;

    private String appPackage;

    private IHostShortcutHook shortcutManager;

    private AppDetailDialog sessionManager;

    private IPlatformVersionHook platformVersionHook;

    private IDfxStoreApiHook dfxStoreHook;

    private IGradeRestrictHook hostBridge;

    private int launchMode = 0;

    private boolean firstLaunch = true;

    private PrivacyPolicyGate resourceLoader;

    private UrlResolver urlResolver;

    private HuaweiAccountProvider dataProvider;

    private MenuHost menuManager;

    private ConditionCheck eventBus;

    private ExtraMenuProvider extraMenuProvider;

    private CardViewFactory cardViewFactory;

    private TokenRefreshHook tokenRefreshHook;

    private String detailDeepLink;

    private String appDetailUri;

    private IntentFactory detailIntentProvider;

    private IPushMsgSubscription pushMsgSubscription;

    /**
     * Leaves every field at its default, including a null event consumer map; only Builder2
     * supplies an empty map.
     */
    public QuickAppConfig() {
    }

    public HuaweiAccountProvider getDataProvider() {
        return dataProvider;
    }

    public ActivityLifecycleObserver getActivityDelegate() {
        return activityDelegate;
    }

    /**
     * Reads from the AgreementStateManager singleton rather than from this object, so it returns
     * whatever value was last stored there, such as by Builder2.setAgreement.
     */
    public IAgreementParamBase getAgreement2() {
        return AgreementStateManager.getInstance().getAgreementParamBase();
    }

    public String getAppPackage() {
        return appPackage;
    }

    public ContextDelegate getContextDelegate() {
        return contextDelegate;
    }

    @NonNull
    public IBiReport.IBiSettings getBiReportCallback() {
        // Creates the default lazily on first read and caches it in the field. Later reads
        // therefore return the same DefaultBiSettings instance, and a config built with
        // setBiReportCallback(null) also falls back to it.
        if (biReportCallback == null) {
            biReportCallback = new DefaultBiSettings();
        }
        return biReportCallback;
    }

    /**
     * Returns the live map rather than a copy, so changes a caller makes show up in this config.
     */
    public Map<String, EventConsumer<Activity>> getEventConsumers() {
        return eventConsumers;
    }

    public IDfxStoreApiHook getDfxStoreHook() {
        return dfxStoreHook;
    }

    public AppDetailDialog getSessionManager() {
        return sessionManager;
    }

    public IHostShortcutHook getShortcutManager() {
        return shortcutManager;
    }

    public ILogAdapter getLogAdapter() {
        return logAdapter;
    }

    public IPlatformVersionHook getPlatformVersionHook() {
        return platformVersionHook;
    }

    public IGradeRestrictHook getHostBridge() {
        return hostBridge;
    }

    public PrivacyPolicyGate getResourceLoader() {
        return resourceLoader;
    }

    public UrlResolver getUrlResolver() {
        return urlResolver;
    }

    public MenuHost getMenuManager() {
        return menuManager;
    }

    public ConditionCheck getEventBus() {
        return eventBus;
    }

    /**
     * Returns 0 unless Builder2.setMode stored another value.
     */
    public int getLaunchMode() {
        return launchMode;
    }

    public ExtraMenuProvider getExtraMenuProvider() {
        return extraMenuProvider;
    }

    public CardViewFactory getCardViewFactory() {
        return cardViewFactory;
    }

    public TokenRefreshHook getTokenRefreshHook() {
        return tokenRefreshHook;
    }

    /**
     * Deep link of the host's detail page for an rpk, or null when the host has none.
     */
    public String getDetailDeepLink() {
        return detailDeepLink;
    }

    public String getAppDetailUri() {
        return appDetailUri;
    }

    /**
     * Builds the host's detail-page Intent for an installed item, or null when the host gives none.
     */
    public IntentFactory getDetailIntentProvider() {
        return detailIntentProvider;
    }

    /**
     * The host's push message subscription service, or null when the host gives none.
     */
    public IPushMsgSubscription getPushMsgSubscription() {
        return pushMsgSubscription;
    }

    /**
     * Fluent builder that changes one QuickAppConfig created in its constructor. It does no
     * validation, so any setter may store null.
     */
    public static class Builder2 {
        QuickAppConfig config;

        public Builder2() {
            config = new QuickAppConfig();
            // Creating the map here means configs made by the builder never hold a null consumer
            // map, unlike those made with the public constructor.
            config.eventConsumers = new HashMap<>();
        }

        public Builder2 addPubsubHandler(String module, @NonNull EventConsumer<Activity> channel) {
            // HashMap.put replaces any consumer already stored for the same module and accepts a
            // null module key. The @NonNull on channel is only an annotation and is not checked
            // here.
            this.config.eventConsumers.put(module, channel);
            return this;
        }

        /**
         * Returns the builder's own config. Calling build twice yields the same object, and any
         * setter called afterwards still changes the config already handed out.
         */
        public QuickAppConfig build() {
            return this.config;
        }

        public Builder2 setActivityDelegate(ActivityLifecycleObserver handler) {
            this.config.activityDelegate = handler;
            return this;
        }

        public Builder2 setDataProvider(HuaweiAccountProvider provider) {
            this.config.dataProvider = provider;
            return this;
        }

        public Builder2 setAgreement(IAgreementParamBase agreement) {
            // Nothing is stored on this config; getAgreement2 reads this value back from the
            // singleton.
            AgreementStateManager.getInstance().setAgreementParamBase(agreement);
            return this;
        }

        public Builder2 setContextDelegate(ContextDelegate handler) {
            this.config.contextDelegate = handler;
            return this;
        }

        /**
         * Like setMenu2, this goes to a shared singleton rather than to this config.
         */
        public Builder2 setBiReporter(IBiReport report) {
            // The reporter goes to BiReportManager, while setBiReportCallback below stores
            // settings on this config; the two are set independently.
            BiReportManager.getInstance().setBiReportHook(report);
            return this;
        }

        public Builder2 setBiReportCallback(IBiReport.IBiSettings setting) {
            // Passing null here leaves getBiReportCallback to substitute a DefaultBiSettings on
            // its next read.
            this.config.biReportCallback = setting;
            return this;
        }

        public Builder2 setEventBus(ConditionCheck check) {
            this.config.eventBus = check;
            return this;
        }

        public Builder2 setDfxStoreHook(IDfxStoreApiHook hook) {
            this.config.dfxStoreHook = hook;
            return this;
        }

        public Builder2 setHostBridge(IGradeRestrictHook bridge) {
            this.config.hostBridge = bridge;
            return this;
        }

        public Builder2 setShortcutManager(IHostShortcutHook manager) {
            this.config.shortcutManager = manager;
            return this;
        }

        public Builder2 setSessionManager(AppDetailDialog manager) {
            this.config.sessionManager = manager;
            return this;
        }

        /**
         * getBiReportCallback is the only getter with a default. Every other getter returns null when
         * its setter was never called.
         */
        public Builder2 setLogAdapter(@NonNull ILogAdapter adapter) {
            // The @NonNull annotation is not enforced here, so a null adapter is stored as given.
            this.config.logAdapter = adapter;
            return this;
        }

        public Builder2 setMenu2(IMenu menu) {
            // Unlike setMenuManager, which fills this config's menuManager field, this stores the
            // menu on the MenuStateManager singleton, and the config offers no getter for it.
            MenuStateManager.getInstance().setMenu(menu);
            return this;
        }

        public Builder2 setMenuManager(MenuHost menu) {
            this.config.menuManager = menu;
            return this;
        }

        public Builder2 setPlatformVersionHook(IPlatformVersionHook hook) {
            this.config.platformVersionHook = hook;
            return this;
        }

        public Builder2 setMode(int mode) {
            // Any int is accepted without a range check and kept as launchMode.
            this.config.launchMode = mode;
            return this;
        }

        public Builder2 setResourceLoader(PrivacyPolicyGate loader) {
            this.config.resourceLoader = loader;
            return this;
        }

        public Builder2 setUrlResolver(UrlResolver resolver) {
            this.config.urlResolver = resolver;
            return this;
        }

        public Builder2 setExtraMenuProvider(ExtraMenuProvider provider) {
            this.config.extraMenuProvider = provider;
            return this;
        }

        public Builder2 setCardViewFactory(CardViewFactory factory) {
            this.config.cardViewFactory = factory;
            return this;
        }

        public Builder2 setTokenRefreshHook(TokenRefreshHook hook) {
            this.config.tokenRefreshHook = hook;
            return this;
        }

        public Builder2 setDetailDeepLink(String deepLink) {
            this.config.detailDeepLink = deepLink;
            return this;
        }

        public Builder2 setAppDetailUri(String uri) {
            this.config.appDetailUri = uri;
            return this;
        }

        public Builder2 setDetailIntentProvider(IntentFactory provider) {
            // Only the provider object is stored; the config never calls it, so an Intent is built
            // only when a reader of getDetailIntentProvider asks for one.
            this.config.detailIntentProvider = provider;
            return this;
        }

        public Builder2 setPushMsgSubscription(IPushMsgSubscription subscription) {
            this.config.pushMsgSubscription = subscription;
            return this;
        }

    }
}

package com.huawei.quickapp.init;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.shortcut.ShortcutHelper;
import com.huawei.fastapp.log.api.ILogAdapter;
import com.huawei.quickapp.hooks.IDfxStoreApiHook;
import com.huawei.quickapp.hooks.IPlatformVersionHook;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickapp.ipcapi.BiReportManager;
import com.huawei.quickapp.ipcapi.MenuStateManager;
import com.huawei.quickapp.ipcapi.RunModeManager;
import com.huawei.quickapp.ipcapi.hooks.IBiReport;
import com.huawei.quickapp.ipcapi.hooks.IChildModeHook;
import com.huawei.quickapp.ipcapi.hooks.IMenu;
import com.huawei.quickapp.pubsub.PubSubChannel;
import com.huawei.quickgame.bireport.api.DefaultBiSettings;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.NativeBridge;
import com.tortetia.litegames.PermissionHelper;
import com.tortetia.litegames.SandboxConfig;
import com.tortetia.litegames.SessionHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Setters for agreement, BI report, child mode and menu write to process-wide singletons instead
 * of this object. Those values take effect as soon as the setter runs, whether or not build() is
 * called.
 */
public class QuickAppConfig {
    /**
     * Keyed by module name. The Builder always creates this map, but the public constructor leaves
     * it null.
     */
    private Map<String, PubSubChannel<Activity>> pubSubChannels;

    private ILogAdapter logAdapter;

    private ActivityActionHandler activityActionHandler;

    private ContextActionHandler contextActionHandler;

    private IBiReport.IBiSettings biSettings;

    private String appPackage;

    private ShortcutHelper shortcutHelper;

    private SessionHelper sessionHelper;

    private IPlatformVersionHook platformVersionHook;

    private IDfxStoreApiHook dfxStoreApiHook;

    private NativeBridge nativeBridge;

    private int launchMode = 0;

    private boolean firstLaunch = true;

    private SandboxConfig sandboxConfig;

    private UrlTransformer urlResolver;

    private PermissionHelper permissionHelper;

    public QuickAppConfig() {
    }

    public PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    public ActivityActionHandler getActivityActionHandler() {
        return activityActionHandler;
    }

    /**
     * Reads the shared AgreementStateManager, so the result is the last agreement set by any
     * Builder, not one stored in this config.
     */
    public AgreementUtil getAgreement2() {
        return AgreementStateManager.getInstance().getAgreement();
    }

    public String getAppPackage() {
        return appPackage;
    }

    public ContextActionHandler getContextActionHandler() {
        return contextActionHandler;
    }

    @NonNull
    public IBiReport.IBiSettings getBiSettings() {
        // Falls back to DefaultBiSettings and caches it, so the @NonNull contract holds even when
        // no settings were given.
        if (biSettings == null) {
            biSettings = new DefaultBiSettings();
        }
        return biSettings;
    }

    public Map<String, PubSubChannel<Activity>> getPubSubChannels() {
        return pubSubChannels;
    }

    public IDfxStoreApiHook getDfxStoreApiHook() {
        return dfxStoreApiHook;
    }

    public SessionHelper getSessionHelper() {
        return sessionHelper;
    }

    public ShortcutHelper getShortcutHelper() {
        return shortcutHelper;
    }

    public ILogAdapter getLogAdapter() {
        return logAdapter;
    }

    public IPlatformVersionHook getPlatformVersionHook() {
        return platformVersionHook;
    }

    public NativeBridge getNativeBridge() {
        return nativeBridge;
    }

    public SandboxConfig getSandboxConfig() {
        return sandboxConfig;
    }

    public UrlTransformer getUrlResolver() {
        return urlResolver;
    }

    /**
     * build() returns the same instance every time, so setters called after build() still change
     * the config that was returned.
     */
    public static class Builder {
        QuickAppConfig config;

        public Builder() {
            config = new QuickAppConfig();
            config.pubSubChannels = new HashMap<>();
        }

        /**
         * A second channel registered under the same module name replaces the first.
         */
        public Builder addPubSubChannel(String module, @NonNull PubSubChannel<Activity> channel) {
            this.config.pubSubChannels.put(module, channel);
            return this;
        }

        public QuickAppConfig build() {
            return this.config;
        }

        public Builder setActivityActionHandler(ActivityActionHandler handler) {
            this.config.activityActionHandler = handler;
            return this;
        }

        /**
         * Takes effect immediately and globally, not on this config.
         */
        public Builder setAgreement(AgreementUtil agreement) {
            AgreementStateManager.getInstance().setAgreementUtil(agreement);
            return this;
        }

        public Builder setContextActionHandler(ContextActionHandler handler) {
            this.config.contextActionHandler = handler;
            return this;
        }

        /**
         * Like setAgreement, this goes to a shared singleton rather than to this config.
         */
        public Builder setBiReport(IBiReport report) {
            BiReportManager.getInstance().setBiReportHook(report);
            return this;
        }

        public Builder setBiSettings(IBiReport.IBiSettings setting) {
            this.config.biSettings = setting;
            return this;
        }

        /**
         * Sets the child mode hook on the RunModeManager singleton; getters on this config do not
         * expose it.
         */
        public Builder setChildModeHook2(IChildModeHook hook) {
            RunModeManager.getInstance().setChildModeHook(hook);
            return this;
        }

        public Builder setDfxStoreApiHook(IDfxStoreApiHook hook) {
            this.config.dfxStoreApiHook = hook;
            return this;
        }

        public Builder setNativeBridge(NativeBridge bridge) {
            this.config.nativeBridge = bridge;
            return this;
        }

        /**
         * getBiSettings is the only getter with a default. Every other getter returns null when
         * its setter was never called.
         */
        public Builder setLogAdapter(@NonNull ILogAdapter adapter) {
            this.config.logAdapter = adapter;
            return this;
        }

        public Builder setMenu2(IMenu menu) {
            MenuStateManager.getInstance().setMenu(menu);
            return this;
        }

        public Builder setPlatformVersionHook(IPlatformVersionHook hook) {
            this.config.platformVersionHook = hook;
            return this;
        }

        public Builder setLaunchMode(int mode) {
            this.config.launchMode = mode;
            return this;
        }

        public Builder setSandboxConfig(SandboxConfig sandbox) {
            this.config.sandboxConfig = sandbox;
            return this;
        }

        public Builder setUrlResolver(UrlTransformer resolver) {
            this.config.urlResolver = resolver;
            return this;
        }

    }
}

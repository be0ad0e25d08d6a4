/*
 * Holds the adapters and the version and identity strings that a host supplies to configure the
 * framework. A caller fills a Builder through chained setters and then calls build(). build()
 * creates a new InitConfig and copies every builder field into it, and the getters then return
 * those values. Any field the builder never received stays null, because nothing is checked or
 * given a default. After the build, only the run mode can still change, through setRunMode.
 */
package com.huawei.quickapp.framework;

import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.quickapp.framework.adapter.IApiRegistryAdapter;
import com.huawei.quickapp.framework.adapter.IDrawableLoader;
import com.huawei.quickapp.framework.adapter.IQADebugAdapter;
import com.huawei.quickapp.framework.adapter.IQAHttpAdapter;
import com.huawei.quickapp.framework.adapter.IQAImgLoaderAdapter;
import com.huawei.quickapp.framework.adapter.IQAJSExceptionAdapter;
import com.huawei.quickapp.framework.adapter.IQASoLoaderAdapter;
import com.huawei.quickapp.framework.adapter.IQAUserTrackAdapter;
import com.huawei.quickapp.framework.adapter.IServerConfigAdapter;
import com.huawei.quickapp.framework.adapter.URIAdapter;

public class InitConfig {
    /**
     * Each adapter field is written only by Builder.setAdapter and returned unchanged by its
     * getter. It is null when the matching builder setter was never called.
     */
    private IQAHttpAdapter httpAdapter;
    private IQAImgLoaderAdapter imgAdapter;
    private IDrawableLoader drawableLoader;
    private IQAUserTrackAdapter utAdapter;
    private IQASoLoaderAdapter soLoader;
    private IQADebugAdapter debugAdapter;
    private URIAdapter mURIAdapter;
    private IQAJSExceptionAdapter mJSExceptionAdapter;
    private IApiRegistryAdapter mApiRegistryAdapter;
    private IBiNormAdapter mBiNormAdapter;
    private IServerConfigAdapter mServerConfigAdapter;
    /**
     * The string settings are copied in build() after the adapters, exactly as given, so empty or
     * null strings pass through.
     */
    private String mJsFrameworkVersion;
    private String mSDKVersion;
    private String mDebugServerProxyClass;
    /**
     * The only field with a setter on the built object, so it can differ from the value the
     * builder held.
     */
    private String mRunMode;
    private String mHostPackageName;

    /**
     * Private, so an instance can be obtained only through the nested Builder. Java lets the
     * nested class call this constructor and write the private fields directly.
     */
    private InitConfig() {

    }

    public IQAHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public IQAImgLoaderAdapter getImgAdapter() {
        return imgAdapter;
    }

    public IDrawableLoader getDrawableLoader() {
        return drawableLoader;
    }

    public IQAUserTrackAdapter getUtAdapter() {
        return utAdapter;
    }

    /**
     * Returns the value the builder received through setSoLoader.
     */
    public IQASoLoaderAdapter getIQASoLoaderAdapter() {
        return soLoader;
    }

    public IQAJSExceptionAdapter getJSExceptionAdapter() {
        return mJSExceptionAdapter;
    }

    public URIAdapter getURIAdapter() {
        return mURIAdapter;
    }

    /**
     * Filled from the value passed to Builder.setBiAdapter.
     */
    public IBiNormAdapter getBiNormAdapter() {
        return mBiNormAdapter;
    }

    public IApiRegistryAdapter getApiRegistryAdapter() {
        return mApiRegistryAdapter;
    }

    public IServerConfigAdapter getServerConfigAdapter() {
        return mServerConfigAdapter;
    }

    public String getJsFrameworkVersion() {
        return mJsFrameworkVersion;
    }

    public String getSDKVersion() {
        return mSDKVersion;
    }

    public String getDebugServerProxyClass() {
        return mDebugServerProxyClass;
    }

    public String getHostPackageName() {
        return mHostPackageName;
    }

    public String getRunMode() {
        return mRunMode;
    }

    public IQADebugAdapter getDebugAdapter() {
        return debugAdapter;
    }

    /**
     * Replaces the run mode fixed at build time. No other field has a setter here, so this is the
     * only state that changes after build.
     */
    public void setRunMode(String runMode) {
        mRunMode = runMode;
    }

    /**
     * The builder fields are package-private, so code in the same package can also assign them
     * directly without going through the setters.
     */
    public static class Builder {
        IQAHttpAdapter httpAdapter;
        IQAImgLoaderAdapter imgAdapter;
        IDrawableLoader drawableLoader;
        IQAUserTrackAdapter utAdapter;
        IQASoLoaderAdapter soLoader;
        IQAJSExceptionAdapter mJSExceptionAdapter;
        URIAdapter mURIAdapter;
        IBiNormAdapter mBiNormAdapter;
        IApiRegistryAdapter mApiRegistryAdapter;
        IQADebugAdapter debugAdapter;
        IServerConfigAdapter mServerConfigAdapter;
        String mJsFrameworkVersion;
        String mSDKVersion;
        String mDebugServerProxyClass;
        String mHostPackageName;
        String mRunMode;

        /**
         * Copies all eleven adapter references. Only the references are copied, so the built
         * config and the builder share the same adapter objects.
         */
        private void setAdapter(InitConfig initConfig) {
            initConfig.httpAdapter = httpAdapter;
            initConfig.imgAdapter = imgAdapter;
            initConfig.drawableLoader = drawableLoader;
            initConfig.utAdapter = utAdapter;
            initConfig.debugAdapter = debugAdapter;
            initConfig.soLoader = soLoader;
            initConfig.mURIAdapter = mURIAdapter;
            initConfig.mJSExceptionAdapter = mJSExceptionAdapter;
            initConfig.mApiRegistryAdapter = mApiRegistryAdapter;
            initConfig.mBiNormAdapter = mBiNormAdapter;
            initConfig.mServerConfigAdapter = mServerConfigAdapter;
        }

        /**
         * Each call makes a fresh instance from the builder's current values. For example, build
         * once, call setRunMode("x") on the builder, then build again: the second config reports
         * "x" and the first keeps its earlier run mode.
         */
        public InitConfig build() {
            InitConfig initConfig = new InitConfig();
            setAdapter(initConfig);
            initConfig.mJsFrameworkVersion = mJsFrameworkVersion;
            initConfig.mSDKVersion = mSDKVersion;
            initConfig.mDebugServerProxyClass = mDebugServerProxyClass;
            initConfig.mRunMode = mRunMode;
            initConfig.mHostPackageName = mHostPackageName;
            return initConfig;
        }

        /**
         * Like every setter below, this one stores its argument as given, null included, and
         * returns this so calls can chain, as in new
         * Builder().setHttpAdapter(h).setSDKVersion(v).build().
         */
        public Builder setHttpAdapter(IQAHttpAdapter mHttpAdapter) {
            httpAdapter = mHttpAdapter;
            return this;
        }

        public Builder setImgAdapter(IQAImgLoaderAdapter adapter) {
            imgAdapter = adapter;
            return this;
        }

        public Builder setDrawableLoader(IDrawableLoader drawableLoader) {
            this.drawableLoader = drawableLoader;
            return this;
        }

        public Builder setUtAdapter(IQAUserTrackAdapter adapter) {
            utAdapter = adapter;
            return this;
        }

        public Builder setDebugAdapter(IQADebugAdapter adapter){
            debugAdapter = adapter;
            return this;
        }

        public Builder setSoLoader(IQASoLoaderAdapter adapter){
            soLoader = adapter;
            return this;
        }

        public Builder setJSExceptionAdapter(IQAJSExceptionAdapter adapter) {
            mJSExceptionAdapter = adapter;
            return this;
        }

        public Builder setURIAdapter(URIAdapter adapter) {
            mURIAdapter = adapter;
            return this;
        }

        /**
         * Stores the adapter that getBiNormAdapter later returns.
         */
        public Builder setBiAdapter(IBiNormAdapter adapter) {
            mBiNormAdapter = adapter;
            return this;
        }

        public Builder setApiRegistryAdapter(IApiRegistryAdapter adapter){
            mApiRegistryAdapter = adapter;
            return this;
        }

        public Builder setJsFrameworkVersion(String version) {
            mJsFrameworkVersion = version;
            return this;
        }

        public Builder setSDKVersion(String version) {
            mSDKVersion = version;
            return this;
        }

        public Builder setDebugServerProxyClass(String debugServerProxyClass) {
            this.mDebugServerProxyClass = debugServerProxyClass;
            return this;
        }

        public Builder setServerConfigAdapter(IServerConfigAdapter adapter) {
            mServerConfigAdapter = adapter;
            return this;
        }

        /**
         * Sets the initial run mode. InitConfig.setRunMode can replace it after build without
         * affecting this builder.
         */
        public Builder setRunMode(String runMode) {
            mRunMode = runMode;
            return this;
        }

        public Builder setHostPackageName(String hostPackageName) {
            this.mHostPackageName = hostPackageName;
            return this;
        }
    }
}

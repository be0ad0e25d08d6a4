/*
 * Holds the values that initGameComponentLite and initHiAnalytics receive: the context, appId,
 * debug flag, HA URL, service tag and tag prefix. A Builder gathers them through chained setters,
 * and build() copies them into the final fields that the getters read. Nothing is checked, so an
 * unset value stays null or false, and that includes the context the interface asks for.
 */
package com.huawei.gamecenter.gepsdk.gamecomponentlite.api;

import android.content.Context;

/**
 * 游戏组件初始化参数，通过 {@link #builder()} 构建
 */
public class LiteInitParams {
    private final Context context;

    private final String appId;

    private final boolean debug;

    private final String haUrl;

    private final String serviceTag;

    private final String tagPrefix;

    /**
     * Private, so build() is the only way to make an instance. The values are copied at that
     * moment, so later setter calls on the same builder leave an instance already built unchanged.
     */
    private LiteInitParams(Builder builder) {
        this.context = builder.context;
        this.appId = builder.appId;
        this.debug = builder.debug;
        this.haUrl = builder.haUrl;
        this.serviceTag = builder.serviceTag;
        this.tagPrefix = builder.tagPrefix;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getHAUrl() {
        return haUrl;
    }

    public String getServiceTag() {
        return serviceTag;
    }

    public String getTagPrefix() {
        return tagPrefix;
    }

    /**
     * 初始化参数构建器
     */
    public static class Builder {
        private Context context;

        private String appId;

        private boolean debug;

        private String haUrl;

        private String serviceTag;

        private String tagPrefix;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setHAUrl(String haUrl) {
            this.haUrl = haUrl;
            return this;
        }

        public Builder setServiceTag(String serviceTag) {
            this.serviceTag = serviceTag;
            return this;
        }

        public Builder setTagPrefix(String tagPrefix) {
            this.tagPrefix = tagPrefix;
            return this;
        }

        /**
         * Each call returns a new instance, so one builder can make several.
         */
        public LiteInitParams build() {
            return new LiteInitParams(this);
        }
    }
}

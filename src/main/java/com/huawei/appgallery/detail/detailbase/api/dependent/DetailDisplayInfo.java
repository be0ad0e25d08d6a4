/*
 * Holds the values used to show or share an app detail, and only the nested
 * DetailDisplayInfoBuilder can create it, because the constructor is private. Callers chain
 * with-methods on a builder, each returning that same builder, then call build, which copies every
 * builder field into a new instance. The instance has getters only, so its values are fixed once
 * built. Strings that were never set read as null and flag reads as 0.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

public class DetailDisplayInfo {
    private String appId;
    private String appIdType;
    private String content;
    private int ctype;
    private String detailId;
    private int flag;
    private boolean h5App;
    private String iconUrl;
    private String packageName;
    private String title;
    private String fromWhere;
    private String shareUrl;

    /**
     * Reads the builder's private fields directly, which the nesting permits.
     */
    private DetailDisplayInfo(DetailDisplayInfoBuilder builder) {
        this.appId = builder.appId;
        this.title = builder.title;
        this.detailId = builder.detailId;
        this.fromWhere = builder.fromWhere;
        this.appIdType = builder.appIdType;
        this.shareUrl = builder.shareUrl;
        this.content = builder.content;
        this.iconUrl = builder.iconUrl;
        this.packageName = builder.packageName;
        this.ctype = builder.ctype;
        this.flag = builder.flag;
        this.h5App = builder.h5App;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDetailId() {
        return this.detailId;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getContent() {
        return this.content;
    }

    public int getFlag() {
        return this.flag;
    }

    public String getFromWhere() {
        return this.fromWhere;
    }

    public String getAppIdType() {
        return this.appIdType;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    /**
     * Each with-method overwrites any earlier value for its field, so the last call wins; there is
     * no validation, so null or empty strings pass through to build.
     */
    public static final class DetailDisplayInfoBuilder {
        private String appId;
        private String appIdType;
        private String content;
        private int ctype;
        private String detailId;
        private int flag;
        private boolean h5App;
        private String iconUrl;
        private String packageName;
        private String title;
        private String fromWhere;
        private String shareUrl;

        /**
         * Can be called more than once; each call returns a separate instance holding the
         * builder's values at that moment, and later with-calls leave earlier instances unchanged.
         */
        public DetailDisplayInfo build() {
            return new DetailDisplayInfo(this);
        }

        public DetailDisplayInfoBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public DetailDisplayInfoBuilder withDetailId(String detailId) {
            this.detailId = detailId;
            return this;
        }

        public DetailDisplayInfoBuilder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public DetailDisplayInfoBuilder withIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public DetailDisplayInfoBuilder withPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public DetailDisplayInfoBuilder withContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * When withFlag is never called, flag stays 0, not the -1 default that DetailShareBean
         * uses.
         */
        public DetailDisplayInfoBuilder withFlag(int flag) {
            this.flag = flag;
            return this;
        }

        public DetailDisplayInfoBuilder withFromWhere(String fromWhere) {
            this.fromWhere = fromWhere;
            return this;
        }

        public DetailDisplayInfoBuilder withAppIdType(String appIdType) {
            this.appIdType = appIdType;
            return this;
        }

        public DetailDisplayInfoBuilder withShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }
    }
}

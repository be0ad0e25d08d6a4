/*
 * Immutable request bean for a subpackage update check, built only through its nested Builder. The
 * bean's constructor is private, so the Builder's setters collect the fields and build() copies
 * them once into a new bean, which then only exposes getters.
 */
package com.huawei.quickgame.module.update.bean;

/**
 * packages update check request bean.
 *
 */
public class SubPackageUpdateBean {
    /**
     * The false initializer is overwritten by the constructor, so the value always comes from the
     * Builder, where it defaults to false when setIsGamePlugin is never called.
     */
    private boolean isGamePlugin = false;
    private String packageName;
    private String subpackageName;
    private int rpkType;

    private SubPackageUpdateBean(Builder builder) {
        packageName = builder.packageName;
        subpackageName = builder.subpackageName;
        rpkType = builder.rpkType;
        isGamePlugin = builder.isGamePlugin;
    }

    public static Builder newBuilder() {
        return new SubPackageUpdateBean.Builder();
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getRpkType() {
        return this.rpkType;
    }

    public String getSubpackageName() {
        return this.subpackageName;
    }

    public boolean isGamePlugin() {
        return this.isGamePlugin;
    }

    /**
     * Fields left unset keep Java defaults: null names, 0 for rpkType, false for isGamePlugin.
     * Each setter returns this, so calls can be chained before build().
     */
    public static final class Builder {
        private boolean isGamePlugin;
        private String packageName;
        private int rpkType;
        private String subpackageName;

        private Builder() {
        }

        public SubPackageUpdateBean build() {
            return new SubPackageUpdateBean(this);
        }

        public Builder setIsGamePlugin(boolean isGamePlugin) {
            this.isGamePlugin = isGamePlugin;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setRpkType(int rpkType) {
            this.rpkType = rpkType;
            return this;
        }

        public Builder setSubpackageName(String subpackageName) {
            this.subpackageName = subpackageName;
            return this;
        }
    }
}

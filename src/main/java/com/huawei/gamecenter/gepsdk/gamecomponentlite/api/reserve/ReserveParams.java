/*
 * Holds the values that IImReserveClient.reserveApp receives: the package name, install type and
 * referrer. The chained Builder gathers them, and build() copies them into final fields. A value
 * that was never set stays null, and nothing is validated here.
 */
package com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve;

/**
 * 预约参数，通过 {@link Builder} 构建
 */
public class ReserveParams {
    private final String packageName;

    private final String installType;

    private final String referrer;

    /**
     * Private, so Builder.build() is the only way to create an instance; the values are copied at
     * that moment.
     */
    private ReserveParams(Builder builder) {
        this.packageName = builder.packageName;
        this.installType = builder.installType;
        this.referrer = builder.referrer;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getInstallType() {
        return installType;
    }

    public String getReferrer() {
        return referrer;
    }

    /**
     * 预约参数构建器
     */
    public static class Builder {
        private String packageName;

        private String installType;

        private String referrer;

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setInstallType(String installType) {
            this.installType = installType;
            return this;
        }

        public Builder setReferrer(String referrer) {
            this.referrer = referrer;
            return this;
        }

        public ReserveParams build() {
            return new ReserveParams(this);
        }
    }
}

// Stand-in for the AGD ads kit's AgdAdConfig: the media app's package name and signature.
package com.huawei.appgallery.agd.core.api;

public class AgdAdConfig {
    private final String mediaPkgName;
    private final String mediaPkgSign;

    private AgdAdConfig(Builder builder) {
        mediaPkgName = builder.mediaPkgName;
        mediaPkgSign = builder.mediaPkgSign;
    }

    public String getMediaPkgName() {
        return mediaPkgName;
    }

    public String getMediaPkgSign() {
        return mediaPkgSign;
    }

    public static class Builder {
        private String mediaPkgName;
        private String mediaPkgSign;

        public Builder setMediaPkgName(String mediaPkgName) {
            this.mediaPkgName = mediaPkgName;
            return this;
        }

        public Builder setMediaPkgSign(String mediaPkgSign) {
            this.mediaPkgSign = mediaPkgSign;
            return this;
        }

        public AgdAdConfig build() {
            return new AgdAdConfig(this);
        }
    }
}

// Stand-in for the AGD kit's build-flavour settings. This build is the restricted flavour: ad web
// pages open only over https.
package com.huawei.appgallery.agd.common;

public final class FlavorApi {
    private static final Config CONFIG = new Config();

    private FlavorApi() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static final class Config {
        /**
         * Whether ad web pages must use https.
         */
        public boolean shouldRestrictUrlScheme() {
            return true;
        }
    }
}

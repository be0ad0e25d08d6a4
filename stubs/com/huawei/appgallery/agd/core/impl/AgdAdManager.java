// Stand-in for the AGD ads kit's ad manager: keeps the media config from init and the ads handed
// out, by unique id, until they are destroyed.
package com.huawei.appgallery.agd.core.impl;

import com.huawei.appgallery.agd.core.api.AgdAdConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AgdAdManager {
    private static final Map<String, IAgdAd> ADS = new ConcurrentHashMap<>();

    private static volatile AgdAdConfig config;

    private AgdAdManager() {
    }

    public static void init(AgdAdConfig agdAdConfig) {
        config = agdAdConfig;
    }

    /**
     * The config given to AgdAdApi.init, or null before it.
     */
    public static AgdAdConfig getConfig() {
        return config;
    }

    public static void addAd(IAgdAd ad) {
        if (ad != null && ad.getUniqueId() != null) {
            ADS.put(ad.getUniqueId(), ad);
        }
    }

    public static void removeAd(String uniqueId) {
        if (uniqueId != null) {
            ADS.remove(uniqueId);
        }
    }
}

/*
 * Keeps per-package attribution strings (a campaign token, a provider token and a referrer) in one
 * process-wide concurrent map. Each key is a fixed prefix joined to the package name, and reads
 * fall back to an empty string when nothing is saved.
 */
package com.huawei.quickgame.quickmodule.api.module.gameaccount;

import java.util.concurrent.ConcurrentHashMap;

public class AttributionParamManager {
    public static final String PREFIX_CAMPAIGN_TOKEN = "attribution_campaign_token_";
    public static final String PREFIX_PROVIDER_TOKEN = "attribution_provider_token_";
    public static final String PREFIX_REFERRER = "attribution_referrer_";
    /**
     * The map is static, so every instance shares it, not just the holder's. ConcurrentHashMap
     * rejects null values, so saving a null token throws.
     */
    private static final ConcurrentHashMap<String, String> attributionMap = new ConcurrentHashMap<>();

    /**
     * The holder class defers building the single instance until getInstance first touches it.
     */
    private static class AttributionHolder {
        private static final AttributionParamManager INSTANCE = new AttributionParamManager();
    }

    public static AttributionParamManager getInstance() {
        return AttributionHolder.INSTANCE;
    }

    /**
     * Removes all three keys for the package, and removing an absent key does nothing. A null pkg
     * becomes the text "null" in the key, e.g. attribution_referrer_null.
     */
    public void clear(String pkg) {
        attributionMap.remove(PREFIX_PROVIDER_TOKEN + pkg);
        attributionMap.remove(PREFIX_CAMPAIGN_TOKEN + pkg);
        attributionMap.remove(PREFIX_REFERRER + pkg);
    }

    public String getCampaignToken(String pkg) {
        // An absent key yields "" rather than null, so callers cannot tell an unsaved value from a
        // saved empty one.
        return attributionMap.getOrDefault(PREFIX_CAMPAIGN_TOKEN + pkg, "");
    }

    public String getProviderToken(String pkg) {
        return attributionMap.getOrDefault(PREFIX_PROVIDER_TOKEN + pkg, "");
    }

    public String getReferrer(String pkg) {
        return attributionMap.getOrDefault(PREFIX_REFERRER + pkg, "");
    }

    public void saveCampaignToken(String pkg, String token) {
        attributionMap.put(PREFIX_CAMPAIGN_TOKEN + pkg, token);
    }

    public void saveProviderToken(String pkg, String token) {
        attributionMap.put(PREFIX_PROVIDER_TOKEN + pkg, token);
    }

    public void saveReferrer(String pkg, String referrer) {
        attributionMap.put(PREFIX_REFERRER + pkg, referrer);
    }
}

/*
 * Process-wide singleton that passes non-personalized ad settings to AdsConfigMmkvHelper. It keeps
 * no state of its own beyond the instance.
 */
package com.huawei.quickgame.api.ad;

import com.huawei.quickgame.quickmodule.api.ad.AdsConfigMmkvHelper;

public class PersonalAdsConfigManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile PersonalAdsConfigManager sInstance = null;

    /**
     * These match the values documented on the setters: 0 allows all ads, and 1 limits ads to
     * non-personalized ones.
     */
    public static final int ALLOW_ALL = 0;
    public static final int ALLOW_NON_PERSONALIZED_AD = 1;

    public static PersonalAdsConfigManager getInstance() {
        // The unsynchronized first check avoids locking after creation. The second check, inside
        // the lock, stops two threads from each creating an instance.
        if (sInstance == null) {
            synchronized (PersonalAdsConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new PersonalAdsConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置自有广告联盟非个性化广告
     * @param value 0表示允许所有广告，1表示为非个性化广告
     */
    public void setHwNonPersonalizedAd(Integer value) {
        AdsConfigMmkvHelper.getInstance().setHwNonPersonalizedAd(value);
    }

    /**
     * 设置第三方联盟非个性化广告
     * @param value 0表示允许所有广告，1表示为非个性化广告
     */
    public void setThirdNonPersonalizedAd(Integer value) {
        AdsConfigMmkvHelper.getInstance().setThirdNonPersonalizedAd(value);
    }

    /**
     * 设置非个性化广告
     * @param value 0表示允许所有广告，1表示为非个性化广告
     */
    public void setNonPersonalizedAd(Integer value) {
        AdsConfigMmkvHelper.getInstance().setNonPersonalizedAd(value);
    }
}

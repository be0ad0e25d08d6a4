/*
 * Stores three integer ad-personalization flags in a named multi-process MMKV store behind a
 * lazily created singleton. Each getter reads its key with a default of 1, which is also returned
 * when the store handle is null. Each setter writes only when both the store and the given value
 * are non-null, and logs the new value.
 */
package com.huawei.quickgame.quickmodule.api.ad;

import com.huawei.fastapp.utils.FastLogUtils;
import com.tencent.mmkv.MMKV;

public class AdsConfigMmkvHelper {

    private static final String TAG = "AdsConfigMmkvHelper";

    private static final String MMAP_ID_AD_PERSONALIZED_CONFIGS = "ad_personalized_configs";

    private static final String KEY_HW_NON_PERSONALIZED_AD = "game.ad.hw_non_personalized";

    private static final String KEY_NON_PERSONALIZED_AD = "game.ad.non_personalized";

    private static final String KEY_THIRD_NON_PERSONALIZED_AD = "game.ad.third_non_personalized";

    /**
     * volatile so the double-checked read in getInstance sees a fully constructed instance.
     */
    private static volatile AdsConfigMmkvHelper sInstance;

    private MMKV mMmkv;

    private AdsConfigMmkvHelper() {
        // MULTI_PROCESS_MODE lets other processes that open the same ID share these values. MMKV
        // must be initialized before the first getInstance call.
        mMmkv = MMKV.mmkvWithID(MMAP_ID_AD_PERSONALIZED_CONFIGS, MMKV.MULTI_PROCESS_MODE);
    }

    public static AdsConfigMmkvHelper getInstance() {
        if (null == sInstance) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from creating two instances.
            synchronized (AdsConfigMmkvHelper.class) {
                if (null == sInstance) {
                    sInstance = new AdsConfigMmkvHelper();
                }
            }
        }
        return sInstance;
    }

    public int getHwNonPersonalizedAd() {
        if (null != mMmkv) {
            // The default 1 applies both when the key was never written and when the store handle
            // is null.
            return mMmkv.decodeInt(KEY_HW_NON_PERSONALIZED_AD, 1);
        }
        return 1;
    }

    public int getNonPersonalizedAd() {
        if (null != mMmkv) {
            return mMmkv.decodeInt(KEY_NON_PERSONALIZED_AD, 1);
        }
        return 1;
    }

    public int getThirdNonPersonalizedAd() {
        if (null != mMmkv) {
            return mMmkv.decodeInt(KEY_THIRD_NON_PERSONALIZED_AD, 1);
        }
        return 1;
    }

    public void setHwNonPersonalizedAd(Integer hwAdNonPersonalized) {
        // A null argument is ignored, which leaves the stored value, or the default 1, in place.
        if (null != mMmkv && null != hwAdNonPersonalized) {
            mMmkv.encode(KEY_HW_NON_PERSONALIZED_AD, hwAdNonPersonalized);
            FastLogUtils.iF(TAG, "setHwNonPersonalizedAd to MMKV: " + hwAdNonPersonalized);
        }
    }

    public void setNonPersonalizedAd(Integer adNonPersonalized) {
        if (null != mMmkv && null != adNonPersonalized) {
            mMmkv.encode(KEY_NON_PERSONALIZED_AD, adNonPersonalized);
            FastLogUtils.iF(TAG, "setNonPersonalizedAd to MMKV: " + adNonPersonalized);
        }
    }

    public void setThirdNonPersonalizedAd(Integer thirdAdNonPersonalized) {
        if (null != mMmkv && null != thirdAdNonPersonalized) {
            mMmkv.encode(KEY_THIRD_NON_PERSONALIZED_AD, thirdAdNonPersonalized);
            FastLogUtils.iF(TAG, "setThirdNonPersonalizedAd to MMKV: " + thirdAdNonPersonalized);
        }
    }
}

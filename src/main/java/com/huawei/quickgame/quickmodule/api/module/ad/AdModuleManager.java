/*
 * Keeps one process-wide registry that maps each ad unit id to its module factory, so ad modules
 * can be found, added and removed by unit id. Its static helpers ask the ad state store whether a
 * unit is blocked and record when it was closed; without a store they do nothing or report not
 * blocked. Trial mode is decided by an agreement hook that must be installed first with
 * setAgreementHooks.
 */
package com.huawei.quickgame.quickmodule.api.module.ad;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.IAgreementHooks;
import com.tortetia.litegames.HwAdsProxyLoader;
import com.huawei.quickapp.framework.QASDKInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * ad manager
 */
@SuppressWarnings("PMD.AvoidStringBufferField")
public class AdModuleManager {
    /**
     * singleton
     */
    private static AdModuleManager instance = new AdModuleManager();

    /**
     * adUnitId-dynModule map
     */
    private Map<String, DynaTypeModuleFactory> moduleMap = new HashMap<>();

    /**
     * TAG
     */
    private static final String TAG = "AdModuleManager";

    /**
     * Ad type codes as strings: banner 1, native 2, interstitial 3, reward 4.
     */
    public static final String AD_TYPE_INTERSTITIAL = "3";

    public static final String AD_TYPE_REWARD = "4";

    public static final String AD_TYPE_NATIVE = "2";

    public static final String AD_TYPE_BANNER = "1";

    /**
     * Stays null until setAgreementHooks is called; until then isADInTrialMode always returns
     * false.
     */
    private static IAgreementHooks agreementHooks;

    /**
     * get Instance
     *
     * @return AdModuleManager
     */
    public static AdModuleManager getInstance() {
        return instance;
    }

    /**
     * add module
     *
     * @param adUnitId adUnitId
     * @param dtmf dtmf
     */
    public void addModule(String adUnitId, DynaTypeModuleFactory dtmf) {
        // Adding a factory for a unit id that is already present replaces the earlier factory.
        moduleMap.put(adUnitId, dtmf);
    }

    /**
     * get module
     *
     * @param adUnitId adUnitId
     * @return module factory for the ad unit
     */
    public DynaTypeModuleFactory getModule(String adUnitId) {
        return moduleMap.get(adUnitId);
    }

    /**
     * remove module
     *
     * @param adUnitId adUnitId
     */
    public void removeModule(String adUnitId) {
        FastLogUtils.d("BannerAdModule", "removeModule adUnitId: " + adUnitId);
        moduleMap.remove(adUnitId);
    }

    private AdModuleManager() {
    }

    /**
     * should block this Ad
     *
     * @param adUnit adUnit
     * @return blocks or not
     */
    public static boolean isShouldBlockAd(String adUnit) {
        // Without a state store no unit is blocked.
        if (HwAdsProxyLoader.getAdStateStore() == null) {
            return false;
        }

        return HwAdsProxyLoader.getAdStateStore().isAdBlock(adUnit);
    }

    /**
     * set ad closed time
     *
     * @param adUnit adUnit
     * @param closeTime closeTime
     */
    public static void setAdClosedTime(String adUnit, long closeTime) {
        // Without a state store the close time is silently dropped.
        if (HwAdsProxyLoader.getAdStateStore() == null) {
            return;
        }

        HwAdsProxyLoader.getAdStateStore().setAdClosedTime(adUnit, closeTime);
    }

    /**
     * isADInTrialMode
     *
     * @return true for in trial
     */
    public static boolean isADInTrialMode() {
        @SuppressWarnings("PMD.PreserveStackTrace")
        QASDKInstance instance = GameModuleManager.getInstance().getQASDKInstance();
        // Any missing piece (game instance, its context or the hook) counts as not in trial mode.
        if (instance == null || instance.getContext() == null || agreementHooks == null) {
            FastLogUtils.wF(TAG, "ad default not in trial mode or agreementHooks is null");
            return false;
        }

        if (agreementHooks.isTrialMode(instance.getContext())) {
            FastLogUtils.wF(TAG, "ad in trial mode");
            return true;
        }

        FastLogUtils.iF(TAG, "ad not in trial mode");
        return false;
    }

    public static void setAgreementHooks(IAgreementHooks hook) {
        agreementHooks = hook;
    }
}

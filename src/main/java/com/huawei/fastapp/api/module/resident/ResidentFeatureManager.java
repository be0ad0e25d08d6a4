/*
 * Singleton that keeps the set of APIs allowed to keep an app running in the background, and a
 * sticky flag saying whether background running is needed. An API enters the set through
 * registerFeature only when the instance's package lists the given feature as a background
 * feature, and leaves it through unregisterFeature under the same check.
 * decideIsNeedRunInBackground raises the flag when it sees a registered API. The flag then stays
 * raised until setNONeedRunInResident clears it.
 */
package com.huawei.fastapp.api.module.resident;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashSet;
import java.util.Set;

public class ResidentFeatureManager implements ResidentListener {
    private static final String TAG = "ResidentFeatureManager";

    private static ResidentFeatureManager instance = new ResidentFeatureManager();

    /**
     * Sticky: once true, it stays true across later calls for unregistered APIs until it is
     * explicitly reset.
     */
    private boolean mNeedResidentRun = false;

    /**
     * Holds API names, not feature names; the feature only gates whether an API may be added or
     * removed.
     */
    private Set<String> mResidentFeature = new HashSet<>();

    private ResidentFeatureManager() {}

    public static ResidentFeatureManager getInstance() {
        return instance;
    }

    public boolean decideIsNeedRunInBackground(String api) {
        // Only raises the flag, never lowers it, so the return reflects every registered API seen
        // since the last reset.
        if (mResidentFeature.contains(api)) {
            mNeedResidentRun = true;
        }
        return mNeedResidentRun;
    }

    public boolean needRunInBackground() {
        return mNeedResidentRun;
    }

    @Override
    public void registerFeature(FastSDKInstance instance, String feature, String api) {
        if (instance.getPackageInfo().getBackgroundFeature().contains(feature)) {
            if (!mResidentFeature.contains(api)) {
                mResidentFeature.add(api);
                FastLogUtils.d(TAG, "registerFeature api:" + api);
            }
        }
    }

    public void setNONeedRunInResident() {
        mNeedResidentRun = false;
    }

    @Override
    public void unregisterFeature(FastSDKInstance instance, String feature, String api) {
        if (instance.getPackageInfo().getBackgroundFeature().contains(feature)) {
            if (mResidentFeature.contains(api)) {
                mResidentFeature.remove(api);
                FastLogUtils.d(TAG, "unregisterFeature api:" + api);
            }
        }
    }

}

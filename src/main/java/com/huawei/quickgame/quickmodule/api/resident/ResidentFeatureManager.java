/*
 * Keeps a process-wide set of API names registered as background-capable, plus a sticky flag that
 * says the app must keep running in the background. Register and unregister calls, made through
 * the ResidentListener interface, edit the set. decideIsNeedRunInBackground raises the flag when
 * it is given an API that is in the set, and the flag stays raised until setNONeedRunInResident
 * clears it.
 */
package com.huawei.quickgame.quickmodule.api.resident;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashSet;
import java.util.Set;

public class ResidentFeatureManager implements ResidentListener {
    private static final String TAG = "ResidentFeatureManager";
    /**
     * Created eagerly as the single instance; the private constructor prevents any other.
     */
    private static ResidentFeatureManager instance = new ResidentFeatureManager();

    private boolean mNeedResidentRun = false;
    private Set<String> mResidentFeature = new HashSet<>();

    private ResidentFeatureManager() {
    }

    /**
     * get instance
     *
     * @return ResidentFeatureManager
     */
    public static ResidentFeatureManager getInstance() {
        return instance;
    }

    /**
     * decideIsNeedRunInBackground
     *
     * @param api api
     * @return boolean
     */
    public boolean decideIsNeedRunInBackground(String api) {
        // This only ever raises the flag and never lowers it, so once one registered API has been
        // seen, later calls with unregistered names still return true.
        if (mResidentFeature.contains(api)) {
            mNeedResidentRun = true;
        }
        return mNeedResidentRun;
    }

    public boolean needRunInBackground() {
        return mNeedResidentRun;
    }

    @Override
    public void registerFeature(FastSDKInstance fastSDKInstance, String packageName, String api) {

        // Only features the package declares as background features can register. Others are ignored
        // without a log.
        if (fastSDKInstance.getPackageInfo().getBackgroundFeature().contains(packageName)
                && !mResidentFeature.contains(api)) {
            mResidentFeature.add(api);
            FastLogUtils.d(TAG, "registerFeature api:" + api);
        }

    }

    /**
     * setNONeedRunInResident
     */
    public void setNONeedRunInResident() {
        mNeedResidentRun = false;
    }

    @Override
    public void unregisterFeature(FastSDKInstance fastSDKInstance, String packageName, String api) {
        if (fastSDKInstance.getPackageInfo().getBackgroundFeature().contains(packageName)
                && mResidentFeature.contains(api)) {
            mResidentFeature.remove(api);
            FastLogUtils.d(TAG, "unregisterFeature api:" + api);
        }
    }

}

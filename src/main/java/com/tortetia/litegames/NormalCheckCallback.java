/*
 * Receives the outcome of an agreement check and of the user's sign step. A static checking flag,
 * shared by every instance, is set when an instance is created and cleared by whichever callback
 * arrives; isChecking exposes it. A failed check exits the app, and a not-signed result can clear
 * personal data.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.agreement.api.IAgreementCheckCallback;
import com.huawei.appgallery.agreement.api.IAgreementUserSignCallback;
import android.app.Activity;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.usercenter.personal.PersonalModuleImpl;

public class NormalCheckCallback implements IAgreementCheckCallback, IAgreementUserSignCallback {
    /**
     * Because it is static, a new instance sets it to true even while an earlier one is still
     * pending, and the first callback from any instance clears it.
     */
    private static boolean checking;

    public NormalCheckCallback() {
        AppLogger2.logInfo("NormalCheckCallback", "new instance");
        setChecking(true);
    }

    public static boolean isChecking() {
        return checking;
    }

    private static void setChecking(boolean z) {
        checking = z;
    }

    private void handleNotSign(Activity activity) {
        // Cleanup runs when there is no activity, or when the context is foreground-only and the
        // app is in the foreground; otherwise only the flag changes.
        boolean z = activity == null
                || (ActivityUtil.isForegroundOnlyContext(ApplicationWrapper.getInstance().getContext())
                && ActivityUtil.isAppInForeground(ApplicationWrapper.getInstance().getContext()));
        if (z) {
            // Reports, cancels download tasks with argument 1, and then clears the personal info
            // cache, the country data and the pending recommend switch requests.
            AnalyticsUtils.onReport();
            com.huawei.appmarket.service.deamon.download.DownloadTaskManager.getInstance().cancelTasks(1);
            PersonalModuleImpl.getInstance().doClearPersonalInfoCache();
            com.huawei.appmarket.support.storage.CountryDataSharedPref.getInstance().clear();
            com.huawei.appmarket.service.settings.control.RecommendSwitchManager.getInstance().cancelRequests();
        }
    }

    @Override
    public void onCheckResult(boolean z) {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "NormalCheckCallback onCheckResult =" + z);
        setChecking(false);
        // Only false exits the app; true just clears the flag.
        if (!z) {
            com.huawei.appmarket.service.globe.util.AppExitUtils.exit();
        }
    }

    @Override
    public void onError(Activity activity) {
        AppLogger2.logInfo("NormalCheckCallback", "onError, activity = " + activity);
        setChecking(false);
    }

    @Override
    public void onSign(Activity activity) {
        AppLogger2.logInfo("NormalCheckCallback", "onSign, activity = " + activity);
        setChecking(false);
    }

    @Override
    public void onUpgrade(Activity activity) {
        AppLogger2.logInfo("NormalCheckCallback", "onUpgrade, activity = " + activity);
        setChecking(false);
    }

    @Override
    public void onNotSign(Activity activity) {
        AppLogger2.logInfo("NormalCheckCallback", "onNotSign, activity = " + activity);
        setChecking(false);
        handleNotSign(activity);
    }
}

package com.huawei.appmarket.service.globe.observer;

import android.app.Activity;

import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.globe.util.GlobalUtils;
import com.huawei.appmarket.support.global.homecountry.LoginFlowObserver;

/**
 * Reacts to a home country change found by the login flow: the activity in front is handed to
 * {@link #showChangDlg(Activity)}; any other result is ignored.
 */
public abstract class AppFlowObserver implements LoginFlowObserver {
    private static final String TAG = "AppFlowObserver";

    /**
     * The result {@link com.huawei.appmarket.support.global.homecountry.LoginFlowTrigger} sends
     * when the home country changed.
     */
    public static final int RESULT_HOME_COUNTRY_CHANGED = 201;

    @Override
    public void onResult(int result) {
        if (result != RESULT_HOME_COUNTRY_CHANGED) {
            return;
        }
        Activity activity = AbstractBaseActivity.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            HiAppLog.i(TAG, "home country changed, no activity in front");
            return;
        }
        showChangDlg(activity);
    }

    /**
     * Tells the user in front that the home country changed.
     */
    protected abstract void showChangDlg(Activity activity);

    /**
     * Restarts the client on its main page.
     */
    protected void doRestart() {
        GlobalUtils.restartMainActivity();
    }
}

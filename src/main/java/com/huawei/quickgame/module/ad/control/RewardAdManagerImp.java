/*
 * Reports that a reward ad finished by sending event code "24" with the starting app's appId
 * through the SDK's device provider. It silently returns (after logging) if the provider, the
 * start AppInfo or its appId is missing.
 */
package com.huawei.quickgame.module.ad.control;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.api.GameEventListener;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.quickmodule.api.bean.AppInfo;
import com.huawei.quickgame.quickmodule.api.module.ad.IRewardAdManager;

/**
 * 激励广告实现类
 *
 */
public class RewardAdManagerImp implements IRewardAdManager {

    private static final String TAG = "RewardAdManagerImp";
    private static final String FINISH_REWARD_AD_OPER = "24";

    @Override
    public void reportOnRewarded() {
        // getDeviceProvider returns a GameEventListener, which is used here as the event reporter.
        GameEventListener operReport = QuickGameSdk.getInstance().getDeviceProvider();
        if (operReport == null) {
            FastLogUtils.eF(TAG, "reportOnRewarded - operReport is null");
            return;
        }

        AppInfo appInfo = AppInfoManager.getInstance().getStartAppInfo();
        if (appInfo == null) {
            FastLogUtils.eF(TAG, "reportOnRewarded - appInfo is null");
            return;
        }

        if (TextUtils.isEmpty(appInfo.getAppId())) {
            FastLogUtils.eF(TAG, "reportOnRewarded - appId is null");
            return;
        }

        FastLogUtils.iF(TAG, "reportOnRewarded - oper: " + FINISH_REWARD_AD_OPER);
        // The application and the appId are passed along with the fixed event code and the
        // constant 54.
        operReport.onEvent(QuickGameSdk.getInstance().getApplication(), FINISH_REWARD_AD_OPER, appInfo.getAppId(),
                54);
    }
}

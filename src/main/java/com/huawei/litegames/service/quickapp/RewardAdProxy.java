/*
 * Subclass of the ads SDK's RewardAd that logs around each call and, in show, wraps the caller's
 * status listener. The wrapper passes every callback on unchanged. In onRewarded it first reports
 * operation "24" with the appId of the package that QuickAppLifecycleManager names as current,
 * then passes the reward on.
 */
package com.huawei.litegames.service.quickapp;

import android.app.Activity;
import android.content.Context;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.litegames.service.floatwindow.internalicp.MainProcessDataObtainHelper;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplOperReport;
import com.tortetia.litegames.QuickAppLifecycleManager;

/**
 * 激励广告proxy类
 *
 */
public class RewardAdProxy extends RewardAd {

    private static final String TAG = "RewardAdProxy";

    /**
     * Operation code sent with the reward report in onRewarded.
     */
    private static final String FINISH_REWARD_AD_OPER = "24";

    public RewardAdProxy(Context context, String s) {
        super(context, s);
    }

    @Override
    public void destroy() {
        HiAppLog.i(TAG, "destroy proxy start");
        super.destroy();
        HiAppLog.i(TAG, "destroy proxy end");
    }

    @Override
    public boolean isLoaded() {
        HiAppLog.i(TAG, "isLoaded proxy start");
        boolean isloaded = super.isLoaded();
        HiAppLog.i(TAG, "isLoaded proxy end");
        return isloaded;
    }

    @Override
    public void loadAd(AdParam adParam, RewardAdLoadListener rewardAdLoadListener) {
        HiAppLog.i(TAG, "loadAd proxy start");
        super.loadAd(adParam, rewardAdLoadListener);
        HiAppLog.i(TAG, "loadAd proxy end");
    }

    @Override
    public void show(Activity activity, RewardAdStatusListener rewardAdStatusListener) {
        HiAppLog.i(TAG, "show proxy start");
        // The caller's listener is replaced by the wrapper here; the activity goes with it for the
        // appId lookup.
        super.show(activity, new MyRewardAdStatusListener(rewardAdStatusListener, activity));
        HiAppLog.i(TAG, "show proxy end");
    }

    private static class MyRewardAdStatusListener extends RewardAdStatusListener {

        /**
         * Caller's listener; every callback is forwarded to it, so it must be non-null.
         */
        private final RewardAdStatusListener rewardAdStatusListener;

        private final Activity activity;

        public MyRewardAdStatusListener(RewardAdStatusListener listener, Activity activity) {
            this.rewardAdStatusListener = listener;
            this.activity = activity;
        }

        @Override
        public void onRewardAdOpened() {
            HiAppLog.i(TAG, "proxy onRewardAdOpened");
            rewardAdStatusListener.onRewardAdOpened();
        }

        @Override
        public void onRewardAdFailedToShow(int errorCode) {
            HiAppLog.i(TAG, "proxy onRewardAdFailedToShow");
            rewardAdStatusListener.onRewardAdFailedToShow(errorCode);
        }

        @Override
        public void onRewardAdClosed() {
            HiAppLog.i(TAG, "proxy onRewardAdClosed");
            rewardAdStatusListener.onRewardAdClosed();
        }

        @Override
        public void onRewarded(Reward reward) {
            HiAppLog.i(TAG, "proxy onRewarded");
            // The appId lookup and the report run before the caller sees the reward, so the caller
            // is told only after both have returned.
            String appId =
                    MainProcessDataObtainHelper.getInstance().getCurrentAppInfo(activity, QuickAppLifecycleManager.getInstance().getCurrentPackageName()).getAppId();
            ProviderApiImplOperReport
                    .getInstance()
                    .reportOperation(FINISH_REWARD_AD_OPER, appId,
                            54);
            rewardAdStatusListener.onRewarded(reward);
        }
    }

}

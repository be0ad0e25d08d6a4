/*
 * Turns the result of a user birth lookup into the session's minor flag. register adds an instance
 * to UserBirthTrigger under its tag. onUserBrithResult defers itself to a post-startup action
 * while startup is running or trial mode is on. A null num sets the flag from
 * MinorProtectionConfig. Otherwise it requests "pushInfo", and PushInfoCallback compares the
 * session age with the returned adult age (falling back to 18), caches the session, sets the flag
 * and sends a local AgeAbtained broadcast carrying oldAge.
 */
package com.huawei.appmarket.framework.app;

import android.content.Intent;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.appdetail.bean.report.GeneralRequest;
import com.huawei.appmarket.service.appdetail.bean.report.GeneralResponse;
import com.huawei.appmarket.support.global.grade.UserBirthObserver;
import com.huawei.appmarket.support.global.grade.UserBirthTrigger;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.MinorProtectionConfig;
import com.tortetia.litegames.UserSessionCacheUtil;
import com.tortetia.litegames.TrialModeProvider;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.StartupFlowManager;

import java.lang.ref.WeakReference;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class StoreUserBirthObserver implements UserBirthObserver {
    private static final String tag = "StoreUserBirthObserver";

    /**
     * Ages equal to adultAge count as adult. With adultAge 18, age 18 gives setUserMinor(false)
     * and age 17 gives setUserMinor(true). The session is cached before the flag is updated.
     */
    private static void refreshUserAge(int adultAge, int oldAge) {
        int age = UserSession.getInstance().getUserAge();
        UserSessionCacheUtil.cacheUserSession(UserSession.getInstance());
        if (age >= adultAge) {
            AppLogger2.logInfo("StoreUserBirthObserver", "user is adult");
            UserSession.getInstance().setUserMinor(false);
        } else {
            AppLogger2.logInfo("StoreUserBirthObserver", "user is minor");
            UserSession.getInstance().setUserMinor(true);
        }
        AppLogger2.logInfo("StoreUserBirthObserver", "start send refresh broadcast");
        // LocalBroadcastManager delivers only to receivers registered in this process. Receivers
        // get the old age as the "oldAge" int extra.
        Intent intent = new Intent("com.huawei.appmarket.service.broadcast.AgeAbtained");
        intent.putExtra("oldAge", oldAge);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
    }

    protected static void register() {
        StoreUserBirthObserver storeGetUserAgeInt = new StoreUserBirthObserver();
        UserBirthTrigger.getInstance().registerObserver("StoreUserBirthObserver", storeGetUserAgeInt);
    }

    private static class PushInfoCallback implements IServerCallBack {
        private final int oldAge;

        public PushInfoCallback(int oldAge) {
            this.oldAge = oldAge;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // Anything other than a GeneralResponse with responseCode 0 is ignored, so the minor
            // flag is not refreshed and no broadcast is sent.
            if (responseBean instanceof GeneralResponse && responseBean.getResponseCode() == 0) {
                GeneralResponse generalResponse = (GeneralResponse) responseBean;
                // A nonzero rtnCode or missing push data still refreshes the age, using 18 as the
                // adult threshold.
                if (generalResponse.getRtnCode_() != 0) {
                    AppLogger2.logWarning("StoreUserBirthObserver", "get data error, code: " + generalResponse.getRtnCode_());
                    StoreUserBirthObserver.refreshUserAge(18, this.oldAge);
                    return;
                }
                GeneralResponse.PushInfo pushInfo_ = generalResponse.getPushInfo_();
                if (pushInfo_ == null || pushInfo_.getData_() == null) {
                    AppLogger2.logWarning("StoreUserBirthObserver", "get Push info error");
                    StoreUserBirthObserver.refreshUserAge(18, this.oldAge);
                    return;
                }
                AppLogger2.logInfo("StoreUserBirthObserver", "method: " + requestBean.getMethod_() + ", get pushInfo success");
                StoreUserBirthObserver.refreshUserAge(pushInfo_.getData_().getAdultAge_(), this.oldAge);
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }

    /**
     * Re-runs onUserBrithResult with the saved arguments when the post-startup action fires. If
     * the observer has been collected by then, the result is dropped.
     */
    private static void dispatchResult(WeakReference reference, Integer num, int i) {
        StoreUserBirthObserver observer = (StoreUserBirthObserver) reference.get();
        if (observer != null) {
            observer.onUserBrithResult(num, i);
        }
    }

    @Override
    public void onUserBrithResult(Integer num, int i) {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "StoreUserBirthObserver onUserBrithResult");
        // The deferred call goes through this same check again when it runs.
        if (StartupFlowManager.getInstance().isInStartup() || TrialModeProvider.isTrialMode()) {
            AppLogger2.logInfo("GLOBAL_START_FLOW", "StoreUserBirthObserver isInStartup, ignore result");
            WeakReference<StoreUserBirthObserver> reference = new WeakReference<>(this);
            StartupFlowManager.getInstance().addPostStartupAction("com.huawei.appmarket.startup.flow.end", () -> dispatchResult(reference, num, i));
            return;
        }
        // With no birth result, only the minor flag is set from the configured default. No request
        // is made and no broadcast is sent.
        if (num == null) {
            if (MinorProtectionConfig.isDefaultAdult()) {
                UserSession.getInstance().setUserMinor(false);
                return;
            } else {
                UserSession.getInstance().setUserMinor(true);
                return;
            }
        }
        // Any non-null num triggers the request. Its value is not used here, and only i is carried
        // forward as oldAge for the broadcast.
        GeneralRequest generalRequest = new GeneralRequest("pushInfo");
        ServerAgent.invokeServer(generalRequest, new PushInfoCallback(i));
    }
}

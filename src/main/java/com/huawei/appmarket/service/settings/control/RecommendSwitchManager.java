package com.huawei.appmarket.service.settings.control;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.service.settings.bean.server.ReportRecommendStoreReq;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.DownloadSwitchState;
import com.tortetia.litegames.HomeCountryUtils;

import java.util.LinkedHashMap;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class RecommendSwitchManager implements ReportRequestCallback.ResultCallback2 {

    private static RecommendSwitchManager instance;

    private ReportRequestCallback requestCallback;

    private ReportCallback mCallback;

    /**
     * Lazily creates the one shared instance under the class lock.
     */
    public static synchronized RecommendSwitchManager getInstance() {
        RecommendSwitchManager recommendSwitchManager;
        synchronized (RecommendSwitchManager.class) {
            if (instance == null) {
                instance = new RecommendSwitchManager();
            }
            recommendSwitchManager = instance;
        }
        return recommendSwitchManager;
    }

    private void reportSwitchFromResult(int i) {
        reportSwitchEvent(i, 0);
    }

    @Override
    public void onResult(int recommendSwitch, boolean isResponseSuccess, int i2) {
        if (isResponseSuccess) {
            ServerAgent.clearCache();
            DownloadSwitchState.getInstance().setValue(recommendSwitch);
            reportSwitchFromResult(recommendSwitch);
        }
        ReportCallback callback = mCallback;
        if (callback != null) {
            callback.onReported(i2);
        }
        // Cleared so the next report does not detach a request that has already finished.
        requestCallback = null;
    }

    public void cancelRequests() {
        ServerAgent.clearCache();
        DownloadSwitchState.getInstance().reset();
    }

    public void reportRecommendSwitch(int i, ReportCallback reportCallback) {
        // Stored before the region check. When the region flag is unset, no request is sent and
        // this callback is not invoked now.
        mCallback = reportCallback;
        if (!HomeCountryUtils.isRegionFlagSet()) {
            return;
        }
        ReportRecommendStoreReq req = new ReportRecommendStoreReq(i);
        // Detach the previous request so its late result is ignored.
        ReportRequestCallback reportRequestCallback = this.requestCallback;
        if (reportRequestCallback != null) {
            reportRequestCallback.clearCallback();
        }
        ReportRequestCallback reportRequestCallback2 = new ReportRequestCallback(this);
        this.requestCallback = reportRequestCallback2;
        ServerAgent.invokeServer(req, reportRequestCallback2);
    }

    /**
     * Results go to the given callback, not to this manager. onResult here does not run, so the
     * switch value is not stored and requestCallback is not cleared by it.
     */
    public void reportRecommendSwitchWithCallback(int i, ReportRequestCallback.ResultCallback2 resultCallback) {
        if (HomeCountryUtils.isRegionFlagSet()) {
            ReportRecommendStoreReq req = new ReportRecommendStoreReq(i);
            ReportRequestCallback reportRequestCallback = this.requestCallback;
            if (reportRequestCallback != null) {
                reportRequestCallback.clearCallback();
            }
            ReportRequestCallback reportRequestCallback2 = new ReportRequestCallback(resultCallback);
            this.requestCallback = reportRequestCallback2;
            ServerAgent.invokeServer(req, reportRequestCallback2);
        }
    }

    public void reportSwitchEvent(int i, int i2) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("recommendSwitch", String.valueOf(i));
        linkedHashMap.put("country", HomeCountryUtils.getHomeCountryCode());
        linkedHashMap.put("userID", UserSession.getInstance().getUserId());
        linkedHashMap.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType(AbstractBaseActivity.getCurrentActivity())));
        // Records where the change came from. Results from onResult always report 0.
        linkedHashMap.put("from", String.valueOf(i2));
        AnalyticsUtils.onEventWithMap("131302", linkedHashMap);
    }

    public interface ReportCallback {
        void onReported(int reportResult);
    }
}

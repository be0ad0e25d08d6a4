/*
 * Sends the user's recommendation switch value to the server and handles the outcome. Only the
 * latest request is tracked: each new report detaches the previous request's callback, so a late
 * reply to an older request reaches no one. On success, onResult clears the server cache, stores
 * the value in DownloadSwitchState and logs an analytics event with from set to 0. It then passes
 * the return code to the caller's ReportCallback. Nothing is sent unless the region flag is set.
 */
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

    /**
     * A from value of 0 marks events raised by a server result.
     */
    private void reportSwitchFromResult(int recommendSwitch) {
        reportSwitchEvent(recommendSwitch, 0);
    }

    @Override
    public void onResult(int recommendSwitch, boolean isResponseSuccess, int rtnCode) {
        if (isResponseSuccess) {
            ServerAgent.clearCache();
            DownloadSwitchState.getInstance().setValue(recommendSwitch);
            reportSwitchFromResult(recommendSwitch);
        }
        ReportCallback callback = mCallback;
        if (callback != null) {
            callback.onReported(rtnCode);
        }
        // Clearing the field means the next report has nothing to detach.
        requestCallback = null;
    }

    public void cancelRequests() {
        ServerAgent.clearCache();
        DownloadSwitchState.getInstance().reset();
    }

    public void reportRecommendSwitch(int recommendSwitch, ReportCallback reportCallback) {
        // Stored before the region check, so when the flag is unset it is kept but no request is
        // sent to trigger it.
        mCallback = reportCallback;
        if (!HomeCountryUtils.isRegionFlagSet()) {
            return;
        }
        ReportRecommendStoreReq req = new ReportRecommendStoreReq(recommendSwitch);
        // Detach the previous request so its late result is ignored.
        ReportRequestCallback previousCallback = this.requestCallback;
        if (previousCallback != null) {
            previousCallback.clearCallback();
        }
        ReportRequestCallback newCallback = new ReportRequestCallback(this);
        this.requestCallback = newCallback;
        ServerAgent.invokeServer(req, newCallback);
    }

    /**
     * Routes the result straight to the caller's ResultCallback2. The cache clear, state store and
     * event logging in onResult therefore do not run for this request unless the caller does them.
     */
    public void reportRecommendSwitchWithCallback(int recommendSwitch, ReportRequestCallback.ResultCallback2 resultCallback) {
        if (HomeCountryUtils.isRegionFlagSet()) {
            ReportRecommendStoreReq req = new ReportRecommendStoreReq(recommendSwitch);
            ReportRequestCallback previousCallback = this.requestCallback;
            if (previousCallback != null) {
                previousCallback.clearCallback();
            }
            ReportRequestCallback newCallback = new ReportRequestCallback(resultCallback);
            this.requestCallback = newCallback;
            ServerAgent.invokeServer(req, newCallback);
        }
    }

    /**
     * LinkedHashMap keeps the keys in insertion order: recommendSwitch, country, userID,
     * service_type, then from.
     */
    public void reportSwitchEvent(int recommendSwitch, int from) {
        LinkedHashMap<String, String> eventData = new LinkedHashMap<>();
        eventData.put("recommendSwitch", String.valueOf(recommendSwitch));
        eventData.put("country", HomeCountryUtils.getHomeCountryCode());
        eventData.put("userID", UserSession.getInstance().getUserId());
        eventData.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType(AbstractBaseActivity.getCurrentActivity())));
        eventData.put("from", String.valueOf(from));
        AnalyticsUtils.onEventWithMap("131302", eventData);
    }

    public interface ReportCallback {
        void onReported(int reportResult);
    }
}

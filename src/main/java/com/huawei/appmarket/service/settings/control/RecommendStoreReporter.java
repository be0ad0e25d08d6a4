/*
 * Singleton that sends the recommend-switch setting to the server and reacts to the outcome. Each
 * send detaches the previous callback before replacing pendingRequest, so only the latest
 * request's response is delivered. When the reporter itself is the listener, a successful response
 * clears the server cache, stores the new switch and reports an analytics event with source 0. The
 * stored Callback then receives the result code.
 */
package com.huawei.appmarket.service.settings.control;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appmarket.framework.app.ServiceTypeResolver;
import com.huawei.appmarket.service.settings.bean.server.ReportRecommendStoreReq;
import com.tortetia.litegames.EventReporter;
import com.tortetia.litegames.RecommendSwitchStore;
import com.tortetia.litegames.ServerAgent;
import com.tortetia.litegames.ServiceRegion;

import java.util.LinkedHashMap;

public class RecommendStoreReporter implements RecommendStoreCallback.ResultListener {
    private RecommendStoreCallback pendingRequest;
    private Callback callback;

    private static RecommendStoreReporter instance;

    public static synchronized RecommendStoreReporter getInstance() {
        if (instance == null) {
            instance = new RecommendStoreReporter();
        }
        return instance;
    }

    private void reportRecommendSwitch(int newSwitch) {
        this.reportRecommendEvent(newSwitch, 0);
    }

    @Override
    public void onResult(int newSwitch, boolean success, int retcode) {
        // On failure the stored switch is left unchanged, but the callback still receives the
        // result code.
        if (success) {
            ServerAgent.clearCache();
            RecommendSwitchStore.getInstance().setSwitch(newSwitch);
            reportRecommendSwitch(newSwitch);
        }
        if (callback != null) {
            callback.onResult(retcode);
        }
        // Cleared after each delivered result, so the next request finds no earlier callback to
        // detach.
        pendingRequest = null;
    }

    public void clearRecommendCache() {
        ServerAgent.clearCache();
        RecommendSwitchStore.getInstance().clear();
    }

    public void reportRecommendStoreWithCallback(int newSwitch, Callback callback) {
        // The callback is stored before the region check. When reporting is disabled, no request
        // is sent and the callback is not called now.
        this.callback = callback;
        if (!ServiceRegion.isReportEnabled()) {
            return;
        }
        ReportRecommendStoreReq request = new ReportRecommendStoreReq(newSwitch);

        if (pendingRequest != null) {
            pendingRequest.clearCallback();
        }

        RecommendStoreCallback resultListener = new RecommendStoreCallback(this);
        pendingRequest = resultListener;
        ServerAgent.invokeServer(request, resultListener);
    }

    /**
     * Here the result goes straight to the given listener, so this reporter's onResult does not
     * run. The switch is neither stored nor reported, and pendingRequest is not cleared
     * afterwards.
     */
    public void reportRecommendStoreWithListener(int newSwitch, RecommendStoreCallback.ResultListener listener) {
        if (!ServiceRegion.isReportEnabled()) {
            return;
        }

        ReportRecommendStoreReq request = new ReportRecommendStoreReq(newSwitch);

        if (pendingRequest != null) {
            pendingRequest.clearCallback();
        }

        RecommendStoreCallback resultListener = new RecommendStoreCallback(listener);
        pendingRequest = resultListener;
        ServerAgent.invokeServer(request, resultListener);

    }

    /**
     * Builds an insertion-ordered map of the switch, country, user ID, the current activity's
     * service type and the source, and reports it under a fixed event ID.
     */
    public void reportRecommendEvent(int newSwitch, int from) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("recommendSwitch", String.valueOf(newSwitch));
        map.put("country", ServiceRegion.getCountry());
        map.put("userID", UserSession.getInstance().getUserId());
        map.put("service_type",
                String.valueOf(ServiceTypeResolver.getServiceType(AbstractBaseActivity.getCurrentActivity())));
        map.put("from", String.valueOf(from));
        EventReporter.report("131302", map);
    }

    public interface Callback {
        void onResult(int retcode);
    }
}

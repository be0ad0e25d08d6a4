/*
 * Turns an action event's JSON parameter into an unlike reason and sends it to the server as a
 * user-preference request with prefer 0, reason 1 and the parsed reasons.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.litegames.service.floatwindow.bean.AppUnlikeReason;
import com.huawei.litegames.service.floatwindow.bean.ReportUserPreferReq;
import com.tortetia.litegames.icp.IInternalProcessCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action Handler
 */
public class UnlikeReasonReporter2 implements ActionHandler {
    private void reportUnlikeReasons(String parameters) {
        AppUnlikeReason unlikeReason = new AppUnlikeReason();
        try {
            // A parse failure is only logged. The bean keeps whatever fields were set, so an empty
            // app id then stops the request below.
            unlikeReason.fromJson(new JSONObject(parameters));
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException | JSONException e) {
            Logger2.warn("ServiceReportUnlikeReasons", "reportUnlikeReasons fromJson Exception.");
        }

        ReportUserPreferReq request = ReportUserPreferReq.createPreferReq();
        // Nothing is sent without an app id; TextUtils.isEmpty treats a null id and an empty id
        // the same way.
        if (!TextUtils.isEmpty(unlikeReason.appId)) {
            request.setAppId(unlikeReason.appId);
            request.setPrefer(0);
            request.setReason(1);
            request.setUnlikeReasons(unlikeReason.reasons);
            ServerRequester.invokeServer(request,null);
        }
    }

    @Override
    public void doAction(String eventName, String eventParam, IInternalProcessCallback callback) {
        Logger2.info("ServiceReportUnlikeReasons" , "doAction eventName: " + eventName);
        reportUnlikeReasons(eventParam);
    }
}

/*
 * Carries a user's dislike reasons for an app from a game process to the main process and on to
 * the server. report serializes the AppUnlikeReason bean and sends it through
 * InternalProcessServiceClient under EVENT_NAME. On the receiving side, doAction parses the JSON
 * back into a bean and, when that bean holds an app id, sends a ReportUserPreferReq.
 */
package com.tortetia.litegames;

import com.tortetia.litegames.icp.IInternalProcessCallback;
import com.huawei.litegames.service.floatwindow.internalicp.api.IServiceDoAction;

import android.text.TextUtils;

import com.huawei.litegames.service.floatwindow.bean.AppUnlikeReason;
import com.huawei.litegames.service.floatwindow.bean.ReportUserPreferReq;
import com.huawei.litegames.service.floatwindow.internalicp.InternalProcessServiceClient;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class UnlikeReasonReporter implements IServiceDoAction {
    private static final String EVENT_NAME = "event_name_unlike_reason";

    private static final UnlikeReasonReporter INSTANCE = new UnlikeReasonReporter();

    /**
     * The client side, used in a game process. InternalProcessService creates its own instance
     * for the main process side.
     */
    public static UnlikeReasonReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the reasons to the main process, whose InternalProcessService hands them to doAction
     * under the same event name. A bean that cannot be turned into JSON is only logged.
     */
    public void report(AppUnlikeReason appUnlikeReason) {
        String strJson;
        try {
            strJson = appUnlikeReason.toJson();
        } catch (IllegalAccessException e) {
            AppLogger2.logError("ServiceReportUnlikeReasons", "report toJson IllegalAccessException.");
            return;
        }
        // No callback is passed, so the sender learns nothing of the outcome.
        InternalProcessServiceClient.getInstance().invokeService(EVENT_NAME, strJson, null);
    }


    private void reportUnlikeReasons(String strJson) {
        AppUnlikeReason appUnlikeReason = new AppUnlikeReason();
        // A parse failure is only logged; the bean keeps whatever it held, and the appId check
        // below decides whether a request is still sent.
        try {
            appUnlikeReason.fromJson(new JSONObject(strJson));
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException | JSONException e) {
            AppLogger2.logError("ServiceReportUnlikeReasons", "reportUnlikeReasons fromJson Exception.");
        }

        ReportUserPreferReq req = ReportUserPreferReq.createPreferReq();
        // Requests without an app id are dropped. prefer 0 and reason 1 are fixed for every
        // dislike report, and the server reply is not handled because no callback is given.
        if (!TextUtils.isEmpty(appUnlikeReason.appId)) {
            req.setAppId(appUnlikeReason.appId);
            req.setPrefer(0);
            req.setReason(1);
            req.setUnlikeReasons(appUnlikeReason.reasons);
            ServerAgent.invokeServer(req, null);
        }
    }

    @Override
    public void doAction(String event, String strJson, IInternalProcessCallback callback) {
        // The event name is only logged, and callback is never called; every payload is treated as
        // dislike reasons.
        AppLogger2.logInfo("ServiceReportUnlikeReasons", "doAction eventName: " + event);
        reportUnlikeReasons(strJson);
    }

}

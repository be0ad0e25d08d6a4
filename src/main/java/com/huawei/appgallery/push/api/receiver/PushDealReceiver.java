/*
 * Handles broadcasts for a dismissed or tapped push notification, but only once the user has
 * agreed to the protocol. A cancel action flattens the stored push message into a map and logs an
 * analytics event. A dispatch action either opens the version-update screen or hands the command
 * and message to PushMessageDispatcher, then logs a matching event. parsePushMsg is the shared
 * step that turns the "pushMsg" JSON string into the ordered map both paths report.
 */
package com.huawei.appgallery.push.api.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.appgallery.push.PushMessageDispatcher;
import com.huawei.appgallery.push.PushLog;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.ActivityNavigator;
import com.huawei.appmarket.framework.widget.notification.NotifyHianyticArgs;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.HiSpaceConfig;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.tortetia.litegames.ReportTask;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.tortetia.litegames.LoginStateUtils;

public class PushDealReceiver extends SafeBroadcastReceiver {
    /**
     * Needs a "pushBundleCanceledKey" bundle with a "pushMsg" string inside it. If either is
     * missing, only an error is logged and no event is sent.
     */
    private void handleCancel(SafeIntent safeIntent) {
        Bundle bundle = safeIntent.getBundleExtra("pushBundleCanceledKey");
        if (bundle == null) {
            PushLog.LOG.e("PushDealReceiver", "onReceive(), safeIntent.getBundleExtra() is null");
            return;
        }
        LinkedHashMap<String, String> pushMsgMap = parsePushMsg(bundle);
        if (pushMsgMap == null) {
            PushLog.LOG.e("PushDealReceiver", "cancelNotification(), pushMsgMap is null");
            return;
        }
        AnalyticsApi.logEvent(0, "1012600301", pushMsgMap);
    }

    /**
     * Returns null only when "pushMsg" is absent. Malformed JSON yields an empty map because the
     * constructor throws before any put, so callers still log an event with no fields. Missing
     * keys become "" through optString, displayType falls back to 1 and the times to 0. For
     * example, {"cmd":"feedBack"} gives cmd=feedBack, displayType=1, both times 0 and empty
     * strings elsewhere.
     */
    private LinkedHashMap<String, String> parsePushMsg(Bundle bundle) {
        String pushMsgJson = bundle.getString("pushMsg");
        if (pushMsgJson == null) {
            PushLog.LOG.e("PushDealReceiver", "getPushMsg(), pushMsgJson is null");
            return null;
        }
        // LinkedHashMap keeps the put order below, so the reported fields iterate as sessionID,
        // cmd, title, v, displayType, the two times, then taskId.
        LinkedHashMap<String, String> pushMsgMap = new LinkedHashMap<>(8);
        try {
            JSONObject json = new JSONObject(pushMsgJson);
            String sessionID = json.optString("sessionID");
            String cmd = json.optString("cmd");
            String title = json.optString("title");
            String v = json.optString("v");
            int displayType = json.optInt("displayType", 1);
            long expectedStartTime = json.optLong("expectedStartTime");
            long expectedEndTime = json.optLong("expectedEndTime");
            String taskId = json.optString("taskId");
            pushMsgMap.put("sessionID", sessionID);
            pushMsgMap.put("cmd", cmd);
            pushMsgMap.put("title", title);
            pushMsgMap.put("v", v);
            pushMsgMap.put("displayType", String.valueOf(displayType));
            pushMsgMap.put("expectedStartTime", String.valueOf(expectedStartTime));
            pushMsgMap.put("expectedEndTime", String.valueOf(expectedEndTime));
            pushMsgMap.put("taskId", taskId);
        } catch (JSONException e) {
            PushLog.LOG.e("PushDealReceiver", "getPushMsg error: JSONException: " + e.toString());
        }
        return pushMsgMap;
    }

    /**
     * In both branches the action runs before the pushMsgMap null check. A bundle without
     * "pushMsg" therefore still navigates or dispatches, and only the analytics event is skipped.
     */
    private void handleDispatch(Context context, SafeIntent safeIntent) {
        String eventId;
        Bundle dispatchBundle = safeIntent.getBundleExtra("pushDispatchBundleKey");
        if (dispatchBundle != null) {
            boolean isShowUpdate = dispatchBundle.getBoolean("isShowUpdate", false);
            LinkedHashMap<String, String> pushMsgMap = parsePushMsg(dispatchBundle);
            if (isShowUpdate) {
                // Bundle.getInt returns 0 for a missing key, so absent version values reach
                // navigateTo as 0.
                InterfaceBusManager.callMethod(ActivityNavigator.class).navigateTo(context, dispatchBundle.getInt("pushLocalVersion"), dispatchBundle.getInt("pushTargetVersion"), dispatchBundle.getString("pushMsgType"));
                if (pushMsgMap == null) {
                    PushLog.LOG.e("PushDealReceiver", "pushOnDispatcher(), Prompt for updated version pushMsgMap is null");
                    return;
                }
                eventId = "1012600401";
            } else {
                String command = dispatchBundle.getString("pushMsgCommand");
                String pushMsg = dispatchBundle.getString("pushMsg");
                new PushMessageDispatcher(context).dispatch(command, pushMsg);
                NotifyHianyticArgs hianyticArgs = (NotifyHianyticArgs) dispatchBundle.getSerializable("anytic_args_key");
                if (hianyticArgs != null) {
                    hianyticArgs.report(context);
                }
                if (pushMsgMap == null) {
                    PushLog.LOG.e("PushDealReceiver", "pushOnDispatcher(), Jump to the target page pushMsgMap is null");
                    return;
                }
                eventId = "1012600402";
            }
            AnalyticsApi.logEvent(0, eventId, pushMsgMap);
            return;
        }
        PushLog.LOG.e("PushDealReceiver", "pushOnDispatcher, dispatchBundle is null");
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        // Extras are checked on the raw Intent before it is wrapped in SafeIntent, so an intent
        // with no extras is dropped whatever its action.
        if (intent.getExtras() == null) {
            PushLog.LOG.e("PushDealReceiver", "onReceive(), bundle is null");
            return;
        }
        String action = intent.getAction();
        boolean hasAgreed = ProtocolComponent.getComponent().isAgreeProtocol();
        PushLog.LOG.i("PushDealReceiver", "onReceive() action=" + action + " , hasAgreedPotocal is " + hasAgreed);
        // Until the protocol is agreed, nothing is handled or reported, including the start event
        // below.
        if (!hasAgreed) {
            PushLog.LOG.e("PushDealReceiver", "onReceive(), hasAgreedPotocal is false");
            return;
        }
        if ("android.huawei.appmarket.pushdeal.cancel".equals(action)) {
            handleCancel(new SafeIntent(intent));
        } else if ("android.huawei.appmarket.pushdeal.dispatchnew".equals(action)) {
            handleDispatch(context, new SafeIntent(intent));
            // Runs after handleDispatch even if that found no bundle. The start event also needs
            // ReportTask.isDailyReported("push"), and the server task additionally needs a logged-in
            // user.
            if (ReportTask.isDailyReported("push")) {
                LinkedHashMap startArgs = new LinkedHashMap(2);
                startArgs.put("start_type", "push");
                // The same HiSpaceConfig code also forms the server task's event name; for
                // example, code 5 gives "push|5".
                startArgs.put("service_type", String.valueOf(HiSpaceConfig.getCode()));
                AnalyticsApi.onEvent("action_start_by_type", startArgs);
                if (LoginStateUtils.isLoggedIn()) {
                    int serviceType = HiSpaceConfig.getCode();
                    new ReportTask.TaskBuilder().setEventName("push|" + serviceType).setTimeoutMillis(serviceType).setCount(1).execute();
                }
            }
        }
    }
}

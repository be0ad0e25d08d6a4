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

/**
 * Handles notification cancel and dispatch broadcasts. Nothing runs, not even analytics, until the
 * user has agreed to the protocol.
 */
public class PushDealReceiver extends SafeBroadcastReceiver {
    private void handleCancel(SafeIntent safeIntent) {
        Bundle bundle = safeIntent.getBundleExtra("pushBundleCanceledKey");
        if (bundle == null) {
            PushLog.LOG.e("PushDealReceiver", "onReceive(), safeIntent.getBundleExtra() is null");
            return;
        }
        LinkedHashMap<String, String> linkedHashMap = parsePushMsg(bundle);
        if (linkedHashMap == null) {
            PushLog.LOG.e("PushDealReceiver", "cancelNotification(), pushMsgMap is null");
            return;
        }
        AnalyticsApi.logEvent(0, "1012600301", linkedHashMap);
    }

    /**
     * Builds the analytics map from the bundle's "pushMsg" JSON and returns null only when that
     * key is missing. Unparsable JSON is logged and gives an empty map, which callers still
     * report. Absent keys map to "" or "0", and displayType falls back to 1.
     */
    private LinkedHashMap<String, String> parsePushMsg(Bundle bundle) {
        String str3 = bundle.getString("pushMsg");
        if (str3 == null) {
            PushLog.LOG.e("PushDealReceiver", "getPushMsg(), pushMsgJson is null");
            return null;
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>(8);
        try {
            JSONObject jSONObject = new JSONObject(str3);
            String sessionID = jSONObject.optString("sessionID");
            String cmd = jSONObject.optString("cmd");
            String title = jSONObject.optString("title");
            String v = jSONObject.optString("v");
            int displayType = jSONObject.optInt("displayType", 1);
            long expectedStartTime = jSONObject.optLong("expectedStartTime");
            long expectedEndTime = jSONObject.optLong("expectedEndTime");
            String taskId = jSONObject.optString("taskId");
            linkedHashMap.put("sessionID", sessionID);
            linkedHashMap.put("cmd", cmd);
            linkedHashMap.put("title", title);
            linkedHashMap.put("v", v);
            linkedHashMap.put("displayType", String.valueOf(displayType));
            linkedHashMap.put("expectedStartTime", String.valueOf(expectedStartTime));
            linkedHashMap.put("expectedEndTime", String.valueOf(expectedEndTime));
            linkedHashMap.put("taskId", taskId);
        } catch (JSONException jSONException) {
            PushLog.LOG.e("PushDealReceiver", "getPushMsg error: JSONException: " + jSONException.toString());
        }
        return linkedHashMap;
    }

    /**
     * When "isShowUpdate" is set, opens the update page and reports 1012600401. Otherwise hands
     * the command and message to PushMessageDispatcher and reports 1012600402.
     */
    private void handleDispatch(Context context, SafeIntent safeIntent) {
        String str;
        Bundle bundleExtra = safeIntent.getBundleExtra("pushDispatchBundleKey");
        if (bundleExtra != null) {
            boolean z = bundleExtra.getBoolean("isShowUpdate", false);
            LinkedHashMap<String, String> parsePushMsg = parsePushMsg(bundleExtra);
            // Navigation and dispatch run before the map null check, so a missing "pushMsg" skips
            // only the analytics report, not the user-facing action.
            if (z) {
                InterfaceBusManager.callMethod(ActivityNavigator.class).navigateTo(context, bundleExtra.getInt("pushLocalVersion"), bundleExtra.getInt("pushTargetVersion"), bundleExtra.getString("pushMsgType"));
                if (parsePushMsg == null) {
                    PushLog.LOG.e("PushDealReceiver", "pushOnDispatcher(), Prompt for updated version pushMsgMap is null");
                    return;
                }
                str = "1012600401";
            } else {
                String string = bundleExtra.getString("pushMsgCommand");
                String string2 = bundleExtra.getString("pushMsg");
                new PushMessageDispatcher(context).dispatch(string, string2);
                // Optional extra analytics arguments, reported only when the bundle carries them.
                NotifyHianyticArgs serializable = (NotifyHianyticArgs) bundleExtra.getSerializable("anytic_args_key");
                if (serializable != null) {
                    serializable.report(context);
                }
                if (parsePushMsg == null) {
                    PushLog.LOG.e("PushDealReceiver", "pushOnDispatcher(), Jump to the target page pushMsgMap is null");
                    return;
                }
                str = "1012600402";
            }
            AnalyticsApi.logEvent(0, str, parsePushMsg);
            return;
        }
        PushLog.LOG.e("PushDealReceiver", "pushOnDispatcher, dispatchBundle is null");
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        // Both actions read a bundle from the extras, so an intent without extras is dropped
        // early.
        if (intent.getExtras() == null) {
            PushLog.LOG.e("PushDealReceiver", "onReceive(), bundle is null");
            return;
        }
        String action = intent.getAction();
        boolean hasAgreed = ProtocolComponent.getComponent().isAgreeProtocol();
        PushLog.LOG.i("PushDealReceiver", "onReceive() action=" + action + " , hasAgreedPotocal is " + hasAgreed);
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
                LinkedHashMap linkedHashMap = new LinkedHashMap(2);
                linkedHashMap.put("start_type", "push");
                linkedHashMap.put("service_type", String.valueOf(HiSpaceConfig.getCode()));
                AnalyticsApi.onEvent("action_start_by_type", linkedHashMap);
                if (LoginStateUtils.isLoggedIn()) {
                    int serviceType = HiSpaceConfig.getCode();
                    // The start type joins the source and service type, e.g. service type 7 gives
                    // "push|7".
                    new ReportTask.TaskBuilder().setEventName("push|" + serviceType).setTimeoutMillis(serviceType).setCount(1).execute();
                }
            }
        }
    }
}

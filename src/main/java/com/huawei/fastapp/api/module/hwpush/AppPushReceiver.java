/*
 * Receives push broadcasts from the system and routes them to quick apps. onReceive first checks
 * the arguments, user protocol consent and push support, then dispatchIntent splits the work by
 * action. A registration broadcast stores an engine token, and a receive broadcast delivers a
 * message to the package that owns the token it carries. Both handlers hand their work to
 * ProcessManagerAgent, so parsing, lookups and notifications run after the broadcast returns. A
 * message ends as a notification (pushtype 0) or an inner message to the package (pushtype 1), and
 * several paths report an outcome code of "0", "1" or "3".
 */
package com.huawei.fastapp.api.module.hwpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.InnerMessage;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.bireport.api.BiReportApi;
import com.huawei.quickgame.bireport.api.OperationDataReporter;
import com.huawei.quickgame.module.shortcut.ShortcutCommonUtils;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.ProtocolManager3;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

public class AppPushReceiver extends BroadcastReceiver {
    private static final String TAG = "AppPushReceiver";

    /**
     * Static, so it is shared by every receiver instance in the process; it is written only when a
     * registration carries a valid belongId.
     */
    private static String belongId = "";

    /**
     * Every branch that does not return early only sets errLog, and the single log call at the end
     * reports it.
     */
    private void dispatchIntent(Context context, SafeIntent intent) {
        String errLog;
        String action = intent.getAction();
        // A REGISTRATION broadcast without a device_token extra falls through to the "unknown msg"
        // branch.
        if ("com.huawei.android.push.intent.REGISTRATION".equals(action) && intent.hasExtra("device_token")) {
            String beloneToken = intent.getStringExtra("belongId");
            // The value is kept only if it is non-empty and purely alphanumeric: "a1B2" is stored,
            // "a-1" is ignored. The token below is processed in either case.
            if (!TextUtils.isEmpty(beloneToken) && beloneToken.matches("[0-9a-zA-Z]+")) {
                belongId = beloneToken;
                PushTool.INSTANCE.saveConfig("belong_id", beloneToken);
            }

            // Missing or empty token bytes return here with their own log, so the shared errLog
            // logging at the end is skipped.
            byte[] tokenData = intent.getByteArrayExtra("device_token");
            if (tokenData == null || tokenData.length == 0) {
                FastLogUtils.eF(TAG, "push receive token empty");
                return;
            }

            try {
                // The bytes are decoded as UTF-8. A failure while decoding or scheduling is turned
                // into errLog instead of leaving the receiver.
                handlePushToken(new String(tokenData, "UTF-8"));
                return;
            } catch (Exception e) {
                errLog = "push receive token dispose exception";
            }
        } else if ("com.huawei.android.push.intent.RECEIVE".equals(action) && intent.hasExtra("msg_data")) {
            byte[] dataByte = intent.getByteArrayExtra("msg_data");
            byte[] tokenByte = intent.getByteArrayExtra("device_token");
            // Both arrays are needed because the token is what maps the message to a package; if
            // either is missing, outcome "3" is reported.
            if (dataByte != null && tokenByte != null) {
                try {
                    String dataStr = new String(dataByte, "UTF-8");
                    handlePushMessage(context,
                            new String(tokenByte, "UTF-8"),
                            dataStr);
                    return;
                } catch (Exception e) {
                    // The package reported here is the intent's target package, because the quick
                    // app package has not been resolved yet.
                    OperationDataReporter.getInstance().reportPushReceive(context, intent.getPackage(), "3");
                    errLog = "push receive message dispose exception";
                }
            } else {
                OperationDataReporter.getInstance().reportPushReceive(context, intent.getPackage(), "3");
                errLog = "push receive message or token is null";
            }
        } else {
            errLog = "push receive unknown msg";
        }
        FastLogUtils.eF(TAG, errLog);
    }

    /**
     * Only String values are encoded. Other types and encoding failures give an empty string, so a
     * params entry {"id":5} becomes "id=".
     */
    private static String urlEncodeValue(Object val) {
        try {
            if (val instanceof String) {
                return URLEncoder.encode((String) val, "UTF-8");
            }
        } catch (Exception e) { // do nothing
        }
        return "";
    }

    /**
     * Counts database-open failures since the class was loaded; it is never reset here.
     */
    private static int cantOpenDbCount = 0;
    private static void countDbError() {
        cantOpenDbCount++;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The checks run in order: bad arguments, then consent, then push support. Each failure
        // only logs and drops the broadcast.
        if (intent == null || context == null) {
            FastLogUtils.eF(TAG, "push receive error param");
        } else if (!ProtocolManager3.instance.checkProtocolBackground()) {
            FastLogUtils.eF(TAG, "user protocol not agree");
        } else if (!PushTool.INSTANCE.isPushSupported()) {
            FastLogUtils.eF(TAG, "push not support in this system");
        } else {
            SafeIntent safeIntent = new SafeIntent(intent);
            try {
                dispatchIntent(context, safeIntent);
            } catch (SQLiteCantOpenDatabaseException exception) {
                FastLogUtils.eF(TAG, "onReceivePush SQLiteCantOpenDatabaseException sqliteCantOpenDBExceptionTimes = "
                        + cantOpenDbCount);
                countDbError();
                String errMsg = "[AppPushReceiver] An SQLiteCantOpenDatabaseException occurred, occurrence times : "
                        + cantOpenDbCount + System.lineSeparator() + Arrays.toString(exception.getStackTrace());
                BiReportApi.getInstance().reportException(context, context.getPackageName(), errMsg);
            }
        }
    }

    /**
     * Runs on ProcessManagerAgent: stores the token, then sends it through InnerMessage with
     * a null target package.
     */
    void handlePushToken(final String pushToken) {
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                FastLogUtils.i(TAG, "push token received");

                if (TextUtils.isEmpty(pushToken)) {
                    FastLogUtils.eF(TAG, "push token is illegal");
                    return;
                }

                // save
                PushTool.INSTANCE.saveEngineToken(pushToken);

                // notify push requester
                Bundle bundle = new Bundle();
                // HwPush reads the token back under this same key, both from this engine-token
                // message and from push messages.
                bundle.putString("inner_messagedata_engine_token", pushToken);
                InnerMessage.INSTANCE.sendInnerMessageToPackage(null,
                        "inner_messageid_engine_token", bundle);
            }
        });
    }

    /**
     * Validates the token, maps it to a package, checks that the app should still receive pushes,
     * then parses the message JSON. pushtype chooses between a notification and a transparent
     * message.
     */
    void handlePushMessage(final Context context, final String token, final String message) {
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                FastLogUtils.i(TAG, "push msg received");

                // Only letters, digits, underscore and hyphen are allowed: "ab_12-x" passes, while
                // "ab 12" stops here with no outcome report.
                if (TextUtils.isEmpty(token) || !token.matches("[0-9a-zA-Z_\\-]+")) {
                    FastLogUtils.eF(TAG, "onPushMessage: push token is illegal");
                    return;
                }
                String pkgName = PushTool.INSTANCE.getPackageNameByToken(token);
                if (TextUtils.isEmpty(pkgName)) {
                    FastLogUtils.eF(TAG, "onPushMessage: push not found pkg by token");
                    return;
                }

                boolean isHistoryExist = PushTool.INSTANCE.isAppInstalled(pkgName);
                boolean isTop = PushTool.INSTANCE.isAppEnabled(pkgName);
                // isHistoryExist and isTop appear only in the log below; the decision uses just
                // the shortcut and isAddToMy.
                boolean hasShortcutExist = ShortcutCommonUtils.isRPKShortcutExist(context, pkgName);

                boolean isAddToMy = PushTool.INSTANCE.isAppInstalled(pkgName);
                boolean needReceivePushMsg = true;

                // A message is dropped and reported as "1" only when the app has neither a
                // home-screen shortcut nor an isAppInstalled result.
                if (!hasShortcutExist && !isAddToMy) {
                    needReceivePushMsg = false;
                }

                if (!needReceivePushMsg) {
                    FastLogUtils.eF(TAG, "pkgName=" + pkgName + ",isHistoryExist="
                            + isHistoryExist + ",hasShortcutExist="
                            + hasShortcutExist + ",isTop=" + isTop + ",isAddToMy="
                            + isAddToMy + ",needReceivePushMsg=" + needReceivePushMsg);
                    OperationDataReporter.getInstance().reportPushReceive(context, pkgName, "1");
                    return;
                }

                try {
                    // fastjson's getIntValue returns 0 for a missing pushtype, so that case takes
                    // the notification path. A missing pushbody makes the later calls throw, and
                    // the catch below reports this as "3".
                    JSONObject json = JSON.parseObject(message);
                    int pushtype = json.getIntValue("pushtype");
                    JSONObject pushbody = json.getJSONObject("pushbody");

                    if (pushtype == 0) {
                        FastLogUtils.iF(TAG, "notify msg received");
                        String title = pushbody.getString("title");
                        String desc = pushbody.getString("description");
                        String page = pushbody.getString("page");
                        JSONObject params = pushbody.getJSONObject("params");
                        if (params == null) {
                            params = new JSONObject();
                        }

                        // config stays null when there is no ringtone object, and the notification
                        // gets null for it.
                        PushRingtoneConfig config = null;
                        JSONObject ringtone = pushbody.getJSONObject("ringtone");

                        if (ringtone != null) {
                            String vibrationStr = ringtone.getString("vibration");
                            String breathLightStr = ringtone.getString("breathLight");
                            boolean vibration = false;
                            boolean breathLight = false;
                            // A flag is set only by the word "true", ignoring case and surrounding
                            // spaces: " TRUE " enables it, "yes" or "1" does not.
                            if (!TextUtils.isEmpty(vibrationStr)
                                    && vibrationStr.trim().toLowerCase(Locale.ENGLISH).equals("true")) {
                                vibration = true;
                            }
                            if (!TextUtils.isEmpty(breathLightStr)
                                    && breathLightStr.trim().toLowerCase(Locale.ENGLISH).equals("true")) {
                                breathLight = true;
                            }
                            config = new PushRingtoneConfig(vibration, breathLight);
                        }
                        // Builds key=value pairs joined by "&" in the JSONObject's iteration
                        // order. Keys are not encoded, but values are: {"a":"x y","b":"1"} becomes
                        // "a=x+y&b=1" once the trailing "&" is cut.
                        StringBuilder sb = new StringBuilder();
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            if (entry == null) {
                                continue;
                            }
                            sb.append(entry.getKey()).append("=")
                                    .append(urlEncodeValue(entry.getValue())).append("&");
                        }
                        String paramStr = "";
                        // With empty params nothing is appended, so paramStr stays "" and the
                        // substring step is skipped.
                        if (sb.length() > 0) {
                            paramStr = sb.substring(0, sb.length() - 1);
                        }
                        PushTool.INSTANCE.showPushNotification(pkgName, page, paramStr, title, desc, config, false);
                    } else if (pushtype == 1) {
                        FastLogUtils.iF(TAG, "transport msg received");
                        Bundle bundle = new Bundle();
                        // The token travels with the message so the receiving HwPush can compare
                        // it with the stored token for its package.
                        bundle.putString("inner_messagedata_engine_token", token);

                        // Only pushbody is forwarded, re-serialized to JSON text; HwPush reads
                        // messageId and data from it.
                        String msgData = pushbody.toJSONString();
                        bundle.putString("inner_messagedata_push_msg", msgData);
                        InnerMessage.INSTANCE.sendInnerMessageToPackage(pkgName,
                                "inner_messageid_push_msg", bundle);
                        OperationDataReporter.getInstance().reportPushReceive(context, pkgName, "0");
                    } else {
                        OperationDataReporter.getInstance().reportPushReceive(context, pkgName, "3");
                        FastLogUtils.eF(TAG, "unknown push type:" + pushtype);
                    }
                } catch (Exception e) {
                    OperationDataReporter.getInstance().reportPushReceive(context, pkgName, "3");
                    FastLogUtils.eF(TAG, "push msg parse err");
                }
            }
        });
    }

    /**
     * Holds the two ringtone flags parsed from a notification message. The private constructor
     * means only the enclosing receiver creates it, and the fields are never changed after
     * construction.
     */
    public static class PushRingtoneConfig {
        private boolean vibration;
        private boolean breathLight;

        private PushRingtoneConfig(boolean vibration, boolean breathLight) {
            this.vibration = vibration;
            this.breathLight = breathLight;
        }

        public boolean isBreathLight() {
            return breathLight;
        }

        public boolean isVibration() {
            return vibration;
        }
    }
}

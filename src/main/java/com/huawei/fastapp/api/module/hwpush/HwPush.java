/*
 * Gives quick app JavaScript push access: a provider query, subscribe and unsubscribe for a
 * per-app token, and on and off for a message listener. subscribe returns a stored app token, or
 * waits on a LiteEventBus event for the engine token, exchanges it through
 * PushRequest.applyTokens, saves the result and returns it. Transparent messages forwarded by
 * AppPushReceiver arrive as "inner_messageid_push_msg" inner messages. They reach the JS callback
 * only when their token matches the stored token for the current package. Most work runs on
 * ProcessManagerAgent, and failures carry code 203 (unsupported or no context), 200 (internal) or
 * 204 (timeout).
 */
package com.huawei.fastapp.api.module.hwpush;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.InnerMessage;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.api.module.hwpush.db.AppPushTokenItem;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Destroyable;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.api.EventSubscriptionManager;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.tortetia.litegames.LiteEventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * hms push feature
 *
 */
public class HwPush extends QAModule implements Destroyable,
        EventSubscriptionManager {
    private static final String TAG = "HwPush";

    private static final String TRANS_MSG_KEY_MSGID = "messageId";
    private static final String TRANS_MSG_KEY_MSGDATA = "data";

    private static final String CALLBACK_PARAM_KEY_TOKEN = "regId";
    private static final String CALLBACK_PARAM_KEY_MSGID = TRANS_MSG_KEY_MSGID;
    private static final String CALLBACK_PARAM_KEY_MSGDATA = TRANS_MSG_KEY_MSGDATA;

    /**
     * Every waiting subscribe listens on this id. The engine token is fetched from
     * onFirstRegisterInLoop and handed to listeners through publish.
     */
    private static final String REUSEABLE_ASYNC_ENGINETOKEN_EVENTID = "com.huawei.fastapp.api.service.hmspush.ENGINE_TOKEN";

    /**
     * Set by on and cleared by off and destroy; while it is null, incoming push messages are
     * dropped.
     */
    private JSCallback pushMsgCallback;

    /**
     * A single receiver instance, so the unregister calls in on, off and destroy remove the same
     * object that was registered.
     */
    private InnerMessage.IInnerMessgeReceiver msgReceiver = new InnerMessage.IInnerMessgeReceiver() {
        @Override
        public void onReceive(String msgId, Bundle msgData) {
            FastLogUtils.i(TAG, "rpk receive msg");
            if (pushMsgCallback == null || msgData == null) {
                return;
            }

            try {
                String token = msgData.getString("inner_messagedata_engine_token");
                // Only a message whose token equals this package's stored token is delivered, so a
                // message meant for another app stops here.
                if (token == null
                        || !token.equals(PushTool.INSTANCE.getPushToken(getPkgName()))) {
                    FastLogUtils.e(TAG, "push token not matched");
                    return;
                }
                String msgStr = msgData.getString("inner_messagedata_push_msg");
                JSONObject json = JSON.parseObject(msgStr);
                String messageId = json.getString(TRANS_MSG_KEY_MSGID);
                String payload = json.getString(TRANS_MSG_KEY_MSGDATA);

                Map<String, Object> pushResult = new HashMap<>(2);
                pushResult.put(CALLBACK_PARAM_KEY_MSGID, messageId);
                pushResult.put(CALLBACK_PARAM_KEY_MSGDATA, payload);
                // invokeAndKeepAlive keeps the callback usable for later messages, unlike the
                // one-shot invoke used by callbackJs.
                pushMsgCallback.invokeAndKeepAlive(Result.builder().callback(pushResult));
            } catch (Exception e) {
                FastLogUtils.e(TAG, "push msg parse error");
            }
        }
    };

    private static void callbackJs(JSCallback callback,
                                   Result.Payload payload) {
        if (callback != null) {
            callback.invoke(payload);
        }
    }

    /**
     * Success payload has the shape {"regId": token}.
     */
    private void callbackToken(JSCallback callback, String token) {
        Map<String, Object> respData = new LinkedHashMap<String, Object>();
        respData.put(CALLBACK_PARAM_KEY_TOKEN, token);
        Result.Payload payload = Result.builder().success(respData);
        callbackJs(callback, payload);
    }

    private String getPkgName() {
        return PushTool.INSTANCE.getCurrentPackageName();
    }

    /**
     * The engine token is stored under the host package name. If it is absent, a request is made
     * and the reply is published. A reply without data publishes null, which queryPushtoken
     * reports as error 200.
     */
    private void obtainEnginePushToken() {
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                String engineToken = PushTool.INSTANCE.getPushToken(HostUtil.getHostPackageName());
                if (TextUtils.isEmpty(engineToken)) {
                    PushTool.INSTANCE.requestEngineToken(new InnerMessage.IInnerMessgeReceiver() {
                        @Override
                        public void onReceive(String msgId, Bundle msgData) {
                            String tokenData = msgData != null ? msgData
                                    .getString("inner_messagedata_engine_token") : null;
                            LiteEventBus.instance.publish(
                                    REUSEABLE_ASYNC_ENGINETOKEN_EVENTID,
                                    tokenData);
                        }
                    });
                } else {
                    LiteEventBus.instance.publish(REUSEABLE_ASYNC_ENGINETOKEN_EVENTID, engineToken);
                }
            }
        });
    }

    @JSMethod(uiThread = false)
    public String getProvider() {
        if (PushTool.INSTANCE.isPushSupported()) {
            return "huawei";
        }
        return "";
    }

    @JSMethod
    @Override
    public void on(@Nullable JSCallback pushMsgCallback) {
        if (!PushTool.INSTANCE.isPushSupported()) {
            FastLogUtils.eF(TAG, "push on: system not support hwpush");
            callbackJs(pushMsgCallback,
                    Result.builder().fail("system is not support huawei push",
                            203));
            return;
        }

        // The new callback replaces any previous one. Unregistering first keeps repeated on calls
        // from registering msgReceiver twice.
        this.pushMsgCallback = pushMsgCallback;
        InnerMessage.INSTANCE.unregisterInnerMessage(
                "inner_messageid_push_msg", msgReceiver);
        InnerMessage.INSTANCE.registerInnerMessage(
                "inner_messageid_push_msg", msgReceiver);
    }

    @JSMethod
    @Override
    public void off() {
        pushMsgCallback = null;
        InnerMessage.INSTANCE.unregisterInnerMessage(
                "inner_messageid_push_msg", msgReceiver);
    }

    /**
     * Runs the token exchange on the worker. An empty or null app token fails with 200; otherwise
     * the token is saved with the current time and returned as regId.
     */
    private void onGotEngineToken(final String engineToken, final String pkgName,
                          @Nullable final JSCallback subscribeCallback) {
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                String appToken = requestAppToken(engineToken, pkgName);
                if (TextUtils.isEmpty(appToken)) {
                    FastLogUtils.eF(TAG, "onGotEngineToken: request apptoken error!");
                    Result.Payload payload = Result.builder().fail("request apptoken error!",
                            200);
                    callbackJs(subscribeCallback, payload);
                } else {
                    FastLogUtils.iF(TAG, "onGotEngineToken: savePushToken!");

                    PushTool.INSTANCE.savePushToken(pkgName, appToken,
                            System.currentTimeMillis());
                    // callback
                    callbackToken(subscribeCallback, appToken);
                }
            }
        });
    }

    /**
     * Waits up to 40 000 ms for the engine-token event. A timeout fails with 204, and a null or
     * non-String value fails with 200. A String moves on to the app token exchange.
     */
    private void queryPushtoken(@Nullable final JSCallback subscribeCallback, final String pkgName) {
        LiteEventBus.instance.registerWithTimeout(REUSEABLE_ASYNC_ENGINETOKEN_EVENTID,
                new LiteEventBus.EventCallback() {
                    @Override
                    public void onEvent(Object eventData, boolean isTimeout) {
                        if (isTimeout) {
                            FastLogUtils.eF(TAG, "request apptoken time out!");
                            Result.Payload payload = Result.builder().fail(
                                    "request apptoken time out!", 204);
                            callbackJs(subscribeCallback, payload);
                            return;
                        }

                        if (eventData == null || !(eventData instanceof String)) {
                            FastLogUtils.eF(TAG, "inner error: receive not string!");
                            Result.Payload payload = Result.builder().fail(
                                    "inner error: receive not string!", 200);
                            callbackJs(subscribeCallback, payload);
                            return;
                        }

                        String engineToken = (String) eventData;
                        onGotEngineToken(engineToken, pkgName, subscribeCallback);
                    }

                    @Override
                    public void onFirstRegisterInLoop() {
                        obtainEnginePushToken();
                    }
                },
                40 * 1000L);
    }

    @Override
    @JSMethod
    public void subscribe(@Nullable final JSCallback subscribeCallback) {
        if (!PushTool.INSTANCE.isPushSupported()) {
            FastLogUtils.eF(TAG, "push subscribe: system not support hwpush");
            callbackJs(subscribeCallback,
                    Result.builder().fail("system is not support huawei push",
                            203));
            return;
        }

        // Fails with 203 when no Application is tracked, before any package lookup.
        if (ActivityTracker.INSTANCE.getApplication() == null) {
            FastLogUtils.eF(TAG, "context null");
            Result.Payload payload = Result.builder().fail("context is null!",
                    203);
            callbackJs(subscribeCallback, payload);
            return;
        }
        final String pkgName = getPkgName();
        if (TextUtils.isEmpty(pkgName)) {
            FastLogUtils.eF(TAG, "pkgName null");
            Result.Payload payload = Result.builder().fail("pkgname null!",
                    200);
            callbackJs(subscribeCallback, payload);
            return;
        }
        // A stored app token is returned without network work; only when none is stored does the
        // request go through the event bus.
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                String appToken = PushTool.INSTANCE.getPushToken(pkgName);
                if (!TextUtils.isEmpty(appToken)) {
                    // callback
                    callbackToken(subscribeCallback, appToken);
                    return;
                } else {
                    queryPushtoken(subscribeCallback, pkgName);
                    return;
                }
            }
        });
    }

    /**
     * Returns the token of the first item whose package equals pkgName. A null list or no match
     * gives null, which onGotEngineToken treats as failure.
     */
    private String requestAppToken(String engineToken, String pkgName) {
        List<AppPushTokenItem> list = PushRequest.applyTokens(engineToken, pkgName);
        if (list != null) {
            for (AppPushTokenItem info : list) {
                if (info != null && pkgName.equals(info.getPackageName())) {
                    return info.getPushToken();
                }
            }
        }
        return null;
    }

    @Override
    @JSMethod
    public void unsubscribe(@Nullable final JSCallback unSubscribeCallback) {
        if (!PushTool.INSTANCE.isPushSupported()) {
            FastLogUtils.e(TAG, "system not support hwpush");
            callbackJs(unSubscribeCallback,
                    Result.builder().fail("system is not support huawei push",
                            203));
            return;
        }

        // The callback gets success whatever unsubscribePush returns; a failed server cancel is
        // only logged. Only a missing package name fails, with 200.
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                String pkgName = getPkgName();
                if (TextUtils.isEmpty(pkgName)) {
                    callbackJs(unSubscribeCallback,
                            Result.builder().fail("pkgName not found!",
                                    200));
                    return;
                }
                FastLogUtils.iF(TAG, "unsubscribe push pkgName = " + pkgName);

                if (!PushTool.INSTANCE.unsubscribePush(
                        pkgName)) {
                    FastLogUtils.eF(TAG, "cancel push from server fail");
                }
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("result", "success");
                Result.Payload payload = Result.builder().success(map);
                callbackJs(unSubscribeCallback, payload);
            }
        });
    }

    /**
     * Same cleanup as off, so no receiver or callback outlives the module.
     */
    @Override
    public void destroy() {
        pushMsgCallback = null;
        InnerMessage.INSTANCE.unregisterInnerMessage(
                "inner_messageid_push_msg", msgReceiver);
    }
}

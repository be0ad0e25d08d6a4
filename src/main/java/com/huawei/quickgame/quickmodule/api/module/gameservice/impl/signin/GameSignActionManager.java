/*
 * Reports a game's sign-in and sign-out events to JGW and remembers the last successful sign-in
 * per user and app. reportSignInEvent builds a fresh trace id. It then either sends a LOGIN event
 * straight away, or first sends a SIGNOUT for the cached previous trace and sends LOGIN only after
 * that succeeds. Only a successful LOGIN, handled by the inner SignInSuccessReportResult, writes
 * the cached value to the memory provider and stamps lastSignInTime. That timestamp drives the
 * 5-minute and 60-minute windows on the next call. The cache and timestamp change inside the
 * callback, not in reportSignInEvent itself.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.signin;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.CpClientInfo;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request.EventReportRequestBean;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request.EventReportResponseBean;
import com.huawei.quickgame.quickmodule.api.module.gameservice.storage.memory.MemoryProviderHelper;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏签入行为管理类
 */
public class GameSignActionManager {
    private static final String TAG = "GameSignActionManager";
    private static final int TRACE_ID_ARRAY_LENGTH = 2;
    /**
     * Five minutes in milliseconds: a new sign-in within this window of the last successful one is
     * reported as LOGIN without a SIGNOUT first.
     */
    private static final long UPDATE_CACHE_TIME = 300000;
    /**
     * One hour in milliseconds: past this, the previous sign-in is treated as expired and no
     * SIGNOUT is sent for it.
     */
    private static final long SIGNIN_OVER_TIME = 60 * 60 * 1000;
    private CpClientInfo cpClientInfo;
    /**
     * Built once in the constructor from the uid at that moment, so a later change of user does
     * not change this instance's key.
     */
    private String signActionMemoKey;
    /**
     * Always 1 here; it is sent as isGame and appended to the cached value.
     */
    private int isGameScenes;
    /**
     * Time of the last successful LOGIN report by this instance; 0 until then, which makes the
     * 5-minute check false and the 1-hour check true.
     */
    private long lastSignInTime = 0;

    public GameSignActionManager(CpClientInfo cpClientInfo) {
        this.cpClientInfo = cpClientInfo;
        this.isGameScenes = 1;
        signActionMemoKey = SignActionUtils.buildSignActionMemoKey(cpClientInfo.getAppId());
    }

    /**
     * Produces {"traceId":..., "isGame":1} as a string, or the empty string if building the JSON
     * throws.
     */
    private String buildEventParams(String traceId) {
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("traceId", traceId);
            eventParams.put("isGame", isGameScenes);
            return eventParams.toString();
        } catch (JSONException ex) {
            FastLogUtils.eF(TAG, "build eventParams for JGW ex,return empty String");
        }
        return "";
    }

    private String buildSignActionMemoValue(String traceId) {
        return traceId + SignActionUtils.SEPARATOR + cpClientInfo.getClientPackage() + SignActionUtils.SEPARATOR
                + isGameScenes;
    }

    /**
     * With a key like H#A the trace id is H#A##uuid; the UUID text uses hyphens, not '#'.
     */
    private String buildTraceId() {
        String signInTag = UUID.randomUUID().toString();
        return signActionMemoKey + "##" + signInTag;
    }

    private EventReportRequestBean checkAndBuildEventReportRequest(String traceId) {
        // For H#A##uuid the split gives H, A, an empty part and uuid, four parts, so the check
        // passes; a value with no '#' gives one part and no request.
        String[] traceIdArray = traceId.split(SignActionUtils.SEPARATOR);

        if (traceIdArray.length < TRACE_ID_ARRAY_LENGTH) {
            return null;
        }
        return new EventReportRequestBean("SIGNOUT", buildEventParams(traceId));
    }

    private boolean close2LastSignInTime(long lastSignInTime) {
        return (System.currentTimeMillis() - lastSignInTime) <= UPDATE_CACHE_TIME;
    }

    private String getSignInCachedValue() {
        // Queried with TAG and the memo key; null if nothing is stored.
        Object value = MemoryProviderHelper.get().query(TAG, signActionMemoKey);
        return value != null ? value.toString() : null;
    }

    private boolean isSignInOverTime(long lastSignInTime) {
        return (System.currentTimeMillis() - lastSignInTime) > SIGNIN_OVER_TIME;
    }

    /**
     * Sends SIGNOUT for the previous trace and only on success sends LOGIN for the new one; if
     * SIGNOUT fails or the old trace is malformed, no LOGIN is sent on this call.
     */
    private void reportSignOutEvent(String preTraceId, String traceIdNew) {
        EventReportRequestBean eventReportRequestBeanOut =
                checkAndBuildEventReportRequest(preTraceId);
        if (eventReportRequestBeanOut == null) {
            return;
        }
        // after a successful sign-out report, a new sign-in is reported
        eventReportRequestBeanOut.request(this.cpClientInfo,
                new BaseHttpRequest.RequestCallback<EventReportResponseBean>() {
                    @Override
                    public void onFail(int code, String errMsg) {
                        FastLogUtils.wF(TAG, "SignOut failed, code:" + code + " reason:" + errMsg);
                    }

                    @Override
                    public void onHttpError(int errorCode, @Nullable Throwable throwable) {
                        FastLogUtils.wF(TAG, "SignOut failed httperror code: " + errorCode);
                    }

                    @Override
                    public void onSuccess(EventReportResponseBean response) {
                        FastLogUtils.iF(TAG, "SignOut report JGW succeed");
                        EventReportRequestBean eventReportRequestBeanIn =
                                new EventReportRequestBean("LOGIN", buildEventParams(traceIdNew));
                        String signInCache = buildSignActionMemoValue(traceIdNew);
                        eventReportRequestBeanIn.request(cpClientInfo,
                                new SignInSuccessReportResult(signInCache));
                    }
                });
    }

    /**
     * 上报签入数据
     */
    public void reportSignInEvent() {
        // Read before the new request is built so the previous trace can still be signed out.
        String preSignInCachedValue = getSignInCachedValue();

        String tracedId = buildTraceId();
        EventReportRequestBean eventReportRequestBeanIn =
                new EventReportRequestBean("LOGIN", buildEventParams(tracedId));
        String signInMemoValue = buildSignActionMemoValue(tracedId);

        // Example: no cache, or a last success 2 minutes ago (120000 ms ≤ 300000), sends LOGIN
        // directly; 30 minutes ago takes the SIGNOUT path; 2 hours ago sends LOGIN directly.
        if (TextUtils.isEmpty(preSignInCachedValue)
                || close2LastSignInTime(this.lastSignInTime)) {
            FastLogUtils.iF(TAG, "preSignInCachedValue is null or time in 5min");
            eventReportRequestBeanIn.request(this.cpClientInfo,
                    new SignInSuccessReportResult(signInMemoValue));
        } else {
            if (!isSignInOverTime(this.lastSignInTime)) {
                FastLogUtils.iF(TAG, "Last signIn in valid time range");
                String preTraceId = SignActionUtils.getTraceIdByCache(preSignInCachedValue);
                // If the cached value cannot be parsed, nothing is reported on this call and the
                // cache is left unchanged.
                if (!TextUtils.isEmpty(preTraceId)) {
                    reportSignOutEvent(preTraceId, tracedId);
                }
            } else {
                FastLogUtils.iF(TAG, "Last signIn not in valid time range");
                eventReportRequestBeanIn.request(this.cpClientInfo,
                        new SignInSuccessReportResult(signInMemoValue));
            }
        }
    }

    /**
     * Carries the value to cache so that it is written only after the server accepts the LOGIN.
     */
    private class SignInSuccessReportResult implements BaseHttpRequest.RequestCallback<EventReportResponseBean> {
        private String signInCachedValue;

        SignInSuccessReportResult(String signInCache) {
            this.signInCachedValue = signInCache;
        }

        @Override
        public void onFail(int code, String reason) {
            FastLogUtils.wF(TAG, "SignIn report JGW failed");
        }

        @Override
        public void onHttpError(int errorCode, @Nullable Throwable throwable) {
            FastLogUtils.wF(TAG, "SignIn report JGW faile error code: " + errorCode);
        }

        @Override
        public void onSuccess(EventReportResponseBean response) {
            FastLogUtils.iF(TAG, "SignIn report JGW succeed");
            // Replaces the previous cached trace; the next reportSignInEvent reads this value.
            MemoryProviderHelper.get().update(TAG, signActionMemoKey, signInCachedValue);
            // Taken when the response arrives, not when the request was sent.
            lastSignInTime = System.currentTimeMillis();
        }
    }

}

/*
 * Exposes a JS module for Alipay: getVersion reports the Alipay SDK version, and pay runs a
 * payment with the orderInfo field of a JSON argument. Both methods refuse with code 205 unless
 * AgreementUtil reports China as the service country, and both need the instance context to be an
 * Activity, because PayTask is built on it. pay checks for non-empty input, sets the app's
 * permission flag in ActivityTracker, then hands the payment to ProcessManagerAgent. There, each
 * entry of the map returned by payV2 is copied into a JSON object for the callback. Empty input
 * and any exception are reported as a payload of data: param error, not as a failure.
 */
package com.huawei.fastapp.api.service.alipay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.tortetia.litegames.AgreementUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AliPay extends QAModule {

    private static final String TAG = "AliPay";

    /**
     * json obj params, payload
     */
    private static final String ORDER = "orderInfo";

    private static final String PARAM_ERROR = "param error";

    private static final String VERSION = "version";

    /**
     * result callback hold name "data"
     */
    private static final String DATA = "data";

    /**
     * With a null callback the method returns before doing anything.
     */
    @JSMethod(uiThread = false)
    public void getVersion(final JSCallback callback) {
        if (callback == null) {
            return;
        }

        if (!AgreementUtil.instance.isChinaCountry()) {
            FastLogUtils.eF("This feature is not supported in current service country!");
            callback.invoke(Result.builder().fail("This feature is not supported in current " +
                    "service country!", 205));
            return;
        }
        Context context = mQASDKInstance.getContext();
        Result.Payload resultMessage;
        if (context instanceof Activity) {
            // The version string is returned under the key version, for example {"version": "<sdk
            // version>"}.
            PayTask payTask = new PayTask((Activity) context);
            String versionNum = payTask.getVersion();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(VERSION,versionNum);
            resultMessage = Result.builder().callback(jsonObject);
        } else {
            FastLogUtils.eF("AliPay getVersion context is not activity");
            resultMessage = Result.builder().fail("AliPay getVersion context is not activity",
                    200);
        }
        callback.invoke(resultMessage);
    }

    /**
     * pay
     */
    @JSMethod(uiThread = false)
    public void pay(final String jsonObjStr, final JSCallback callback) {
        // The callback may be null; every path checks it before invoking.
        FastLogUtils.i(TAG, "pay start ");
        if (!AgreementUtil.instance.isChinaCountry()) {
            FastLogUtils.eF("This feature is not supported in current service country!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("This feature is not supported in current " +
                        "service country!", 205));
            }
            return;
        }

        if (TextUtils.isEmpty(jsonObjStr)) {
            FastLogUtils.eF("AliPay pay param empty");
            notifyParamError(callback);
            return;
        }
        // The flag is set before the payment task runs, so it stays set even if the payment later
        // fails.
        modifyUsedService();
        // The payment work is passed to ProcessManagerAgent.execute, and the callback is invoked
        // from inside this Runnable.
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                Context context = mQASDKInstance.getContext();
                if (context instanceof Activity) {
                    try {
                        // Input that is not a JSON object throws and is reported as a parameter
                        // error; a missing orderInfo reaches payV2 as null.
                        JSONObject data = JSON.parseObject(jsonObjStr);
                        String orderInfo = data.getString(ORDER);
                        PayTask payTask = new PayTask((Activity) context);
                        Map<String, String> result = payTask.payV2(orderInfo, true);
                        Set<Map.Entry<String, String>> entrys = result.entrySet();
                        Iterator<Map.Entry<String, String>> iterator = entrys.iterator();
                        JSONObject resultObj = new JSONObject();
                        // Every key and value that payV2 returned is copied unchanged into the
                        // callback payload.
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = iterator.next();
                            resultObj.put(entry.getKey(), entry.getValue());
                        }
                        if (callback != null) {
                            callback.invoke(Result.builder().callback(resultObj));
                        }
                    } catch (Exception e) {
                        FastLogUtils.eF("AliPay pay error");
                        notifyParamError(callback);
                    }
                } else {
                    FastLogUtils.eF("AliPay pay context is not activity");
                    if (callback != null) {
                        callback.invoke(Result.builder().fail("AliPay pay error",
                                200));
                    }
                }
            }
        });
    }

    /**
     * Marks the current app as having used the AliPay service.
     */
    private void modifyUsedService() {
        FastLogUtils.d(TAG, "modifyUsedService Used AliPay");
        // Only a FastSDKInstance provides the platform config whose package name receives the
        // flag; other instance types only log.
        if (mQASDKInstance instanceof FastSDKInstance) {
            AppInfo2 appInfo = ((FastSDKInstance) mQASDKInstance).getPlatformConfig();
            ActivityTracker instance = ActivityTracker.INSTANCE;
            instance.setPermissionFlag(appInfo.getPackageName(), true);
        } else {
            FastLogUtils.eF(TAG, "mQASDKInstance can not cast to FastSDKInstance");
        }
    }

    /**
     * The error goes through Result.builder().callback, the same call used for successful results,
     * with the payload {"data": "param error"}.
     */
    private void notifyParamError(JSCallback callback) {
        if (callback != null) {
            JSONObject resultObj = new JSONObject();
            resultObj.put(DATA, PARAM_ERROR);
            callback.invoke(Result.builder().callback(resultObj));
        }
    }
}

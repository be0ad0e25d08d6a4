/*
 * Exposes a JavaScript module to quick apps for building merchant order JSON and starting
 * payments. getMercOrderApply yields a fresh order-apply object as JSON, and setMercOrder and
 * getMercOrder write and read its nested order object under one fixed key. startQuickAppIsvPay and
 * startQuickAppPay check that the host instance and its contexts exist, initialise a PayApi from
 * the instance context, and run the blocking pay call on a new thread per call. Each payment
 * result is serialised with fastjson and passed to the JavaScript callback.
 */
package com.huawei.petalpayquickapp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.HmsModuleBase;
import com.huawei.petalpaysdk.PayLog;
import com.huawei.petalpaysdk.PermissionRequester;
import com.huawei.petalpaysdk.api.Pay;
import com.huawei.petalpaysdk.api.PayApi;
import com.huawei.petalpaysdk.entity.pay.MercOrderApply;
import com.huawei.petalpaysdk.entity.pay.PayResult;
import com.huawei.quickapp.annotations.JSMethod;
import com.huawei.quickapp.annotations.Module;
import com.huawei.quickapp.annotations.RegisterType;
import com.huawei.quickapp.annotations.TargetType;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.util.regex.Pattern;

/**
 * globalRegistration makes the module visible to every page under the module name, which each
 * JSMethod target repeats.
 */
@Module(name = "service.petalpay", registerType = RegisterType.BATCH, globalRegistration = true)
public class PayCheckoutQuickSDKOpenModule extends HmsModuleBase {

    private static final String TAG = PayCheckoutQuickSDKOpenModule.class.getSimpleName();

    /**
     * Key shared by setMercOrder and getMercOrder, so both must agree on it for a round trip to
     * work.
     */
    private static final String MERC_ORDER = "mercOrder";

    /**
     * get mercOrder data
     *
     * @param mercOrderApplyObject merOrder data
     * @return merOrder
     */
    @JSMethod(target = "service.petalpay", targetType = TargetType.MODULE)
    public JSONObject getMercOrder(JSONObject mercOrderApplyObject) {
        // A null argument is logged and yields null to the JavaScript caller rather than throwing
        // across the bridge.
        if (mercOrderApplyObject == null) {
            PayLog.logError(TAG, "get null mercOrderApplyObject", false);
            return null;
        }
        return mercOrderApplyObject.getJSONObject(MERC_ORDER);
    }

    /**
     * get mercOrderApply
     *
     * @return merOrderApply data
     */
    @JSMethod(target = "service.petalpay", targetType = TargetType.MODULE)
    public JSONObject getMercOrderApply() {
        // 1-获取初始化 merOrderApply数据
        MercOrderApply mercOrderApply = new MercOrderApply();
        // Converts the default-constructed bean with fastjson, so the script receives the bean's
        // initial field values as a plain JSON object it can fill in.
        return (JSONObject) JSON.toJSON(mercOrderApply);
    }

    /**
     * merorder data
     *
     * @param mercOrderApplyObject merorderapply data
     * @param mercOrder            merOrderApply
     */
    @JSMethod(target = "service.petalpay", targetType = TargetType.MODULE)
    public void setMercOrder(JSONObject mercOrderApplyObject, JSONObject mercOrder) {
        // Either argument being null leaves the apply object unchanged; there is no error result,
        // only a log line.
        if (mercOrderApplyObject == null || mercOrder == null) {
            PayLog.logError(TAG, "get null mercOrderApplyObject or mercOrderObject", false);
            return;
        }
        // 2-封装 merorder数据
        mercOrderApplyObject.put(MERC_ORDER, mercOrder);
    }

    /**
     * Payment for lite applications a third party.
     *
     * @param mercOrderApplyStr Payment order merorderapply after conversion json
     * @param callback       Start the payment result call reverts
     */
    @JSMethod(target = "service.petalpay", targetType = TargetType.MODULE)
    public void startQuickAppIsvPay(String mercOrderApplyStr, JSCallback callback) {
        Pattern pattern = PermissionRequester.PATTERN;
        // All three links are checked because Pay.initPay needs a context; without this guard a
        // missing host would throw instead of reporting a result.
        if(this.mQASDKInstance == null || this.mQASDKInstance.getContext()== null || this.mQASDKInstance.getContext().getApplicationContext() == null){
            PayLog.logError(TAG, "get context error", false);
            PayResult payResult = new PayResult();
            payResult.setReturnCode("-1");
            // The failure still goes through success(), so scripts must inspect returnCode ("-1"
            // here) rather than the callback channel to detect this case.
            callback.invoke(Result.builder().success(JSON.toJSON(payResult)));
            return;
        }
        // Initialised on the calling thread; the worker thread below only captures the resulting
        // PayApi.
        PayApi payApi = Pay.initPay(this.mQASDKInstance.getContext());
        // 3-调用第三方支付接口
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isvPay blocks until a result exists, which is why it runs off the bridge thread;
                // the callback is then invoked from this worker thread.
                PayResult payResult = payApi.isvPay(mercOrderApplyStr);
                callback.invoke(Result.builder().success(JSON.toJSON(payResult)));
            }
        }).start();
    }

    /**
     * Paytomorcher payment
     *
     * @param mercOrderApplyStr Payment order merorderapply after conversion json
     * @param callback       Start the payment result call reverts
     */
    @JSMethod(target = "service.petalpay", targetType = TargetType.MODULE)
    public void startQuickAppPay(String mercOrderApplyStr, JSCallback callback) {
        Pattern pattern = PermissionRequester.PATTERN;
        // Same context guard and "-1" result as the ISV path; only the PayApi method called below
        // differs.
        if(this.mQASDKInstance == null || this.mQASDKInstance.getContext()== null || this.mQASDKInstance.getContext().getApplicationContext() == null){
            PayLog.logError(TAG, "get context error", false);
            PayResult payResult = new PayResult();
            payResult.setReturnCode("-1");
            callback.invoke(Result.builder().success(JSON.toJSON(payResult)));
            return;
        }
        PayApi payApi = Pay.initPay(this.mQASDKInstance.getContext());
        // 3-调用商户支付接口
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses pay instead of isvPay; the rest of the flow, including callback from the
                // worker thread, matches startQuickAppIsvPay.
                PayResult payResult = payApi.pay(mercOrderApplyStr);
                callback.invoke(Result.builder().success(JSON.toJSON(payResult)));
            }
        }).start();
    }
}

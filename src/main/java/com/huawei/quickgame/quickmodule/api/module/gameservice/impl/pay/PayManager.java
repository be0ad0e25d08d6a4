/*
 * Runs the pre-purchase checks for in-app payment. prePurchase reports a start event, reads the
 * current uid and rejects callers with no uid. It then asks the server for joint params to learn
 * whether in-app pay is enabled for the app. The outcome reaches the caller as an Integer code
 * through OnPrePurchaseCallback: 0 to proceed, 7005 for null params, 7013 for no uid, and 60007
 * when pay is unsupported or the request fails. The uid field is shared state: prePurchase sets
 * it, and the response handler reads it to cache the support flag per user and app.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.pay;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.CpClientInfo;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.JointServiceSp;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.pay.bean.JointPayParams;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.pay.bi.IapBIReporter;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request.GetJointParamsRequestBean;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request.GetJointParamsResponseBean;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request.JGWRequest;

public class PayManager {
    private static final String TAG = "PayManager";
    /**
     * Refreshed by prePurchase and read later by GetJointParamsResponseHandler.
     */
    private String uid;

    /**
     * Builds the request: it asks for the channel, attaches the stored caller info for the app and
     * requests only the "inAppPay" service. Money is added only when the amount parses and the
     * currency is CNY in any letter case. For example, amount "1.5" with currency "cny" sends
     * payMoney 150 and currency "cny", while any other currency sends no amount.
     */
    private GetJointParamsRequestBean setDynamicReqParams(JointPayParams payParams) {
        GetJointParamsRequestBean requestBean = new GetJointParamsRequestBean(new CpClientInfo(payParams.getAppId(), payParams.getPackageName()));
        requestBean.setReqChannel(true);
        requestBean.attachCallerInfo(payParams.getAppId());
        requestBean.setReqServiceListByIds("inAppPay");
        Long cashMoney = payParams.getAmountInCents();
        // A null amount means it was missing or could not be parsed, so the request goes out
        // without money fields.
        if (cashMoney == null) {
            return requestBean;
        }
        String currency = payParams.getCurrency();
        if ("CNY".equalsIgnoreCase(currency)) {
            requestBean.setCurrency(currency);
            requestBean.setPayMoney(cashMoney);
        }
        return requestBean;
    }

    /**
     * The handler keeps the request bean so it can check which fields were requested when it reads
     * the response.
     */
    private void startPayReq(JointPayParams payParams, OnPayReqCallback callback) {
        CpClientInfo fromParams = new CpClientInfo(payParams.getAppId(), payParams.getPackageName());
        GetJointParamsRequestBean requestBean = setDynamicReqParams(payParams);
        requestBean.request(fromParams, new GetJointParamsResponseHandler(fromParams, requestBean, callback));
    }

    /**
     * Turns the boolean into a code: true gives 0 and false gives 60007. With a null callback the
     * result is dropped.
     */
    public void payCountryCheck(JointPayParams payParams, final OnPrePurchaseCallback callback) {
        startPayReq(payParams, new OnPayReqCallback() {
            @Override
            public void onResult(boolean supportInAppPay) {
                if (supportInAppPay) {
                    OnPrePurchaseCallback onPrePurchaseCallback = callback;
                    if (onPrePurchaseCallback != null) {
                        onPrePurchaseCallback.onResult(0);
                        return;
                    }
                    return;
                }
                OnPrePurchaseCallback onPrePurchaseCallback2 = callback;
                if (onPrePurchaseCallback2 != null) {
                    onPrePurchaseCallback2.onResult(60007);
                }
            }
        });
    }

    /**
     * Depends on uid having been set by prePurchase; before any prePurchase call uid is null, so
     * this returns 7013.
     */
    public Integer payLoginAccountCheck() {
        if (TextUtils.isEmpty(this.uid)) {
            FastLogUtils.iF(TAG, "payLoginAccountCheck user not login");
            return 7013;
        }
        return 0;
    }

    /**
     * Runs in a fixed order: null check, start report, uid refresh, login check, then the server
     * check. Failures before the request call the callback directly inside this method.
     */
    public void prePurchase(JointPayParams payParams, OnPrePurchaseCallback callback) {
        if (payParams == null) {
            FastLogUtils.iF(TAG, "prePurchase payParams is null");
            if (callback != null) {
                callback.onResult(7005);
                return;
            }
            return;
        }
        IapBIReporter.Operation.reportBI("JOS_PAYMENT_START", new CpClientInfo(payParams.getAppId(), payParams.getPackageName()));
        // Read again on each call, so a change of account between purchases is picked up.
        this.uid = JGWRequest.getUid();
        Integer checkResult = payLoginAccountCheck();
        if (checkResult.intValue() == 0) {
            payCountryCheck(payParams, callback);
        } else if (callback != null) {
            callback.onResult(checkResult);
        }
    }

    /**
     * Carries the server's support decision from the response handler back to payCountryCheck.
     */
    private interface OnPayReqCallback {
        void onResult(boolean supportInAppPay);
    }

    public interface OnPrePurchaseCallback {
        void onResult(Integer result);
    }

    /**
     * Not static, so it can read PayManager.this.uid when the response arrives.
     */
    private class GetJointParamsResponseHandler implements BaseHttpRequest.RequestCallback<GetJointParamsResponseBean> {
        private final OnPayReqCallback callback;
        private final CpClientInfo cpInfo;
        private final GetJointParamsRequestBean requestBean;

        public GetJointParamsResponseHandler(CpClientInfo cpInfo, GetJointParamsRequestBean requestBean, OnPayReqCallback callback) {
            this.cpInfo = cpInfo;
            this.requestBean = requestBean;
            this.callback = callback;
        }

        @Override
        public void onFail(int retCode, String errMsg) {
            FastLogUtils.wF(PayManager.TAG, "GetJointParamsResponse failed, retCode：" + retCode + ", errMsg: " + errMsg);
            OnPayReqCallback onPayReqCallback = this.callback;
            if (onPayReqCallback != null) {
                onPayReqCallback.onResult(false);
            }
        }

        @Override
        public void onHttpError(int errCode, @Nullable Throwable t) {
            FastLogUtils.wF(PayManager.TAG, "GetJointParamsResponse http error, retCode：" + errCode);
            OnPayReqCallback onPayReqCallback = this.callback;
            if (onPayReqCallback != null) {
                onPayReqCallback.onResult(false);
            }
        }

        @Override
        public void onSuccess(GetJointParamsResponseBean data) {
            // With no service list, or no inAppPay entry in it, the flag stays true.
            boolean supportInAppPay = true;
            if (data == null || !data.isSuccess()) {
                FastLogUtils.iF(PayManager.TAG, "GetJointParamsResponse is null or not success.do not process cache.");
                OnPayReqCallback onPayReqCallback = this.callback;
                if (onPayReqCallback != null) {
                    onPayReqCallback.onResult(false);
                    return;
                }
                return;
            }
            String appId = this.cpInfo.getAppId();
            // The distribution channel id is saved only when the request asked for it.
            if (this.requestBean.isReqDistChannel()) {
                FastLogUtils.iF(PayManager.TAG, "GetJointParamsResponse ChannelId:" + data.getDisChannelId() + ", appId:" + appId);
                JointServiceSp.saveDisChannelId(appId, data.getDisChannelId());
            }
            // In-app pay is supported unless the service list marks it as disabled
            if (this.requestBean.isReqInAppPay() && data.getServiceList() != null) {
                // Stops at the first item whose serviceId matches "inAppPay" in any letter case.
                // Only enable == 0 turns support off, so enable 1 or 2 leaves it true.
                int j = 0;
                while (true) {
                    if (j >= data.getServiceList().size()) {
                        break;
                    }
                    JSONObject item = data.getServiceList().getJSONObject(j);
                    if (item != null && item.getString("serviceId").equalsIgnoreCase("inAppPay")) {
                        if (item.getInteger("enable").intValue() == 0) {
                            supportInAppPay = false;
                        }
                        break;
                    }
                    j++;
                }
            }
            // The per-user flag is cached only when a uid exists; earlier failure paths return
            // before this line and leave any cached value untouched.
            if (!TextUtils.isEmpty(PayManager.this.uid)) {
                JointServiceSp.saveSupportInAppPay(PayManager.this.uid, appId, supportInAppPay);
            }
            FastLogUtils.wF(PayManager.TAG, "GetJointParamsResponseHandler, supportInAppPay：" + supportInAppPay);
            OnPayReqCallback onPayReqCallback2 = this.callback;
            if (onPayReqCallback2 != null) {
                onPayReqCallback2.onResult(supportInAppPay);
            }
        }
    }
}

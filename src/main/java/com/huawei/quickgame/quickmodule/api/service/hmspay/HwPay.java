/*
 * Exposes payment and in-app-purchase operations to the JS layer as a QAModule. Each @JSMethod
 * parses a JSON params string, checks required fields, and then does one of three things:
 * delegates to HwPayAdapter, calls a pay or IAP client directly, or calls the wallet task. Results
 * go back through a JSCallback. The IAP methods first pass IAPAgent.auth and build their client
 * only inside onAuth. Flows that open a payment page keep their callback and client in fields, and
 * onActivityResult later dispatches on the request code to the handler that reads those fields, so
 * each flow has only one callback slot.
 */
package com.huawei.quickgame.quickmodule.api.service.hmspay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.service.hmspay.AuthHandler;
import com.huawei.fastapp.api.service.hmspay.IAPAgent;
import com.huawei.fastapp.commons.bi.BiInstanceInfo;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsSandboxActivatedReq;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.entity.pay.WithholdRequest;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;
import com.huawei.hms.support.api.paytask.Pay;
import com.huawei.hms.support.api.paytask.PayClient;
import com.huawei.quickapp.annotations.JSMethod;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.wallet.sdk.task.HwOpenSdkTask;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.WalletStatusListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 华为计费服务能力模块
 */
public class HwPay extends QAModule {

    /**
     * JSON key that getWalletStatus reads for the status event; a missing or empty value falls
     * back to ONLINEPAY there.
     */
    private static final String WALLET_PARAM_EVENT = "event";

    /**
     * JSON key that startWalletPay reads from the JS params and reuses as the key in the map it
     * hands to the wallet task, so both sides use the same name.
     */
    private static final String WALLET_PARAM_ORDER_INFO = "orderInfo";

    /**
     * 日志标签
     */
    public static final String TAG = "HwPay";

    /**
     * 购买
     */
    public static final int REQ_CODE_PAY = 4001;

    /**
     * 支付页面方式1.0
     */
    public static final int REQ_CODE_BUY = 4002;

    /**
     * 商品支付请求
     */
    public static final int REQ_CODE_PRODUCT_PAY = 4003;

    /**
     * 服务支付2.0申请服务
     */
    public static final int REQ_CODE_BUY_WHIT_PRICE = 4004;

    /**
     * 服务支付2.0服务未开通，引导用户点击【开通】
     */
    public static final int REQ_CODE_PAY_FAIL_NOT_AGREE = 4005;

    /**
     * 免密扣款申请
     */
    public static final int REQ_CODE_PLAN_PAY = 4006;

    /**
     * Callback of the latest pay call, which payResult answers when a REQ_CODE_PAY result arrives.
     * pay assigns it before any validation, so even a rejected call replaces a callback that an
     * earlier, still-open payment page would have answered.
     */
    private JSCallback mCallback;

    /**
     * Public key from the most recent createPurchaseIntent or createPurchaseIntentWithPrice
     * request, shared by both flows. checkParamValid reads this field rather than the request, so
     * the caller must assign it from the same request before that check runs. It is also passed on
     * to setResultCallback.
     */
    private String publicKeyPay;

    /**
     * Callback of createPurchaseIntent, assigned once the context is known to be an Activity. The
     * REQ_CODE_BUY branch of onActivityResult answers through it.
     */
    private JSCallback mIntentPayCallback;

    /**
     * Callback of createPurchaseIntentWithPrice. createIntentPayWithPrice uses it for both
     * REQ_CODE_BUY_WHIT_PRICE and REQ_CODE_PAY_FAIL_NOT_AGREE, and hands it back in when the
     * request is submitted again after activation.
     */
    private JSCallback mIntentPayWhitPriceCallback;

    /**
     * Raw params string of the last createPurchaseIntentWithPrice call. It is kept so that a
     * successful activation result can resubmit exactly the same request through the full
     * validation and authorization path.
     */
    private String mIntentPayWhitPriceParams;

    /**
     * Callback of the latest productPay call, which productPayResult answers for
     * REQ_CODE_PRODUCT_PAY. It is assigned before the Activity check.
     */
    private JSCallback mTaskProductPayCallback;

    /**
     * IAP client created inside createPurchaseIntent's onAuth. It stays null until authorization
     * has succeeded at least once, and the REQ_CODE_BUY Intent is parsed with it.
     */
    private IapClient mIntentPayIapClient;

    /**
     * IAP client created in createPurchaseIntentWithPrice's onAuth. createIntentPayWithPrice
     * parses the returned Intent with it and fails with 200 when it is still null.
     */
    private IapClient mIntentPayWhitPriceIapClient;

    /**
     * Callback of addWithholdingPlan, assigned before validation. addWithholdingPlanPay reports
     * the signing page's outcome to it.
     */
    private JSCallback mPlanCallback;

    /**
     * Pay client built by addWithholdingPlan. The same client is needed again to parse the
     * REQ_CODE_PLAN_PAY result Intent.
     */
    private PayClient mPlanPayClient;

    /**
     * Pay client created by pay, with the request's applicationID set as its sub app id. payResult
     * parses REQ_CODE_PAY data with it.
     */
    private PayClient mPayClient;

    /**
     * Pay client created by productPay, with the request's applicationID as sub app id.
     * productPayResult parses REQ_CODE_PRODUCT_PAY data with it.
     */
    private PayClient mProductPayClient;

    /**
     * Activity taken from the module context during pay. It is used both to create mPayClient and
     * as the activity argument for the adapter's pay call.
     */
    private Activity webActivity;

    /**
     * Handles results for REQ_CODE_BUY_WHIT_PRICE and REQ_CODE_PAY_FAIL_NOT_AGREE. A non-OK
     * result, a null Intent, or one that SystemUtils.hasParseException flags fails the stored
     * callback with 200. Otherwise the stored IAP client parses the Intent into a
     * PurchaseResultInfo. The request code and the return code together then decide whether the
     * request is resubmitted or answered.
     */
    private void createIntentPayWithPrice(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && !SystemUtils.hasParseException(data)) {
            // The client is set only after IAPAgent.auth succeeded. A result that arrives without
            // it cannot be parsed, so the callback gets a 200 failure instead.
            if (mIntentPayWhitPriceIapClient == null) {
                if (mIntentPayWhitPriceCallback != null) {
                    mIntentPayWhitPriceCallback.invoke(Result.builder().fail("mIntentPayIapClient is null", 200));
                }
                return;
            }
            PurchaseResultInfo purchaseResultInfo = mIntentPayWhitPriceIapClient.parsePurchaseResultInfoFromIntent(data);
            if (purchaseResultInfo != null) {
                // A return code of 0 under code 4005 means activation succeeded. In that case the
                // saved params and callback are fed back into createPurchaseIntentWithPrice, which
                // validates, authorizes and builds a new client again. Example: code 4005 with
                // return code 0 resubmits; code 4005 with a nonzero return code, or code 4004 with
                // any return code, goes to setResultCallback.
                if (requestCode == REQ_CODE_PAY_FAIL_NOT_AGREE && purchaseResultInfo.getReturnCode() == 0) {
                    // 开通异步返回成功，重新申请服务
                    createPurchaseIntentWithPrice(mIntentPayWhitPriceParams, mIntentPayWhitPriceCallback);
                } else {
                    // Covers code 4004 with any return code and code 4005 with a nonzero one.
                    // setResultCallback turns the return code into success or failure using the
                    // shared publicKeyPay.
                    setResultCallback(mIntentPayWhitPriceCallback, purchaseResultInfo, publicKeyPay);
                }
            }
        } else {
            FastLogUtils.eF(TAG, "data is null or has exception");
            if (mIntentPayWhitPriceCallback != null) {
                mIntentPayWhitPriceCallback.invoke(Result.builder().fail("data is null or has exception", 200));
            }
        }
    }

    /**
     * Checks the with-price request fields in a fixed order: priceType, the stored publicKeyPay,
     * productId, amount, country, currency, productName, sdkChannel, serviceCatalog. On the first
     * empty one it invokes the callback with 202 and that field's name, then returns true. It
     * returns false only when all nine are present. Example: a request missing only country passes
     * the first four checks, fails at country, and the fields after it are never looked at.
     */
    private boolean checkParamValid(JSCallback mIntentPayWhitPriceCallback, JSONObject requestJSON) {
        // getString yields null for a missing key, and TextUtils.isEmpty treats null and "" alike,
        // so absent and blank fields are rejected the same way.
        if (TextUtils.isEmpty(requestJSON.getString("priceType"))) {
            mIntentPayWhitPriceCallback.invoke(Result.builder().fail("createPurchaseIntentWithPrice fail priceType isEmpty", 202));
            return true;
        }
        // This check reads the field, not requestJSON. It therefore depends on
        // createPurchaseIntentWithPrice having copied publicKey from the same request just before
        // calling here.
        if (TextUtils.isEmpty(publicKeyPay)) {
            mIntentPayWhitPriceCallback.invoke(Result.builder().fail("createPurchaseIntentWithPrice fail publicKey isEmpty", 202));
            return true;
        }
        if (TextUtils.isEmpty(requestJSON.getString("productId"))) {
            mIntentPayWhitPriceCallback.invoke(Result.builder().fail("createPurchaseIntentWithPrice fail productId isEmpty", 202));
            return true;
        }
        if (TextUtils.isEmpty(requestJSON.getString("amount"))) {
            mIntentPayWhitPriceCallback.invoke(Result.builder().fail("createPurchaseIntentWithPrice fail amount isEmpty", 202));
            return true;
        }
        if (TextUtils.isEmpty(requestJSON.getString("country"))) {
            mIntentPayWhitPriceCallback.invoke(Result.builder().fail("createPurchaseIntentWithPrice fail country isEmpty", 202));
            return true;
        }
        if (TextUtils.isEmpty(requestJSON.getString("currency"))) {
            mIntentPayWhitPriceCallback.invoke(Result.builder().fail("createPurchaseIntentWithPrice fail currency isEmpty", 202));
            return true;
        }
        if (TextUtils.isEmpty(requestJSON.getString("productName"))) {
            mIntentPayWhitPriceCallback.invoke(Result.builder().fail("createPurchaseIntentWithPrice fail productName isEmpty", 202));
            return true;
        }
        if (TextUtils.isEmpty(requestJSON.getString("sdkChannel"))) {
            mIntentPayWhitPriceCallback.invoke(Result.builder().fail("createPurchaseIntentWithPrice fail sdkChannel isEmpty", 202));
            return true;
        }
        if (TextUtils.isEmpty(requestJSON.getString("serviceCatalog"))) {
            mIntentPayWhitPriceCallback.invoke(Result.builder().fail("createPurchaseIntentWithPrice fail serviceCatalog isEmpty", 202));
            return true;
        }
        return false;
    }

    /**
     * Handles REQ_CODE_PAY results for pay. An OK result with a readable Intent is decoded by
     * mPayClient, and the info goes to setReqCodePay. A missing client or a null info fails
     * mCallback with 200. A non-OK or unreadable result fails mCallback with 200 whenever a
     * callback is set.
     */
    private void payResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && !SystemUtils.hasParseException(data)) {
            if (mCallback != null) {
                if (mPayClient != null) {
                    PayResultInfo payResultInfo = mPayClient.getPayResultInfoFromIntent(data);
                    if (payResultInfo != null) {
                        setReqCodePay(mCallback, payResultInfo);
                    } else {
                        mCallback.invoke(Result.builder().fail("REQ_CODE_PAY payResultInfo is null", 200));
                    }
                } else {
                    mCallback.invoke(Result.builder().fail("REQ_CODE_PAY mPayClient is null", 200));
                }
            } else {
                FastLogUtils.eF(TAG, "data is null or has exception REQ_CODE_PAY");
            }
        } else {
            FastLogUtils.eF(TAG, "data is null or has exception REQ_CODE_PAY");
            if (mCallback != null) {
                mCallback.invoke(Result.builder().fail("REQ_CODE_PAY data is null or has exception ", 200));
            }
        }
    }

    /**
     * Handles REQ_CODE_PRODUCT_PAY results with the same structure as payResult. It uses
     * mProductPayClient to decode the Intent and mTaskProductPayCallback to answer, and finishes
     * in setReqCodeProductPay. A missing client, a null info, or a non-OK or unreadable result
     * becomes a 200 failure.
     */
    private void productPayResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && !SystemUtils.hasParseException(data)) {
            if (mTaskProductPayCallback != null) {
                if (mProductPayClient != null) {
                    ProductPayResultInfo payResultInfo = mProductPayClient.getProductPayResultFromIntent(data);
                    if (payResultInfo != null) {
                        setReqCodeProductPay(mTaskProductPayCallback, payResultInfo);
                    } else {
                        mTaskProductPayCallback.invoke(Result.builder().fail("REQ_CODE_PRODUCT_PAY productPayResultInfo is null", 200));
                    }
                } else {
                    mTaskProductPayCallback.invoke(Result.builder().fail("REQ_CODE_PRODUCT_PAY mProductPayClient is null", 200));
                }
            } else {
                FastLogUtils.eF(TAG, "data is null or has exception REQ_CODE_PAY");
            }
        } else {
            FastLogUtils.eF(TAG, "data is null or has exception REQ_CODE_PAY");
            if (mTaskProductPayCallback != null) {
                mTaskProductPayCallback.invoke(Result.builder().fail("REQ_CODE_PRODUCT_PAY data is null or has exception ", 200));
            }
        }
    }

    /**
     * Return code 0 is the only success. The info is converted by HwPayUtils.createPayInfo, the
     * paid event is notified, and the callback receives the JSON. Any other return code is passed
     * to the callback unchanged as the failure code and reported to BI with the error message
     * appended to "Pay fail".
     */
    private void setReqCodePay(JSCallback mCallback, PayResultInfo payResultInfo) {
        if (payResultInfo.getReturnCode() == 0) {
            JSONObject result = HwPayUtils.createPayInfo(payResultInfo);
            FastLogUtils.i(TAG, "pay: onResult: pay success");
            HwPayUtils.notifyPaidEvent();
            mCallback.invoke(Result.builder().success(result));
        } else {
            mCallback.invoke(Result.builder().fail("Pay fail ", payResultInfo.getReturnCode()));
            HwPayUtils.reportToBI(mQASDKInstance, payResultInfo.getReturnCode(), "Pay fail" + payResultInfo.getErrMsg());
        }
    }

    /**
     * Shared by both purchase-intent flows. Return code 0 builds the result with
     * createPurchaseResultInfo, notifies the paid event and calls back success. Any other code
     * hands the result's own message and code to the callback, logs them and reports them to BI.
     * Each callback use is guarded because the stored callback field may still be null.
     */
    private void setResultCallback(JSCallback callback, PurchaseResultInfo payResultInfo, String key) {
        if (payResultInfo.getReturnCode() == 0) {
            JSON result = HwPayUtils.createPurchaseResultInfo(payResultInfo);
            FastLogUtils.d(TAG, "result = " + result.toJSONString());
            HwPayUtils.notifyPaidEvent();
            if (callback != null) {
                callback.invoke(Result.builder().success(result));
            }
        } else {
            if (callback != null) {
                callback.invoke(Result.builder().fail(payResultInfo.getErrMsg(), payResultInfo.getReturnCode()));
            }
            FastLogUtils.eF(TAG, "setResultCallback: " + " fail code " + payResultInfo.getReturnCode() + " msg =" + payResultInfo.getErrMsg());
            HwPayUtils.reportToBI(mQASDKInstance, payResultInfo.getReturnCode(), payResultInfo.getErrMsg());
        }
    }

    /**
     * Same split on return code 0 for the withholding-plan result, using createPlanPayInfo for the
     * success JSON. On failure the message is prefixed with "addWithholdingPlan fail" for both the
     * callback and the BI report, and the code is passed through unchanged.
     */
    private void setReqCodePlanPay(JSCallback mCallback, PayResultInfo payResultInfo) {
        if (payResultInfo.getReturnCode() == 0) {
            JSONObject result = HwPayUtils.createPlanPayInfo(payResultInfo);
            FastLogUtils.i(TAG, "addWithholdingPlan: onResult: pay success");
            HwPayUtils.notifyPaidEvent();
            mCallback.invoke(Result.builder().success(result));
        } else {
            FastLogUtils.iF(TAG, "addWithholdingPlan: onResult: payResultInfo.getErrMsg() =" + payResultInfo.getErrMsg()
                    + " payResultInfo.getReturnCode() =" + payResultInfo.getReturnCode());
            mCallback.invoke(Result.builder().fail("addWithholdingPlan fail " + payResultInfo.getErrMsg()
                    , payResultInfo.getReturnCode()));
            HwPayUtils.reportToBI(mQASDKInstance, payResultInfo.getReturnCode(), "addWithholdingPlan fail" + payResultInfo.getErrMsg());
        }
    }

    /**
     * Product-pay counterpart of setReqCodePay. Success JSON comes from createProductInfo and is
     * preceded by the paid event. On failure the return code is the failure code, and the BI
     * message is prefixed with "productPay fail".
     */
    private void setReqCodeProductPay(JSCallback mCallback, ProductPayResultInfo payResultInfo) {
        if (payResultInfo.getReturnCode() == 0) {
            JSONObject result = HwPayUtils.createProductInfo(payResultInfo);
            FastLogUtils.i(TAG, "Product pay: onResult: pay success");
            HwPayUtils.notifyPaidEvent();
            mCallback.invoke(Result.builder().success(result));
        } else {
            mCallback.invoke(Result.builder().fail("productPay fail ", payResultInfo.getReturnCode()));
            HwPayUtils.reportToBI(mQASDKInstance, payResultInfo.getReturnCode(), "productPay fail " + payResultInfo.getErrMsg());
        }
    }

    /**
     * Handles REQ_CODE_PLAN_PAY. It needs the callback stored by addWithholdingPlan; without it,
     * it only logs. Data flagged by SystemUtils.hasParseException fails with 200. Otherwise
     * mPlanPayClient parses the Intent and the info goes to setReqCodePlanPay, while a missing
     * client or a null info fails with 200.
     */
    private void addWithholdingPlanPay(Intent data) {
        if (mPlanCallback == null) {
            FastLogUtils.eF(TAG, "addWithholdingPlanPay mPlanCallback is null");
            return;
        }
        if (SystemUtils.hasParseException(data)) {
            FastLogUtils.eF(TAG, "data  has exception");
            mPlanCallback.invoke(Result.builder().fail("data has exception", 200));
            return;
        }
        if (mPlanPayClient != null) {
            PayResultInfo payResultInfo = mPlanPayClient.getPayResultInfoFromIntent(data);
            if (payResultInfo != null) {
                setReqCodePlanPay(mPlanCallback, payResultInfo);
            } else {
                mPlanCallback.invoke(Result.builder().fail("addWithholdingPlanPay payResultInfo is null", 200));
            }
        } else {
            mPlanCallback.invoke(Result.builder().fail("mPlanPayClient is null", 200));
        }
    }

    /**
     * 获取应用支持的角色支付的方法与配置信息。
     *
     * @param params 包含请求参数的json字符串
     * @param callback 响应函数
     */
    @JSMethod(uiThread = false)
    public void getPurchaseInfo(String params, final JSCallback callback) {
        FastLogUtils.i(TAG, "getPurchaseInfo start ");
        // Both a non-empty params string and a callback are required. When the callback exists but
        // params are empty, the else branch still answers with 202.
        if (!TextUtils.isEmpty(params) && callback != null) {
            Context context = mQASDKInstance.getContext();
            // Pay.getPayClient below is given an Activity, so a context of any other kind ends the
            // call at this point.
            if (!(context instanceof Activity)) {
                return;
            }
            try {
                JSONObject requestJSON = JSON.parseObject(params);
                Activity activity = (Activity) context;
                String appId = requestJSON.getString("appId");
                // appId must be a non-empty top-level string. It becomes the client's sub app id,
                // and an empty one fails with 202 before any client is created.
                if (TextUtils.isEmpty(appId)) {
                    callback.invoke(Result.builder().fail("getPurchaseInfo fail appId isEmpty", 202));
                    return;
                }
                FastLogUtils.i(TAG, "getPurchaseInfo init start");
                // pageNo defaults to 1 when the key is absent. When present, it is read as an
                // Integer and widened to long for the adapter.
                long pageNo = 1;
                if (requestJSON.containsKey("pageNo")) {
                    pageNo = requestJSON.getInteger("pageNo");
                }
                // A new empty result object and array are created for each call and passed to
                // requestPurchaseInfo together with the client, request, page number and callback.
                JSONObject result = new JSONObject();
                JSONArray array = new JSONArray();
                PayClient payClient = Pay.getPayClient(activity);
                payClient.setSubAppId(appId);
                HwPayAdapter.getInstance().requestPurchaseInfo(requestJSON, payClient, pageNo, result, array, callback);
            } catch (Exception paramException) {
                FastLogUtils.eF(TAG, "getPurchaseInfo: Exception.");
                callback.invoke(Result.builder().fail("getPurchaseInfo Exception!", 200));
            }
        } else {
            FastLogUtils.eF(TAG, "getPurchaseInfo------invalid param!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("getPurchaseInfo------invalid param!", 202));
            }
        }
    }

    /**
     * 获取支付服务商的信息
     *
     * @return 支付服务商的名称，固定为"huawei"
     */
    @JSMethod(uiThread = false)
    public String getProvider() {
        // Constant value; no request is made and no state is touched.
        return "huawei";
    }

    /**
     * 请求支付
     *
     * @param params 包含请求参数的json字符串
     * @param callback 响应函数。Pay失败时，状态码为对应错误码
     */
    @JSMethod(uiThread = false)
    public void pay(String params, final JSCallback callback) {
        FastLogUtils.iF(TAG, "pay start ");
        // Runs before any validation, so it happens even for calls that are rejected below.
        HwPayUtils.modifyUsedService(mQASDKInstance);
        // Stored first, so this call's callback takes the place of any earlier one that payResult
        // would otherwise have answered.
        mCallback = callback;
        if (!TextUtils.isEmpty(params) && mCallback != null) {
            Context context = mQASDKInstance.getContext();
            if (context instanceof Activity) {
                try {
                    JSONObject requestJSON = JSON.parseObject(params);
                    // Saved in webActivity and used both to build the pay client and as the
                    // adapter's activity.
                    webActivity = (Activity) context;
                    // getPayInfo turns the request JSON into a map. Its applicationID entry is
                    // cast to String, and a missing or empty value fails with 202 before any
                    // client is created.
                    HashMap<String, Object> paramHashMap = HwPayUtils.getPayInfo(requestJSON);
                    String appId = SystemUtils.cast(paramHashMap.get("applicationID"), String.class, true);
                    if (TextUtils.isEmpty(appId)) {
                        mCallback.invoke(Result.builder().fail("pay fail appid isEmpty", 202));
                        return;
                    }
                    FastLogUtils.i(TAG, "init");
                    // A new client is created for each call and stored in mPayClient, so that
                    // payResult can parse the REQ_CODE_PAY Intent with the same client that
                    // started the payment.
                    mPayClient = Pay.getPayClient(webActivity);
                    mPayClient.setSubAppId(appId);
                    HwPayAdapter.getInstance().pay(webActivity, mPayClient, callback, HwPayUtils.createPayReq(paramHashMap), mQASDKInstance);
                } catch (JSONException | ApiException paramException) {
                    FastLogUtils.eF(TAG, "pay: JSONException.");
                    mCallback.invoke(Result.builder().fail("pay JSONException!", 200));
                }
            }
        } else {
            FastLogUtils.eF(TAG, "pay------invalid param!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("pay------invalid param!", 202));
            }
        }
    }

    /**
     * 免密扣款申请
     *
     * @param params 包含请求参数的json字符串，参考WithholdRequest类。
     * @param callback 响应函数。免密扣款签约申请失败时，状态码为对应错误码
     */
    @JSMethod(uiThread = false)
    public void addWithholdingPlan(String params, final JSCallback callback) {
        FastLogUtils.iF(TAG, "addWithholdingPlan");
        // Runs before validation, as in pay, so rejected calls also reach it.
        HwPayUtils.modifyUsedService(mQASDKInstance);
        // Stored before validation. addWithholdingPlanPay later reports the signing page's outcome
        // to this callback.
        mPlanCallback = callback;
        if (!TextUtils.isEmpty(params) && callback != null) {
            Context context = mQASDKInstance.getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            try {
                Activity activity = (Activity) context;
                JSONObject requestJSON = JSON.parseObject(params);
                // The request must contain a withholdRequest object. applicationID is read from
                // inside that object, not from the top level.
                JSONObject withholdRequest = requestJSON.getJSONObject("withholdRequest");
                String appId = withholdRequest.getString("applicationID");
                if (TextUtils.isEmpty(appId)) {
                    callback.invoke(Result.builder().fail("addWithholdingPlan fail appId isEmpty", 202));
                    return;
                }
                // The whole withholdRequest object is serialised again and mapped onto
                // WithholdRequest, so its key names must match that class's properties.
                WithholdRequest request = JSON.parseObject(withholdRequest.toString(), WithholdRequest.class);
                mPlanPayClient = Pay.getPayClient(activity);
                mPlanPayClient.setSubAppId(appId);
                // Completes asynchronously. Only a PayResult whose status code is 0 leads on to
                // the signing page; every other outcome answers the callback directly from a
                // listener.
                Task<PayResult> task = mPlanPayClient.addWithholdingPlan(request);
                task.addOnSuccessListener(new OnSuccessListener<PayResult>() {
                    @Override
                    public void onSuccess(PayResult payResult) {
                        if (payResult != null) {
                            Status status = payResult.getStatus();
                            int rstCode = status.getStatusCode();
                            // On this path the callback receives nothing until the launched page
                            // returns and addWithholdingPlanPay handles REQ_CODE_PLAN_PAY. Only a
                            // SendIntentException during the launch fails it right away, with 200.
                            if (rstCode == 0) {
                                try {
                                    // 拉起签约页面，结果在onActivityResult中处理
                                    status.startResolutionForResult(activity, REQ_CODE_PLAN_PAY);
                                } catch (IntentSender.SendIntentException SendIntentException) {
                                    FastLogUtils.eF(TAG, "addWithholdingPlan SendIntentException");
                                    callback.invoke(Result.builder().fail("addWithholdingPlan SendIntentException", 200));
                                }
                            } else {
                                // A nonzero status code is forwarded unchanged as the failure
                                // code, with the status's error string in the message.
                                FastLogUtils.eF(TAG, "addWithholdingPlan payResult is fail rstCode =" + rstCode);
                                callback.invoke(Result.builder().fail("addWithholdingPlan fail message =" + status.getErrorString(), rstCode));
                            }
                        } else {
                            FastLogUtils.eF(TAG, "addWithholdingPlan payResult is null");
                            callback.invoke(Result.builder().fail("addWithholdingPlan fail payResult is null", 200));
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // An ApiException carries a status code, which is forwarded and reported
                        // to BI with the exception message. Any other exception gets a generic 200
                        // failure and no BI report.
                        if (exception instanceof ApiException) {
                            ApiException apiException = (ApiException) exception;
                            int rstCode = apiException.getStatusCode();
                            FastLogUtils.eF(TAG, "addWithholdingPlan: onResult: addWithholdingPlan fail=" + rstCode);
                            callback.invoke(Result.builder().fail(apiException.getMessage(), rstCode));
                            HwPayUtils.reportToBI(mQASDKInstance, rstCode, apiException.getMessage());
                        } else {
                            FastLogUtils.eF(TAG, "onFailure addWithholdingPlan fail");
                            callback.invoke(Result.builder().fail("onFailure addWithholdingPlan fail! ", 200));
                        }
                    }
                });
            } catch (JSONException | ApiException paramException) {
                FastLogUtils.eF(TAG, "addWithholdingPlan: JSONException.");
                callback.invoke(Result.builder().fail("addWithholdingPlan JSONException!", 200));
            }
        } else {
            FastLogUtils.eF(TAG, "addWithholdingPlan------invalid param!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("addWithholdingPlan------invalid param!", 202));
            }
        }
    }

    /**
     * 获取商品详情
     *
     * @param params 包含请求参数的json字符串，参考ProductDetailRequest类。
     * @param callback 响应函数。获取失败时，状态码为对应错误码
     */
    @JSMethod(uiThread = false)
    public void getProductDetails(String params, final JSCallback callback) {
        FastLogUtils.i(TAG, "getProductDetails start");
        if (!TextUtils.isEmpty(params) && callback != null) {
            Context context = mQASDKInstance.getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            try {
                JSONObject requestJSON = JSON.parseObject(params);
                Activity activity = (Activity) context;
                // getProductDetail flattens the request into a string map. Its applicationID is
                // validated, set as the client's sub app id, and createProductRequest then builds
                // the request from the same map.
                HashMap<String, String> paramMap = HwPayUtils.getProductDetail(requestJSON);
                String appId = paramMap.get("applicationID");
                if (TextUtils.isEmpty(appId)) {
                    FastLogUtils.eF(TAG, "getProductDetails appId is null");
                    callback.invoke(Result.builder().fail("getProductDetails fail appid isEmpty", 202));
                    return;
                }
                FastLogUtils.i(TAG, "getProductDetails init start");
                PayClient payClient = Pay.getPayClient(activity);
                payClient.setSubAppId(appId);
                ProductDetailRequest request = HwPayUtils.createProductRequest(paramMap);
                // The adapter also receives the module instance, alongside client, callback and
                // request.
                HwPayAdapter.getInstance().getProductDetails(payClient, callback, request, mQASDKInstance);
            } catch (Exception paramException) {
                FastLogUtils.eF(TAG, "getProductDetails: Exception.");
                callback.invoke(Result.builder().fail("getProductDetails Exception!", 200));
            }
        } else {
            FastLogUtils.eF(TAG, "getProductDetails------invalid param!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("getProductDetails------invalid param!", 202));
            }
        }
    }

    /**
     * 查询订单支付结果
     *
     * @param params 包含请求参数的json字符串，参考OrderRequest类。
     * @param callback 响应函数。获取失败时，状态码为对应错误码
     */
    @JSMethod(uiThread = false)
    public void getOrderDetail(String params, final JSCallback callback) {
        FastLogUtils.i(TAG, "getOrderDetail start ");
        if (!TextUtils.isEmpty(params) && callback != null) {
            Context context = mQASDKInstance.getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            try {
                JSONObject requestJSON = JSON.parseObject(params);
                Activity activity = (Activity) context;
                FastLogUtils.i(TAG, "getOrderDetail init start");
                // Unlike the other pay-client methods here, no sub app id is set on this client.
                // The OrderRequest is built from the whole request JSON by createOrderRequest.
                PayClient payClient = Pay.getPayClient(activity);
                OrderRequest payReq = HwPayUtils.createOrderRequest(requestJSON);
                HwPayAdapter.getInstance().getOrderDetail(payClient, callback, payReq);
            } catch (Exception paramException) {
                FastLogUtils.eF(TAG, "getOrderDetail: Exception.");
                callback.invoke(Result.builder().fail("getOrderDetail Exception!", 200));
            }
        } else {
            FastLogUtils.eF(TAG, "getOrderDetail------invalid param!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("getOrderDetail------invalid param!", 202));
            }
        }
    }

    /**
     * 查询已购商品列表
     *
     * @param params 包含请求参数的json字符串
     * @param callback 响应函数。获取失败时，状态码为对应错误码
     */
    @JSMethod(uiThread = false)
    public void obtainOwnedPurchases(String params, final JSCallback callback) {
        FastLogUtils.i(TAG, "obtainOwnedPurchases start ");
        if (!TextUtils.isEmpty(params) && callback != null) {
            Context context = mQASDKInstance.getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            try {
                JSONObject requestJSON = JSON.parseObject(params);
                // The IAP requests are nested under a named key, here ownedPurchasesReq. A missing
                // object fails with 202 before any field is read.
                JSONObject param = requestJSON.getJSONObject("ownedPurchasesReq");
                if (param == null) {
                    callback.invoke(Result.builder().fail("isEnvReady fail ownedPurchasesReq isEmpty", 202));
                    return;
                }
                final String applicationID = param.getString("applicationID");
                String publicKey = param.getString("publicKey");
                FastLogUtils.i(TAG, "applicationID:" + applicationID);
                // Three fields are required, checked in this order. applicationID and publicKey
                // must be non-empty strings, while priceType only has to be present. Example:
                // priceType 0 passes, but a missing priceType fails with 202.
                if (TextUtils.isEmpty(applicationID)) {
                    callback.invoke(Result.builder().fail("obtainOwnedPurchases fail applicationID isEmpty", 202));
                    return;
                }
                if (TextUtils.isEmpty(publicKey)) {
                    callback.invoke(Result.builder().fail("obtainOwnedPurchases fail publicKey isEmpty", 202));
                    return;
                }
                if (param.get("priceType") == null) {
                    callback.invoke(Result.builder().fail("obtainOwnedPurchases fail priceType isEmpty", 202));
                    return;
                }
                Activity activity = (Activity) context;
                // The sub-object is serialised again and mapped onto OwnedPurchasesReq, so its
                // keys must match that class's properties.
                final OwnedPurchasesReq ownedPurchasesReq = JSON.parseObject(param.toString(), OwnedPurchasesReq.class);
                // authKey stays empty unless the instance is a FastSDKInstance, in which case the
                // platform config's package name is used. Each method here that calls
                // IAPAgent.auth derives it the same way.
                String authKey = "";
                if (mQASDKInstance instanceof FastSDKInstance) {
                    authKey = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
                }
                // Work continues only in onAuth, which delegates to the adapter with the activity
                // and applicationID. onFail answers with 1002, and the errorCode it receives is
                // not forwarded.
                IAPAgent.auth(context, applicationID, authKey, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        HwPayAdapter.getInstance().obtainOwnedPurchases(activity, applicationID, ownedPurchasesReq, callback);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        callback.invoke(Result.builder().fail("obtainOwnedPurchases authorize configAuth fail!", 1002));
                    }
                });
            } catch (Exception paramException) {
                FastLogUtils.eF(TAG, "obtainOwnedPurchases: Exception.");
                callback.invoke(Result.builder().fail("obtainOwnedPurchases Exception!", 200));
            }
        } else {
            FastLogUtils.eF(TAG, "obtainOwnedPurchases------invalid param!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("obtainOwnedPurchases------invalid param!", 202));
            }
        }
    }

    /**
     * 提供应用内购买的入口，支付页面方式1.0
     *
     * @param params 包含请求参数的json字符串
     * @param callback 响应函数。调用失败时，状态码为对应错误码
     */
    @JSMethod(uiThread = false)
    public void createPurchaseIntent(String params, final JSCallback callback) {
        FastLogUtils.i(TAG, "createPurchaseIntent start ");
        // Runs before validation, as in the other page-opening flows.
        HwPayUtils.modifyUsedService(mQASDKInstance);
        if (!TextUtils.isEmpty(params) && callback != null) {
            Context context = mQASDKInstance.getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            // Assigned after the Activity check but before any field validation. A rejected
            // request therefore still replaces the callback that a pending REQ_CODE_BUY result
            // would use.
            mIntentPayCallback = callback;
            try {
                JSONObject requestJSON = JSON.parseObject(params);
                JSONObject param = requestJSON.getJSONObject("purchaseIntentReq");
                if (param == null) {
                    callback.invoke(Result.builder().fail("isEnvReady fail purchaseIntentReq isEmpty", 202));
                    return;
                }
                final String applicationID = param.getString("applicationID");
                FastLogUtils.e(TAG, "applicationID:" + applicationID);
                // Written to the shared field before its empty check. A later setResultCallback in
                // either purchase-intent flow receives whichever key was stored last.
                publicKeyPay = param.getString("publicKey");
                String productId = param.getString("productId");
                // Order of checks: applicationID non-empty, priceType present (0 passes),
                // publicKey non-empty, productId non-empty. The first failure answers with 202 and
                // stops.
                if (TextUtils.isEmpty(applicationID)) {
                    callback.invoke(Result.builder().fail("createPurchaseIntent fail applicationID isEmpty", 202));
                    return;
                }
                if (param.get("priceType") == null) {
                    callback.invoke(Result.builder().fail("createPurchaseIntent fail priceType isEmpty", 202));
                    return;
                }
                if (TextUtils.isEmpty(publicKeyPay)) {
                    callback.invoke(Result.builder().fail("createPurchaseIntent fail publicKey isEmpty", 202));
                    return;
                }
                if (TextUtils.isEmpty(productId)) {
                    callback.invoke(Result.builder().fail("createPurchaseIntent fail productId isEmpty", 202));
                    return;
                }
                Activity activity = (Activity) context;
                // The purchaseIntentReq object is mapped onto PurchaseIntentReq as is, so any
                // extra keys it carries reach the request only if that class has matching
                // properties.
                final PurchaseIntentReq purchaseIntentReq = JSON.parseObject(param.toString(), PurchaseIntentReq.class);

                String authKey = "";
                if (mQASDKInstance instanceof FastSDKInstance) {
                    authKey = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
                }
                IAPAgent.auth(context, applicationID, authKey, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        FastLogUtils.iF(TAG, "createPurchaseIntent configAuthSUC");
                        // The client is created only after authorization and saved in
                        // mIntentPayIapClient, so that onActivityResult can parse the REQ_CODE_BUY
                        // Intent with it. The adapter then runs the request with this client and
                        // activity.
                        IapClient iapClient = Iap.getIapClient(activity, applicationID);
                        mIntentPayIapClient = iapClient;
                        HwPayAdapter.getInstance().createPurchaseIntent(iapClient, purchaseIntentReq, activity, callback);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        callback.invoke(Result.builder().fail("createPurchaseIntent authorize configAuth fail", 1002));
                    }
                });
            } catch (Exception paramException) {
                FastLogUtils.eF(TAG, "createPurchaseIntent: Exception.");
                callback.invoke(Result.builder().fail("obtainProductInfo Exception!", 200));
            }
        } else {
            FastLogUtils.eF(TAG, "createPurchaseIntent------invalid param!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("obtainProductInfo------invalid param!", 202));
            }
        }
    }

    /**
     * 服务支付2.0提供应用内购买的入口
     *
     * @param params 包含请求参数的json字符串，参考purchaseIntentWithPriceReq类。
     * @param callback 响应函数
     */
    @JSMethod(uiThread = false)
    public void createPurchaseIntentWithPrice(String params, JSCallback callback) {
        FastLogUtils.i(TAG, "createPurchaseIntentWithPrice start ");
        // Also runs on resubmission from createIntentPayWithPrice, because that path re-enters
        // this method.
        HwPayUtils.modifyUsedService(mQASDKInstance);
        if (!TextUtils.isEmpty(params) && callback != null) {
            Context context = mQASDKInstance.getContext();
            // Unlike most methods here, a non-Activity context is answered with a 202 failure
            // instead of ending silently.
            if (!(context instanceof Activity)) {
                FastLogUtils.eF(TAG, "createPurchaseIntentWithPrice------context not activity!");
                callback.invoke(Result.builder().fail("createPurchaseIntentWithPrice------context not activity !", 202));
                return;
            }
            // Callback and raw params are saved before parsing so that an activation result on
            // REQ_CODE_PAY_FAIL_NOT_AGREE can resubmit this exact call. A resubmission passes
            // these same values back in, so they are reassigned unchanged.
            mIntentPayWhitPriceCallback = callback;
            mIntentPayWhitPriceParams = params;
            try {
                JSONObject requestJSON = JSON.parseObject(params);
                final JSONObject param = requestJSON.getJSONObject("purchaseIntentWithPriceReq");
                if (param == null) {
                    callback.invoke(Result.builder().fail("createPurchaseIntentWithPrice" +
                            " fail purchaseIntentWithPriceReq isEmpty", 202));
                    return;
                }
                final String applicationID = param.getString("applicationID");
                FastLogUtils.e("HwPay", "applicationID:" + applicationID);
                // Must be assigned before checkParamValid, which validates this field instead of
                // reading publicKey from param.
                publicKeyPay = param.getString("publicKey");
                if (TextUtils.isEmpty(applicationID)) {
                    callback.invoke(Result.builder().fail("createPurchaseIntentWithPrice fail applicationID isEmpty", 202));
                    return;
                }

                // checkParamValid has already invoked the callback when it returns true, so
                // returning here sends nothing more.
                if (checkParamValid(callback, param)) {
                    return;
                }
                final Activity activity = (Activity) context;
                // The validated param object is mapped onto PurchaseIntentWithPriceReq; the nine
                // checked fields reach the request only under property names that class accepts.
                final PurchaseIntentWithPriceReq purchaseIntentReq = JSON.parseObject(param.toString(), PurchaseIntentWithPriceReq.class);
                String authKey = "";
                if (mQASDKInstance instanceof FastSDKInstance) {
                    authKey = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
                }
                IAPAgent.auth(context, applicationID, authKey, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        FastLogUtils.iF(TAG, "createPurchaseIntentWithPrice configAuthSUC");
                        IapClient iapClient = Iap.getIapClient(activity, applicationID);
                        // Saved so that createIntentPayWithPrice can parse the
                        // REQ_CODE_BUY_WHIT_PRICE or REQ_CODE_PAY_FAIL_NOT_AGREE Intent with the
                        // same client.
                        mIntentPayWhitPriceIapClient = iapClient;
                        HwPayAdapter.getInstance().createPurchaseIntentWithPrice(iapClient,
                                purchaseIntentReq, activity, callback);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        callback.invoke(Result.builder().fail("createPurchaseIntentWithPrice authorize configAuth fail", 1002));
                    }
                });
            } catch (Exception paramException) {
                FastLogUtils.eF(TAG, "createPurchaseIntentWithPrice: Exception.");
                callback.invoke(Result.builder().fail("createPurchaseIntentWithPrice Exception!", 200));
            }
        } else {
            FastLogUtils.eF(TAG, "createPurchaseIntentWithPrice------invalid param!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("createPurchaseIntentWithPrice------invalid param!", 202));
            }
        }
    }

    /**
     * 消耗已购商品
     *
     * @param params 包含请求参数的json字符串
     * @param callback 响应函数。调用失败时，状态码为对应错误码
     */
    @JSMethod(uiThread = false)
    public void consumeOwnedPurchase(String params, final JSCallback callback) {
        FastLogUtils.i(TAG, "consumeOwnedPurchase start ");
        if (!TextUtils.isEmpty(params) && callback != null) {
            Context context = mQASDKInstance.getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            try {
                JSONObject requestJSON = JSON.parseObject(params);
                JSONObject param = requestJSON.getJSONObject("consumeOwnedPurchaseReq");
                if (param == null) {
                    callback.invoke(Result.builder().fail("isEnvReady fail consumeOwnedPurchaseReq isEmpty", 202));
                    return;
                }
                // The purchase token is read first but validated last, after applicationID and
                // publicKey.
                String inAppPurchaseData = param.getString("purchaseToken");
                FastLogUtils.e(TAG, "inAppPurchaseData isEmpty:" + TextUtils.isEmpty(inAppPurchaseData));
                final String applicationID = param.getString("applicationID");
                String publicKey = param.getString("publicKey");
                FastLogUtils.e(TAG, "applicationID:" + applicationID);
                if (TextUtils.isEmpty(applicationID)) {
                    callback.invoke(Result.builder().fail("consumeOwnedPurchase fail applicationID isEmpty", 202));
                    return;
                }
                if (TextUtils.isEmpty(publicKey)) {
                    callback.invoke(Result.builder().fail("consumeOwnedPurchase fail publicKey isEmpty", 202));
                    return;
                }
                if (TextUtils.isEmpty(inAppPurchaseData)) {
                    callback.invoke(Result.builder().fail("consumeOwnedPurchase fail purchaseToken isEmpty", 202));
                    return;
                }
                final Activity activity = (Activity) context;
                // The param object, including purchaseToken, is mapped onto
                // ConsumeOwnedPurchaseReq for the consume call.
                final ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = JSON.parseObject(param.toString(), ConsumeOwnedPurchaseReq.class);
                String authKey = "";
                if (mQASDKInstance instanceof FastSDKInstance) {
                    authKey = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
                }
                IAPAgent.auth(context, applicationID, authKey, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        FastLogUtils.iF(TAG, " configAuthSUC");
                        IapClient iapClient = Iap.getIapClient(activity, applicationID);
                        // The consume call runs directly on a new IAP client inside onAuth rather
                        // than through HwPayAdapter, and its listeners answer the callback.
                        Task<ConsumeOwnedPurchaseResult> task = iapClient.consumeOwnedPurchase(consumeOwnedPurchaseReq);
                        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                            @Override
                            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                                // Success requires a result with both non-empty consume data and a
                                // non-empty signature. A null result or either field empty fails
                                // with 200.
                                if (result != null && !TextUtils.isEmpty(result.getConsumePurchaseData())
                                        && !TextUtils.isEmpty(result.getDataSignature())) {
                                    FastLogUtils.i(TAG, "consumeOwnedPurchase success =" + result.getConsumePurchaseData());
                                    JSONObject response = new JSONObject();
                                    // When HwPayUtils.minPlatformIs1078() is true, the consume
                                    // data is passed on as its raw string; otherwise JSON.parse
                                    // turns it into a JSON value in the response.
                                    if (HwPayUtils.minPlatformIs1078()) {
                                        response.put("consumePurchaseData", result.getConsumePurchaseData());
                                    } else {
                                        response.put("consumePurchaseData", JSON.parse(result.getConsumePurchaseData()));
                                    }
                                    // Signature, return code and error message are copied as the
                                    // result reports them, beside the consume data.
                                    response.put("dataSignature", result.getDataSignature());
                                    response.put("returnCode", result.getReturnCode());
                                    response.put("errMsg", result.getErrMsg());
                                    callback.invoke(Result.builder().success(response));
                                } else {
                                    FastLogUtils.eF(TAG, "consumeOwnedPurchase result is null");
                                    callback.invoke(Result.builder().fail("consumeOwnedPurchase result is null", 200));
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                                FastLogUtils.eF(TAG, "consumeOwnedPurchase fail");
                                // HwPayUtils.failCallback turns the exception into the callback's
                                // failure, so this listener does no mapping of its own.
                                HwPayUtils.failCallback(callback, exception);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode) {
                        callback.invoke(Result.builder().fail("consumeOwnedPurchase authorize configAuth fail", 1002));
                    }
                });
            } catch (Exception paramException) {
                FastLogUtils.eF(TAG, "consumeOwnedPurchase: Exception.");
                callback.invoke(Result.builder().fail("consumeOwnedPurchase Exception!", 200));
            }
        } else {
            FastLogUtils.eF(TAG, "consumeOwnedPurchase------invalid param!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("consumeOwnedPurchase------invalid param!", 202));
            }
        }
    }

    /**
     * 获取商品信息
     *
     * @param params 包含请求参数的json字符串，参考productInfoReq类。
     * @param callback 响应函数。获取失败时，状态码为对应错误码
     */
    @JSMethod(uiThread = false)
    public void obtainProductInfo(String params, final JSCallback callback) {
        FastLogUtils.i(TAG, "obtainProductInfo start ");
        if (!TextUtils.isEmpty(params) && callback != null) {
            Context context = mQASDKInstance.getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            try {
                JSONObject requestJSON = JSON.parseObject(params);
                JSONObject param = requestJSON.getJSONObject("productInfoReq");
                if (param == null) {
                    callback.invoke(Result.builder().fail("isEnvReady fail productInfoReq isEmpty", 202));
                    return;
                }
                final String applicationID = param.getString("applicationID");
                FastLogUtils.e(TAG, "applicationID:" + applicationID);

                if (TextUtils.isEmpty(applicationID)) {
                    callback.invoke(Result.builder().fail("obtainProductInfo fail applicationID isEmpty", 202));
                    return;
                }
                // priceType and productIds only need to be present; their types and contents are
                // not checked here. Example: an empty productIds array is not null, so it passes
                // to the adapter.
                if (param.get("priceType") == null) {
                    callback.invoke(Result.builder().fail("obtainProductInfo fail priceType isEmpty", 202));
                    return;
                }
                if (param.get("productIds") == null) {
                    callback.invoke(Result.builder().fail("obtainProductInfo fail productIds isEmpty", 202));
                    return;
                }
                final Activity activity = (Activity) context;
                final ProductInfoReq productInfoReq = JSON.parseObject(param.toString(), ProductInfoReq.class);
                String authKey = "";
                if (mQASDKInstance instanceof FastSDKInstance) {
                    authKey = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
                }
                IAPAgent.auth(context, applicationID, authKey, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        // Delegates to the adapter with the activity, applicationID and mapped
                        // request once authorization succeeds.
                        HwPayAdapter.getInstance().obtainProductInfo(activity, applicationID, productInfoReq, callback);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        callback.invoke(Result.builder().fail("obtainProductInfo authorize configAuth fail", 1002));
                    }
                });
            } catch (Exception paramException) {
                FastLogUtils.eF(TAG, "obtainProductInfo: Exception.");
                callback.invoke(Result.builder().fail("obtainProductInfo Exception!", 200));
            }
        } else {
            FastLogUtils.eF(TAG, "obtainProductInfo------invalid param!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("obtainProductInfo------invalid param!", 202));
            }
        }
    }

    /**
     * 查询IAP沙盒环境是否开通
     *
     * @param params 包含请求参数的json字符串，参考IsSandboxActivatedReq类。
     * @param callback 响应函数。查询失败时，状态码为对应错误码
     */
    @JSMethod(uiThread = false)
    public void isSandboxActivated(String params, final JSCallback callback) {
        FastLogUtils.i(TAG, "isSandboxActivated start ");
        if (!TextUtils.isEmpty(params) && callback != null) {
            Context context = mQASDKInstance.getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            try {
                JSONObject requestJSON = JSON.parseObject(params);
                JSONObject param = requestJSON.getJSONObject("isSandboxActivatedReq");
                if (param == null) {
                    callback.invoke(Result.builder().fail("isEnvReady fail isSandboxActivatedReq isEmpty", 202));
                    return;
                }
                // Only applicationID is required here; no other field of isSandboxActivatedReq is
                // validated or used.
                final String applicationID = param.getString("applicationID");
                FastLogUtils.e("HwPay", "applicationID:" + applicationID);
                if (TextUtils.isEmpty(applicationID)) {
                    callback.invoke(Result.builder().fail("isSandboxActivated fail applicationID isEmpty", 202));
                    return;
                }
                final Activity activity = (Activity) context;
                String authKey = "";
                if (mQASDKInstance instanceof FastSDKInstance) {
                    authKey = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
                }
                IAPAgent.auth(context, applicationID, authKey, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        FastLogUtils.i(TAG, " configAuthSUC");
                        IapClient iapClient = Iap.getIapClient(activity, applicationID);
                        // A new, empty IsSandboxActivatedReq is sent, so nothing from the JS
                        // request except applicationID influences the query.
                        Task<IsSandboxActivatedResult> task = iapClient.isSandboxActivated(new IsSandboxActivatedReq());
                        task.addOnSuccessListener(new OnSuccessListener<IsSandboxActivatedResult>() {
                            @Override
                            public void onSuccess(IsSandboxActivatedResult result) {
                                if (result != null) {
                                    // HwPayUtils.getIsSandboxActivated builds the response JSON
                                    // from the result, and only a non-null result reaches it.
                                    JSONObject response = HwPayUtils.getIsSandboxActivated(result);
                                    FastLogUtils.i(TAG, "isSandboxActivated success user = " + result.getIsSandboxUser());
                                    callback.invoke(Result.builder().success(response));
                                } else {
                                    FastLogUtils.eF(TAG, "isSandboxActivated result is null");
                                    callback.invoke(Result.builder().fail("isSandboxActivated result is null", 200));
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                                FastLogUtils.eF(TAG, "isSandboxActivated fail");
                                HwPayUtils.failCallback(callback, exception);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode) {
                        callback.invoke(Result.builder().fail("isSandboxActivated authorize configAuth fail", 1002));
                    }
                });
            } catch (Exception paramException) {
                FastLogUtils.eF(TAG, "isSandboxActivated: Exception.");
                callback.invoke(Result.builder().fail("isSandboxActivated Exception!", 200));
            }
        } else {
            FastLogUtils.eF(TAG, "isSandboxActivated------invalid param!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("isSandboxActivated------invalid param!", 202));
            }
        }
    }

    /**
     * 查询IAP服务是否就绪
     *
     * @param params 包含请求参数的json字符串
     * @param callback 响应函数。查询失败时，状态码为对应错误码
     */
    @JSMethod(uiThread = false)
    public void isEnvReady(String params, final JSCallback callback) {
        FastLogUtils.i(TAG, "isEnvReady start ");
        if (!TextUtils.isEmpty(params) && callback != null) {
            Context context = mQASDKInstance.getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            try {
                JSONObject requestJSON = JSON.parseObject(params);
                JSONObject param = requestJSON.getJSONObject("isEnvReadyReq");
                if (param == null) {
                    callback.invoke(Result.builder().fail("isEnvReady fail isEnvReadyReq isEmpty", 202));
                    return;
                }
                // As with isSandboxActivated, applicationID is the only required field. It is used
                // for authorization and passed to the adapter.
                final String applicationID = param.getString("applicationID");
                FastLogUtils.i(TAG, "applicationID:" + applicationID);
                if (TextUtils.isEmpty(applicationID)) {
                    callback.invoke(Result.builder().fail("isEnvReady fail applicationID isEmpty", 202));
                    return;
                }
                final Activity activity = (Activity) context;
                String authKey = "";
                if (mQASDKInstance instanceof FastSDKInstance) {
                    authKey = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
                }
                IAPAgent.auth(context, applicationID, authKey, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        // The adapter receives the activity, applicationID and callback, and
                        // answers the callback itself.
                        HwPayAdapter.getInstance().isEnvReady(activity, applicationID, callback);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        callback.invoke(Result.builder().fail("isEnvReady authorize configAuth fail!", 1002));
                    }
                });
            } catch (Exception paramException) {
                FastLogUtils.eF(TAG, "isEnvReady: Exception.");
                callback.invoke(Result.builder().fail("isEnvReady Exception!", 200));
            }
        } else {
            FastLogUtils.eF(TAG, "isEnvReady------invalid param!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("isEnvReady------invalid param!", 202));
            }
        }
    }

    /**
     * 查询购买记录
     *
     * @param params 包含请求参数的json字符串
     * @param callback 响应函数。查询失败时，状态码为对应错误码
     */
    @JSMethod(uiThread = false)
    public void obtainOwnedPurchaseRecord(String params, final JSCallback callback) {
        FastLogUtils.i(TAG, "obtainOwnedPurchaseRecord start ");
        if (!TextUtils.isEmpty(params) && callback != null) {
            Context context = mQASDKInstance.getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            try {
                JSONObject requestJSON = JSON.parseObject(params);
                JSONObject param = requestJSON.getJSONObject("ownedPurchasesRecordReq");
                if (param == null) {
                    callback.invoke(Result.builder().fail("obtainOwnedPurchaseRecord" +
                            " fail ownedPurchasesRecordReq isEmpty", 202));
                    return;
                }
                // Order of checks: applicationID non-empty, priceType present (0 passes),
                // publicKey non-empty. The first failure answers with 202.
                final String applicationID = param.getString("applicationID");
                String publicKey = param.getString("publicKey");
                FastLogUtils.e(TAG, "applicationID:" + applicationID);
                if (TextUtils.isEmpty(applicationID)) {
                    callback.invoke(Result.builder().fail("obtainOwnedPurchaseRecord fail applicationID isEmpty", 202));
                    return;
                }
                if (param.get("priceType") == null) {
                    callback.invoke(Result.builder().fail("obtainOwnedPurchaseRecord fail priceType isEmpty", 202));
                    return;
                }
                if (TextUtils.isEmpty(publicKey)) {
                    callback.invoke(Result.builder().fail("obtainOwnedPurchaseRecord fail publicKey isEmpty", 202));
                    return;
                }
                final Activity activity = (Activity) context;
                final OwnedPurchasesReq ownedPurchasesReq = JSON.parseObject(param.toString(), OwnedPurchasesReq.class);
                String authKey = "";
                if (mQASDKInstance instanceof FastSDKInstance) {
                    authKey = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
                }
                IAPAgent.auth(context, applicationID, authKey, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        FastLogUtils.i(TAG, "obtainOwnedPurchaseRecord configAuthSUC");
                        IapClient iapClient = Iap.getIapClient(activity, applicationID);
                        // Queried directly on a new IAP client inside onAuth. The success listener
                        // builds the whole response here instead of in the adapter.
                        Task<OwnedPurchasesResult> task = iapClient.obtainOwnedPurchaseRecord(ownedPurchasesReq);
                        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                            @Override
                            public void onSuccess(OwnedPurchasesResult result) {
                                FastLogUtils.iF(TAG, "obtainOwnedPurchaseRecord success");
                                // The response exists only for a non-null result. returnCode is
                                // always included, while continuationToken, errMsg and itemList
                                // are added only when non-empty, so the JS side must handle their
                                // absence.
                                JSONObject response = null;
                                if (result != null) {
                                    response = new JSONObject();
                                    response.put("returnCode", result.getReturnCode());
                                    if (!TextUtils.isEmpty(result.getContinuationToken())) {
                                        response.put("continuationToken", result.getContinuationToken());
                                    }
                                    if (!TextUtils.isEmpty(result.getErrMsg())) {
                                        response.put("errMsg", result.getErrMsg());
                                    }
                                    List<String> itemList = result.getItemList();
                                    if (itemList != null && itemList.size() > 0) {
                                        response.put("itemList", itemList);
                                    }

                                    // Purchase data and signatures are read as parallel lists:
                                    // entry i of the data list is paired with entry i of
                                    // getInAppSignature(). Example: two data entries produce two
                                    // items in dataArray and two signatures in signatureArray.
                                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                                    if (!(inAppPurchaseDataList == null || inAppPurchaseDataList.size() <= 0)) {
                                        JSONArray dataArray = new JSONArray();
                                        JSONArray signatureArray = new JSONArray();
                                        String data = null;
                                        String signature = null;
                                        try {
                                            for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                                                data = inAppPurchaseDataList.get(i);
                                                signature = result.getInAppSignature().get(i);
                                                JSONObject purchaseInfo = null;
                                                // With minPlatformIs1078() each entry stays a raw
                                                // string; otherwise it is parsed into a JSON object,
                                                // and only non-null parse results are added.
                                                if (HwPayUtils.minPlatformIs1078()) {
                                                    dataArray.add(data);
                                                    FastLogUtils.d(TAG, "data = " + data);
                                                } else {
                                                    purchaseInfo = JSON.parseObject(data);
                                                    if (purchaseInfo != null) {
                                                        dataArray.add(purchaseInfo);
                                                        FastLogUtils.d(TAG, " data =" + purchaseInfo);
                                                    }
                                                }
                                                signatureArray.add(signature);
                                            }
                                            response.put("inAppPurchaseDataList", dataArray);
                                            response.put("inAppSignature", signatureArray);
                                        } catch (JSONException e) {
                                            FastLogUtils.eF(TAG, "obtainOwnedPurchaseRecord json exception");
                                            callback.invoke(Result.builder().fail("obtainOwnedPurchaseRecord" +
                                                    " json exception", 200));
                                            return;
                                        }
                                    }
                                    // Placed purchases are processed the same way, pairing entry i
                                    // with getPlacedInappSignatureList() at index i, and end up
                                    // under separate response keys.
                                    List<String> placedInappPurchaseDataList = result.getPlacedInappPurchaseDataList();
                                    if (!(placedInappPurchaseDataList == null || placedInappPurchaseDataList.size() <= 0)) {
                                        JSONArray dataArray = new JSONArray();
                                        JSONArray signatureArray = new JSONArray();

                                        String data = null;
                                        String signature = null;
                                        try {
                                            for (int i = 0; i < placedInappPurchaseDataList.size(); i++) {
                                                data = placedInappPurchaseDataList.get(i);
                                                signature = result.getPlacedInappSignatureList().get(i);
                                                JSONObject purchaseInfo = null;
                                                if (HwPayUtils.minPlatformIs1078()) {
                                                    dataArray.add(data);
                                                } else {
                                                    purchaseInfo = JSON.parseObject(data);
                                                    if (purchaseInfo != null) {
                                                        dataArray.add(purchaseInfo);
                                                        FastLogUtils.d(TAG, " data =" + purchaseInfo);
                                                    }
                                                }
                                                signatureArray.add(signature);
                                            }
                                            response.put("placedInappPurchaseDataList", dataArray);
                                            response.put("placedInappSignatureList", signatureArray);
                                        } catch (JSONException e) {
                                            FastLogUtils.eF(TAG, "obtainOwnedPurchaseRecord json exception");
                                            callback.invoke(Result.builder().fail("obtainOwnedPurchaseRecord " +
                                                    "json exception", 200));
                                            return;
                                        }
                                    }

                                    FastLogUtils.e(TAG, "response =" + response);
                                    // Reached only when both lists, if present, were converted
                                    // without a JSONException.
                                    callback.invoke(Result.builder().success(response));
                                } else {
                                    FastLogUtils.eF(TAG, "obtainOwnedPurchaseRecord result is null");
                                    callback.invoke(Result.builder().fail("obtainOwnedPurchaseRecord result is null", 200));
                                }
                            }
                        })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception exception) {
                                        FastLogUtils.eF(TAG, "obtainOwnedPurchaseRecord fail");
                                        HwPayUtils.failCallback(callback, exception);
                                    }
                                });
                    }

                    @Override
                    public void onFail(int errorCode) {
                        callback.invoke(Result.builder().fail("obtainOwnedPurchaseRecord authorize configAuth fail", 1002));
                    }
                });
            } catch (Exception paramException) {
                FastLogUtils.eF(TAG, "obtainOwnedPurchaseRecord: Exception.");
                callback.invoke(Result.builder().fail("obtainOwnedPurchaseRecord Exception!", 200));
            }
        } else {
            FastLogUtils.eF(TAG, "obtainOwnedPurchaseRecord------invalid param!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("obtainOwnedPurchaseRecord------invalid param!", 202));
            }
        }
    }


    /**
     * 启动IAP页面
     *
     * @param params 包含启动页面类型的json字符串，参考startIapActivityReq类。
     * @param callback 响应函数。启动失败时，状态码为对应错误码
     */
    @JSMethod(uiThread = false)
    public void startIapActivity(String params, final JSCallback callback) {
        FastLogUtils.i(TAG, "startIapActivity start ");
        if (!TextUtils.isEmpty(params) && callback != null) {
            // Declared final because the listeners below report to BI with this context.
            final Context context = mQASDKInstance.getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            try {
                JSONObject requestJSON = JSON.parseObject(params);
                JSONObject param = requestJSON.getJSONObject("startIapActivityReq");
                if (param == null) {
                    callback.invoke(Result.builder().fail("isEnvReady fail startIapActivityReq isEmpty", 202));
                    return;
                }
                final String applicationID = param.getString("applicationID");
                FastLogUtils.e(TAG, "applicationID:" + applicationID);
                if (TextUtils.isEmpty(applicationID)) {
                    callback.invoke(Result.builder().fail("startIapActivity fail applicationID isEmpty", 202));
                    return;
                }
                // type only has to be present. The param object is then mapped onto
                // StartIapActivityReq, which opens the requested page.
                if (param.get("type") == null) {
                    callback.invoke(Result.builder().fail("startIapActivity fail type isEmpty", 202));
                    return;
                }
                final StartIapActivityReq req = JSON.parseObject(param.toString(), StartIapActivityReq.class);
                final Activity activity = (Activity) context;
                String authKey = "";
                if (mQASDKInstance instanceof FastSDKInstance) {
                    authKey = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
                }
                IAPAgent.auth(context, applicationID, authKey, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        FastLogUtils.iF(TAG, " configAuthSUC");
                        IapClient iapClient = Iap.getIapClient(activity, applicationID);
                        iapClient.startIapActivity(req).addOnSuccessListener(new OnSuccessListener<StartIapActivityResult>() {
                            @Override
                            public void onSuccess(StartIapActivityResult result) {
                                FastLogUtils.i(TAG, "startIapActivity success user=");
                                try {
                                    if (result != null) {
                                        // Starting the activity is what counts as success: the
                                        // callback gets an empty success right after the start,
                                        // without waiting for the page to close.
                                        result.startActivity(activity);
                                        callback.invoke(Result.builder().success());
                                    } else {
                                        FastLogUtils.eF(TAG, "startIapActivity result is null");
                                        callback.invoke(Result.builder().fail("startIapActivity result is null", 200));
                                        // A null result is both sent to the callback and reported
                                        // to the BI adapter with code 200. The report is skipped
                                        // when no adapter is registered.
                                        IBiNormAdapter reporter = QASDKManager.getInstance().getmBiNormAdapter();
                                        if (reporter != null) {
                                            reporter.reportShare(context, BiInstanceInfo.resolvePackageName(mQASDKInstance),
                                                    BiInstanceInfo.resolvePagePath(mQASDKInstance), TAG,
                                                    String.valueOf(200), "startIapActivity result is null");
                                        }
                                    }
                                } catch (Exception e1) {
                                    FastLogUtils.eF("startIapActivity Exception");
                                    callback.invoke(Result.builder().fail("startIapActivity Exception", 200));
                                    IBiNormAdapter reporter = QASDKManager.getInstance().getmBiNormAdapter();
                                    if (reporter != null) {
                                        reporter.reportShare(context, BiInstanceInfo.resolvePackageName(mQASDKInstance),
                                                BiInstanceInfo.resolvePagePath(mQASDKInstance), TAG, String.valueOf(200), "startIapActivity fail cause Exception");
                                    }
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                                FastLogUtils.eF(TAG, "startIapActivity fail");
                                // failCallback answers the callback first. An IapApiException's
                                // status code and error string then go to reportToBI, while any
                                // other exception is reported through reportShare with code 200.
                                HwPayUtils.failCallback(callback, exception);
                                IBiNormAdapter reporter;
                                if (exception instanceof IapApiException) {
                                    Status status = ((IapApiException) exception).getStatus();
                                    int mStatusCode = status.getStatusCode();
                                    HwPayUtils.reportToBI(mQASDKInstance, mStatusCode, status.getErrorString());
                                } else {
                                    reporter = QASDKManager.getInstance().getmBiNormAdapter();
                                    if (reporter != null) {
                                        reporter.reportShare(context, BiInstanceInfo.resolvePackageName(mQASDKInstance),
                                                BiInstanceInfo.resolvePagePath(mQASDKInstance), TAG, String.valueOf(200),
                                                "startIapActivity fail");
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode) {
                        callback.invoke(Result.builder().fail("startIapActivity authorize configAuth fail", 1002));
                        // Authorization failure is both sent to the callback and reported through
                        // reportToBI, each with 1002.
                        HwPayUtils.reportToBI(mQASDKInstance, 1002, "startIapActivity authorize configAuth fail");
                    }
                });
            } catch (Exception paramException) {
                // Setup exceptions, such as invalid JSON or a mapping error, are answered with 200
                // and reported to BI when an adapter exists.
                FastLogUtils.eF(TAG, "startIapActivity: Exception.");
                callback.invoke(Result.builder().fail("startIapActivity Exception!", 200));
                IBiNormAdapter reporter = QASDKManager.getInstance().getmBiNormAdapter();
                if (reporter != null) {
                    reporter.reportShare(context, BiInstanceInfo.resolvePackageName(mQASDKInstance),
                            BiInstanceInfo.resolvePagePath(mQASDKInstance), TAG, String.valueOf(200),
                            "startIapActivity fail cause exception");
                }
            }
        } else {
            FastLogUtils.eF(TAG, "startIapActivity------invalid param!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("startIapActivity------invalid param!", 202));
            }
            // Invalid params are reported to BI with 202 even when there is no callback, using the
            // instance's context directly.
            IBiNormAdapter reporter = QASDKManager.getInstance().getmBiNormAdapter();
            if (reporter != null) {
                reporter.reportShare(mQASDKInstance.getContext(), BiInstanceInfo.resolvePackageName(mQASDKInstance),
                        BiInstanceInfo.resolvePagePath(mQASDKInstance), TAG, String.valueOf(202), "startIapActivity invalid param");
            }
        }
    }

    /**
     * 拉起钱包支付
     *
     * @param params 包含订单信息的json字符串
     * @param jsCallback 响应函数。启动失败时，状态码为对应错误码
     */
    @JSMethod(uiThread = false)
    public void startWalletPay(String params, final JSCallback jsCallback) {
        // Context comes from the module instance. A null instance or a null context fails with 200
        // before the country or params checks run.
        Context context = null;
        if (mQASDKInstance != null) {
            context = mQASDKInstance.getContext();
        }
        if (context == null) {
            HwPayUtils.callbackJs(jsCallback, Result.builder().fail("internal error", 200));
            return;
        }
        // The country check comes before the params check, so in an unsupported country even valid
        // params get 205. That case is also reported to BI.
        if (!AgreementUtil.instance.isChinaCountry()) {
            HwPayUtils.callbackJs(jsCallback, Result.builder().fail("This feature is not supported in current service country!", 205));
            IBiNormAdapter reporter = QASDKManager.getInstance().getmBiNormAdapter();
            if (reporter != null) {
                reporter.reportShare(context, BiInstanceInfo.resolvePackageName(mQASDKInstance),
                        BiInstanceInfo.resolvePagePath(mQASDKInstance), TAG, String.valueOf(205), "not supported in current service country");
            }
            return;
        }
        if (TextUtils.isEmpty(params)) {
            HwPayUtils.callbackJs(jsCallback, Result.builder().fail("startWalletPay------invalid param!", 202));
            return;
        }
        try {
            // orderInfo must be a non-empty string in the top-level params. Example:
            // {"orderInfo":""} fails with 202 just as a missing key does.
            String orderInfo = JSON.parseObject(params).getString(WALLET_PARAM_ORDER_INFO);
            if (TextUtils.isEmpty(orderInfo)) {
                HwPayUtils.callbackJs(jsCallback, Result.builder().fail("startWalletPay------invalid param!", 202));
                return;
            }

            // The map for the wallet task holds the caller's orderInfo plus three fixed entries:
            // seType, mode and isStartUnionPay. Example: {"orderInfo":"abc"} produces a map with
            // orderInfo set to abc and the same three constants on every call.
            Map<String, Object> mParams = new HashMap<>();
            mParams.put(WALLET_PARAM_ORDER_INFO, orderInfo);
            mParams.put("seType", "04");
            mParams.put("mode", "00");
            mParams.put("isStartUnionPay", "true");
            // A new wallet task is created per call from the instance context. The listener below
            // answers the JS callback.
            HwOpenSdkTask hwOpenSdkTask = new HwOpenSdkTask(context);
            hwOpenSdkTask.startUnionPay(mParams, new WalletStatusListener() {
                @Override
                public void onResult(int resultCode, Bundle bundle) {
                    // Result code 0 is success. The message is the bundle's resultStr, and
                    // "success" is used only when the bundle itself is null; a bundle without that
                    // key gives null, since Bundle.getString returns null for missing keys.
                    // Nonzero codes become the failure code, with resultStr or "failed" as the
                    // message, and are reported to BI.
                    if (resultCode == 0) {
                        String resultStr = "success";
                        if (bundle != null) {
                            resultStr = bundle.getString("resultStr");
                        }
                        HwPayUtils.callbackJs(jsCallback, Result.builder().success(resultStr));
                    } else {
                        String msg = bundle != null ? bundle.getString("resultStr") : "failed";
                        FastLogUtils.eF(TAG, "startWalletPay fail " + " msg " + msg);
                        HwPayUtils.callbackJs(jsCallback, Result.builder().fail(msg, resultCode));
                        HwPayUtils.reportToBI(mQASDKInstance, resultCode, msg);
                    }
                }
            });
        } catch (Exception paramException) {
            FastLogUtils.eF(TAG, "startWalletPay: exception!");
            HwPayUtils.callbackJs(jsCallback, Result.builder().fail("startWalletPay Exception!", 200));
        }
    }

    /**
     * 获取钱包状态
     *
     * @param params 包含请求参数的json字符串
     * @param jsCallback 响应函数。获取失败时，状态码为对应错误码
     */
    @JSMethod(uiThread = false)
    public void getWalletStatus(String params, final JSCallback jsCallback) {
        // Unlike startWalletPay, the country check runs before the context lookup, and a 205 here
        // is not reported to BI.
        if (!AgreementUtil.instance.isChinaCountry()) {
            HwPayUtils.callbackJs(jsCallback, Result.builder().fail("This feature is not supported in current service country!", 205));
            return;
        }
        Context context = null;
        if (mQASDKInstance != null) {
            context = mQASDKInstance.getContext();
        }
        if (context == null) {
            HwPayUtils.callbackJs(jsCallback, Result.builder().fail("internal error", 200));
            return;
        }
        try {
            // Null params skip parsing, and a missing or empty event falls back to ONLINEPAY.
            // Example: null params and "{}" both query ONLINEPAY.
            String event = "";
            if (params != null) {
                event = JSON.parseObject(params).getString(WALLET_PARAM_EVENT);
            }
            if (TextUtils.isEmpty(event)) {
                event = "ONLINEPAY";
            }
            // The Handler uses the calling thread's Looper. The runnable fails the callback with
            // "getWalletStatus timeout!" and 200 once the delay passes, unless onResult removes it
            // first.
            final Handler handler = new Handler();
            final Runnable timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    HwPayUtils.callbackJs(jsCallback, Result.builder().fail("getWalletStatus timeout!", 200));
                }
            };
            // Milliseconds, as postDelayed expects, giving the status query 5000 ms.
            long defaultTimeout = 5000;
            handler.postDelayed(timeoutRunnable, defaultTimeout);

            HwOpenSdkTask hwOpenSdkTask = new HwOpenSdkTask(context);
            hwOpenSdkTask.getStatus(event, new WalletStatusListener() {
                @Override
                public void onResult(int resultCode, Bundle bundle) {
                    // Removing the pending runnable first keeps a result that arrives within the
                    // delay from also producing the timeout failure.
                    handler.removeCallbacks(timeoutRunnable);
                    // Maps results like startWalletPay: code 0 gives resultStr, or "success" for a
                    // null bundle. Nonzero codes fail with resultStr or "failed", but unlike
                    // startWalletPay they are not reported to BI.
                    if (resultCode == 0) {
                        String resultStr = "success";
                        if (bundle != null) {
                            resultStr = bundle.getString("resultStr");
                        }
                        HwPayUtils.callbackJs(jsCallback, Result.builder().success(resultStr));
                    } else {
                        String msg = bundle != null ? bundle.getString("resultStr") : "failed";
                        FastLogUtils.eF(TAG, "getWalletStatus fail " + " msg =" + msg);
                        HwPayUtils.callbackJs(jsCallback, Result.builder().fail(msg, resultCode));
                    }
                }
            });
        } catch (Exception paramException) {
            FastLogUtils.eF(TAG, "getWalletStatus: exception!");
            HwPayUtils.callbackJs(jsCallback, Result.builder().fail("getWalletStatus Exception.", 200));
        }
    }

    /**
     * 产品支付
     *
     * @param params 包含请求参数的json字符串，参考ProductPayRequest类
     * @param callback 响应函数。支付失败时，状态码为对应错误码
     */
    @JSMethod(uiThread = false)
    public void productPay(String params, final JSCallback callback) {
        FastLogUtils.i(TAG, "productPay start ");
        // Runs before validation, as in the other page-opening flows.
        HwPayUtils.modifyUsedService(mQASDKInstance);
        if (!TextUtils.isEmpty(params) && callback != null) {
            // Stored before the Activity check, so a later call replaces the callback a pending
            // REQ_CODE_PRODUCT_PAY result would answer, even if that call goes no further.
            mTaskProductPayCallback = callback;
            Context context = mQASDKInstance.getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            try {
                JSONObject requestJSON = JSON.parseObject(params);
                Activity activity = (Activity) context;
                // applicationID is read from the top level of params here, not from a nested
                // request object as in the IAP methods.
                final String appId = requestJSON.getString("applicationID");
                if (TextUtils.isEmpty(appId)) {
                    callback.invoke(Result.builder().fail("productPay fail applicationID isEmpty", 202));
                    return;
                }
                FastLogUtils.i(TAG, "productPay init start");
                // A new client per call, stored in mProductPayClient so that productPayResult can
                // parse the result Intent with the same client.
                mProductPayClient = Pay.getPayClient(activity);
                mProductPayClient.setSubAppId(appId);
                // createProductPayRequest builds the request from the whole request JSON,
                // including applicationID.
                ProductPayRequest payReq = HwPayUtils.createProductPayRequest(requestJSON);
                HwPayAdapter.getInstance().productPay(activity, mProductPayClient, callback, payReq, mQASDKInstance);
            } catch (Exception paramException) {
                FastLogUtils.eF(TAG, "productPay: Exception.");
                callback.invoke(Result.builder().fail("productPay Exception!", 200));
            }
        } else {
            FastLogUtils.eF(TAG, "productPay------invalid param!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("productPay------invalid param!", 202));
            }
        }
    }

    /**
     * 接收onActivityResult消息
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FastLogUtils.i(TAG, "HwPay onActivityResult");
        // The superclass runs first, then this module dispatches on the request code.
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes select the flow: 4002 is createPurchaseIntent, handled inline here; 4001
        // is pay; 4003 is productPay; 4004 and 4005 are the with-price flow; 4006 is the
        // withholding plan. Any other code gets only the superclass handling above.
        if (requestCode == REQ_CODE_BUY) {
            // 从data中获取支付结果信息
            if (resultCode != Activity.RESULT_OK || data == null || SystemUtils.hasParseException(data)) {
                FastLogUtils.eF(TAG, "data is null or has exception");
                if (mIntentPayCallback != null) {
                    mIntentPayCallback.invoke(Result.builder().fail("data is null or has exception", 200));
                }
                return;
            }
            // The client exists only after createPurchaseIntent's authorization succeeded. Without
            // it the Intent cannot be parsed, so the callback fails with 200.
            if (mIntentPayIapClient == null) {
                if (mIntentPayCallback != null) {
                    mIntentPayCallback.invoke(Result.builder().fail("mIntentPayIapClient is null", 200));
                }
                return;
            }
            // Parsed with the same client that createPurchaseIntent created, then passed to
            // setResultCallback together with the shared public key.
            PurchaseResultInfo payResultInfo = mIntentPayIapClient.parsePurchaseResultInfoFromIntent(data);
            if (payResultInfo != null) {
                setResultCallback(mIntentPayCallback, payResultInfo, publicKeyPay);
            }
        } else if (requestCode == REQ_CODE_PAY) {
            payResult(resultCode, data);
        } else if (requestCode == REQ_CODE_PRODUCT_PAY) {
            productPayResult(resultCode, data);
        } else if (requestCode == REQ_CODE_BUY_WHIT_PRICE || requestCode == REQ_CODE_PAY_FAIL_NOT_AGREE) {
            createIntentPayWithPrice(requestCode, resultCode, data);
        } else if (requestCode == REQ_CODE_PLAN_PAY) {
            // Only the Intent is passed on; addWithholdingPlanPay does not receive the result
            // code.
            addWithholdingPlanPay(data);
        }
    }
}

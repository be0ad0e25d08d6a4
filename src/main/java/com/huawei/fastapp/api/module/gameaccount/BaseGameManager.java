/*
 * Bridges a quick-game runtime instance to HMS game services: payment order parsing, float window
 * control, shortcut checks and the account service. getPayInfo flattens the nested "orderInfo"
 * JSON into a map whose keys createGamePayReq then copies onto a PayReq, so the two must agree on
 * key names and value types. showOrHideFloatGame checks the context, app id, instance type and
 * certificate, and only then authenticates through AuthManager; the HMS float window is touched
 * only after a successful auth. The account service is created on first request and shared after
 * that.
 */
package com.huawei.fastapp.api.module.gameaccount;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.ActivityMgr;
import com.huawei.android.hms.agent.game.FloatWindowApi;
import com.huawei.fastapp.api.service.hmsaccount.auth.AuthManager;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.InnerMessage;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.quickapp.framework.QASDKInstance;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Game module manager for driving javascript codes
 */
public class BaseGameManager {
    /**
     * Message id sent to the top package by notifyGamePaidEvent.
     */
    private static final String PUSH_MODULE_PAID_EVENT_ID = "push_module_paid_event_id";
    private static final String TAG = "BaseGameManager";

    /**
     * Created lazily by getAccountService; null until its first call.
     */
    private AccountService accountService;

    protected Context mContext;

    // weex instance
    protected QASDKInstance mQASDKInstance;

    public BaseGameManager(Context mContext, QASDKInstance mInstance) {
        this.mContext = mContext;
        this.mQASDKInstance = mInstance;

        // Hands the instance to the shared GameModuleManager, which hasInstalled and install call
        // into later.
        GameModuleManager.getInstance().setQASDKInstance(mInstance);

        // Used only for the check below: when the context is not an Activity and HMS has no last
        // activity, an error is logged but construction still completes.
        Activity activity = mContext instanceof Activity ? (Activity) mContext : ActivityMgr.INST.getLastActivity();
        if (null == activity) {
            FastLogUtils.e(TAG, "BaseGameManager init fail.");
        }
    }

    /**
     * Expects a map built by getPayInfo; ingftAmt, inSign and publicKey from that map are not
     * copied onto the request.
     */
    protected PayReq createGamePayReq(HashMap<String, Object> payMap) {
        PayReq request = new PayReq();
        request.productName = CommonUtils.checkedCast(payMap.get("productName"), String.class, true);
        request.productDesc = CommonUtils.checkedCast(payMap.get("productDesc"), String.class, true);
        request.merchantId = CommonUtils.checkedCast(payMap.get("merchantId"), String.class, true);
        request.applicationID = CommonUtils.checkedCast(payMap.get("applicationID"), String.class, true);
        // String.valueOf keeps whatever amount was stored, so the text form of the value is passed
        // on without a cast.
        request.amount = String.valueOf(payMap.get("amount"));
        request.requestId = CommonUtils.checkedCast(payMap.get("requestId"), String.class, true);
        // getPayInfo stores sdkChannel as a boxed int, which matches the Integer target type here.
        request.sdkChannel = CommonUtils.checkedCast(payMap.get("sdkChannel"), Integer.class, true);
        // The map key is lowercase "urlver" while the request field is urlVer; both sides must
        // keep that spelling.
        request.urlVer = CommonUtils.checkedCast(payMap.get("urlver"), String.class, true);
        request.sign = CommonUtils.checkedCast(payMap.get("sign"), String.class, true);
        request.merchantName = CommonUtils.checkedCast(payMap.get("merchantName"), String.class, true);
        request.serviceCatalog = CommonUtils.checkedCast(payMap.get("serviceCatalog"), String.class, true);
        request.extReserved = CommonUtils.checkedCast(payMap.get("extReserved"), String.class, true);
        request.country = CommonUtils.checkedCast(payMap.get("country"), String.class, true);
        request.currency = CommonUtils.checkedCast(payMap.get("currency"), String.class, true);
        request.expireTime = CommonUtils.checkedCast(payMap.get("expireTime"), String.class, true);
        // A plain cast, which holds because getPayInfo stores validTime as an int autoboxed to
        // Integer.
        request.validTime = (Integer) payMap.get("validTime");
        request.url = CommonUtils.checkedCast(payMap.get("url"), String.class, true);
        request.partnerIDs = CommonUtils.checkedCast(payMap.get("partnerIDs"), String.class, true);
        return request;
    }

    @NonNull
    public synchronized AccountService getAccountService() {
        if (accountService == null) {
            accountService = new GameAccountManager(mQASDKInstance, mContext);
        }
        return accountService;
    }

    /**
     * Requires orderInfo to hold an "orderInfo" object; otherwise innerOrderInfo is null and the
     * first read throws. Missing string fields become null, and missing sdkChannel, ingftAmt or
     * validTime become 0 through fastjson's value getters.
     */
    protected HashMap<String, Object> getPayInfo(JSONObject orderInfo) {
        // Sized for the 21 entries put below.
        HashMap<String, Object> payMap = new HashMap<>(21);
        JSONObject innerOrderInfo = orderInfo.getJSONObject("orderInfo");
        String merchantId = innerOrderInfo.getString("merchantId");
        String applicationID = innerOrderInfo.getString("applicationID");
        String amount = innerOrderInfo.getString("amount");
        int sdkChannel = innerOrderInfo.getIntValue("sdkChannel");
        long ingftAmt = innerOrderInfo.getLongValue("ingftAmt");
        String currency = innerOrderInfo.getString("currency");
        String country = innerOrderInfo.getString("country");
        String urlver = innerOrderInfo.getString("urlver");
        String productName = innerOrderInfo.getString("productName");
        String productDesc = innerOrderInfo.getString("productDesc");
        String sign = innerOrderInfo.getString("sign");
        String requestId = innerOrderInfo.getString("requestId");
        String serviceCatalog = innerOrderInfo.getString("serviceCatalog");
        String merchantName = innerOrderInfo.getString("merchantName");
        String url = innerOrderInfo.getString("url");
        String extReserved = innerOrderInfo.getString("extReserved");
        String inSign = innerOrderInfo.getString("inSign");
        String expireTime = innerOrderInfo.getString("expireTime");
        String partnerIDs = innerOrderInfo.getString("partnerIDs");
        int validTime = innerOrderInfo.getIntValue("validTime");
        String publicKey = innerOrderInfo.getString("publicKey");
        payMap.put("merchantName", merchantName);
        payMap.put("url", url);
        payMap.put("currency", currency);
        payMap.put("country", country);
        payMap.put("extReserved", extReserved);
        payMap.put("ingftAmt", ingftAmt);
        payMap.put("inSign", inSign);
        payMap.put("expireTime", expireTime);
        payMap.put("partnerIDs", partnerIDs);
        payMap.put("validTime", validTime);
        payMap.put("merchantId", merchantId);
        payMap.put("applicationID", applicationID);
        payMap.put("amount", amount);
        payMap.put("productName", productName);
        payMap.put("productDesc", productDesc);
        payMap.put("requestId", requestId);
        payMap.put("sdkChannel", sdkChannel);
        payMap.put("urlver", urlver);
        payMap.put("sign", sign);
        payMap.put("serviceCatalog", serviceCatalog);
        payMap.put("publicKey", publicKey);
        return payMap;
    }

    /**
     * Routes to the "game.shortCut" module's hasInstalled; an exception is only logged, and the
     * callback is not invoked from here in that case.
     */
    protected void hasInstalled(final GameJsCallback callback) {
        try {
            GameModuleManager.getInstance().callMethod("game.shortCut", "hasInstalled", callback);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "hasInstalled call failed.");
        }
    }

    /**
     * Base behaviour reports success (0, null description) at once without touching any window;
     * showOrHideFloatGame does the real work.
     */
    public void hideFloatWindow(String appId, AccountCallBack.FloatWindowCallBack callBack) {
        callBack.onResult(0, null);
    }


    /**
     * Same pattern as hasInstalled, passing appId to the module's install method; failures are
     * logged and swallowed.
     */
    protected void install(String appId, final GameJsCallback callback) {
        try {
            GameModuleManager.getInstance().callMethod("game.shortCut", "install", appId, callback);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "install call failed.");
        }
    }

    /**
     * modifyUsedService when H5Game use pay or login
     */
    protected void modifyUsedService() {
        FastLogUtils.d(TAG, "modifyUsedService Used H5Game Pay or Login");
        // Nothing to flag when no instance was supplied.
        if (mQASDKInstance == null) {
            return;
        }

        // Only FastSDKInstance carries package info; for other instance types the call does
        // nothing beyond logging.
        if (mQASDKInstance instanceof FastSDKInstance) {
            AppPackageInfo packageInfo = ((FastSDKInstance) mQASDKInstance).getPackageInfo();
            ActivityTracker.INSTANCE.setPermissionFlag(packageInfo.getPackageName(), true);
        }
    }

    /**
     * Notify the push module that the game was paid
     */
    public void notifyGamePaidEvent() {
        // Uses the package AppLifecycleManager currently holds, not the one of mQASDKInstance. When no
        // package name is known, no message is sent.
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        String packageName = null;
        if (packageInfo != null) {
            packageName = packageInfo.getPackageName();
        }
        if (!TextUtils.isEmpty(packageName)) {
            // The message carries no payload; the id alone signals the payment.
            InnerMessage.INSTANCE.sendInnerMessageToPackage(packageName, PUSH_MODULE_PAID_EVENT_ID, null);
        }
    }

    /**
     * Like hideFloatWindow, it only reports success with code 0.
     */
    public void showFloatWindow(String appId, AccountCallBack.FloatWindowCallBack callBack) {
        callBack.onResult(0, null);
    }

    /**
     * Local precondition failures all report 7005 with a message naming the failed check; failures
     * from the auth step report the codes that AuthManager returns.
     */
    protected void showOrHideFloatGame(final String appId, final boolean isShow,
        final AccountCallBack.FloatWindowCallBack callBack) {
        // The later casts to Activity and the HMS window calls need an Activity context, so this
        // check runs first.
        if (!(mContext instanceof Activity)) {
            callBack.onResult(7005, "context is init fail!");
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            FastLogUtils.e(TAG, "showFloatWindow appid empty!");
            callBack.onResult(7005, "showFloatWindow appid empty!");
            return;
        }
        if (mQASDKInstance instanceof FastSDKInstance) {
            final Activity activity = (Activity) mContext;
            // The package certificate is sent to AuthManager along with appId, so an empty
            // certificate stops the flow before any auth request.
            String certificate = ((FastSDKInstance) mQASDKInstance).getPackageInfo().getCertificate();
            FastLogUtils.d(TAG, "certificate = " + certificate);
            if (TextUtils.isEmpty(certificate)) {
                FastLogUtils.e(TAG, "certificate empty!");
                callBack.onResult(7005, "certificate empty!");
                return;
            }
            AuthManager.IAuthCallback mCallback = new AuthManager.IAuthCallback() {
                @Override
                public void authRes(int code) {
                    // HMSAgent.init runs on every successful auth, before the show or hide call on
                    // the same activity, and success is reported only after that call returns.
                    if (code == 0) {
                        FastLogUtils.i(TAG, " configAuthSUC");
                        HMSAgent.init(activity, appId, null, false);
                        if (isShow) {
                            FloatWindowApi.INST.showFloatWindow(activity);
                        } else {
                            FloatWindowApi.INST.hideFloatWindow(activity);
                        }
                        callBack.onResult(0, null);
                    } else if (code == -2) {
                        FastLogUtils.e(TAG, " AUTH_FAIL_NO_NET");
                        callBack.onResult(-2, "AUTH_FAIL_NO_NET");
                    } else if (code == -1) {
                        FastLogUtils.e(TAG, " AUTH_FAIL");
                        callBack.onResult(-1, "AUTH_FAIL");
                    } else if (code == -3) {
                        FastLogUtils.e(TAG, " AUTH_FAIL_NET_ERROR");
                        callBack.onResult(-3, "AUTH_FAIL_NET_ERROR");
                    } else if (code == -4) {
                        FastLogUtils.e(TAG, " AUTH_FAIL_OTHER");
                        callBack.onResult(-4, "AUTH_FAIL_OTHER");
                    } else {
                        // Any other code is also passed through, e.g. code 5 gives onResult(5,
                        // "CONFIG_RET_CODE_GW_ERROR").
                        FastLogUtils.e(TAG, "CONFIG_RET_CODE_GW_ERROR" + code);
                        callBack.onResult(code, "CONFIG_RET_CODE_GW_ERROR");
                    }
                }
            };
            // An empty scope list is passed, so the auth asks for no extra scopes.
            ArrayList<String> scopes = new ArrayList<String>();

            // The result comes back through mCallback, so callBack is answered from authRes
            // instead of from this method.
            AuthManager.getInstance().auth(appId, certificate, scopes, mCallback, mContext);
        } else {
            FastLogUtils.e(TAG, "instance is not FastSDKInstance!");
            callBack.onResult(7005, "instance is not FastSDKInstance!");
        }
    }

    /**
     * The base class has no app id to report and returns an empty string.
     */
    public String getShowFloatWindowAppid() {
        return "";
    }
}

/*
 * Connects an H5 game page running in a WebView to account services and to two payment stacks, and
 * returns each outcome to the page by executing a JavaScript call on it. Entry points receive a
 * JSON string from the page, check the fields they need, then hand off to the account service, to
 * the HMSAgent pay API, or, once IAPAgent.auth has succeeded, to an IapClient task. Results are
 * packed into small JSON objects, formatted into one of the HwFastappObject callback templates and
 * posted to the WebView's UI thread through loadUrl. Validation failures report code 202, local
 * exceptions and null results 200, and failed authorization 1002. The purchase-intent flow leaves
 * its IapClient and public key in fields that the public getters expose.
 */
package com.huawei.fastapp.api.component.h5game.client;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.android.hms.agent.pay.handler.GetPurchaseInfoHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.agent.pay.handler.ProductPayHandler;
import com.huawei.fastapp.api.component.h5game.webview.javascript.H5GameJSApi;
import com.huawei.fastapp.api.module.gameaccount.AccountCallBack;
import com.huawei.fastapp.api.module.gameaccount.BaseGameManager;
import com.huawei.fastapp.api.service.hmspay.AuthHandler;
import com.huawei.fastapp.api.service.hmspay.HwPayUtils;
import com.huawei.fastapp.api.service.hmspay.IAPAgent;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastgame.api.GameJsCallback;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.IsSandboxActivatedReq;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;
import com.huawei.hms.support.api.entity.pay.PurchaseInfo;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;
import com.huawei.hms.support.api.pay.PurchaseInfoResult;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.Result;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Members such as mWXSDKInstance, getAccountService, modifyUsedService, notifyGamePaidEvent and
 * the callback-taking hasInstalled and install overloads are not declared in this class. The
 * methods below adapt them, along with the HMS pay and IAP calls, to the string-in, JavaScript-out
 * style of H5GameJSApi.
 */
public class H5GameManager extends BaseGameManager implements H5GameJSApi {

    /**
     * Each template wraps one %s slot in a javascript: URL. Formatted with a serialized JSON
     * object and loaded into the WebView, it calls the named function on the page's
     * HwFastappObject with that object as its argument. This template is public, unlike the rest,
     * so it can be used together with the public h5GamePayCallback.
     */
    public static final String GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onCreatePurchaseIntentResult(%s);";
    private static final String GAMEISENVREADY_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onIsEnvReadyResult(%s);";
    private static final String GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onIsSandboxActivatedResult(%s);";
    private static final String GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onConsumeOwnedPurchaseResult(%s);";
    private static final String GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onObtainOwnedPurchaseRecordResult(%s);";
    private static final String GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onObtainOwnedPurchasesResult(%s);";
    private static final String GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onObtainProductInfoResult(%s);";
    private static final String GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onStartIapActivityResult(%s);";
    /**
     * The hasInstalled and install handlers receive a code of 0 or -1 that is derived from the
     * callback's method name, not a service return code.
     */
    private static final String HASINSTALLED_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onHasInstalledResult(%s);";
    private static final String INSTALL_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onInstallResult(%s);";
    /**
     * Used by login only; loginWithReal reports to a separate page function, so a page that uses
     * both calls needs both handlers.
     */
    private static final String GAMELOGIN_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onGameLoginResult(%s);";
    private static final String GAMELOGINWITHREAL_CALLBACK_JS_FORMAT
            = "javascript:HwFastappObject.onGameLoginWithRealResult(%s);";
    private static final String GAMEPAY_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onPayResult(%s);";
    private static final String GAMEPRODUCTPAY_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onProductPayResult(%s);";
    private static final String GAMEGETPLAYEREXTRAINFO_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onGetPlayerExtraInfoResult(%s);";
    private static final String SAVEPLAYERINF_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onSavePlayerInfoResult(%s);";
    /**
     * Calls the same page function as SAVEPLAYERINF_CALLBACK_JS_FORMAT. The space before the
     * parenthesis is valid JavaScript, so results from savePlayerInfo and savePlayerInfoWithReal
     * arrive in one handler with the same shape.
     */
    private static final String GAMESAVEPLAYERINFOWITHREAL_CALLBACK_JS_FORMAT
            = "javascript:HwFastappObject.onSavePlayerInfoResult (%s);";
    private static final String GAMESUBMITPLAYEREVENT_CALLBACK_JS_FORMAT
            = "javascript:HwFastappObject.onSubmitPlayerEventResult (%s);";
    private static final String GAMEGETCACHEPLAYERID_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onGetCachePlayerIdResult(%s);";

    /**
     * The three templates below serve the HMSAgent-based order, purchase-history and
     * product-detail queries, not the IapClient flows.
     */
    private static final String GAMEGETORDERDETAIL_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onGetOrderDetailResult(%s);";
    private static final String GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onGetPurchaseInfoResult(%s);";
    private static final String GAMEGETPRODUCTDETAILS_CALLBACK_JS_FORMAT
        = "javascript:HwFastappObject.onGetProductDetailsResult(%s);";
    /**
     * Log tag; savePlayerInfo writes the same text as a literal instead of using this constant.
     */
    private static final String TAG = "H5ClientGameManager";

    /**
     * Set once in the constructor and never reassigned; every page callback goes out through this
     * view.
     */
    private WebView h5GameWebview = null;
    /**
     * Overwritten with the publicKey of a createPurchaseIntent request as soon as that field is
     * read, before the later checks can reject the request. Handed out through getPublicKeyPay.
     */
    private String publicKeyPay;

    /**
     * Assigned only inside createPurchaseIntent after authorization succeeds, so it stays null
     * until the first authorized purchase intent and afterwards holds the most recent client.
     */
    private IapClient mIntentPayIapClient;

    /**
     * The context and SDK instance go to the superclass; the WebView is the only state this class
     * adds at construction.
     */
    public H5GameManager(Context iContext, WebView h5GameWebview, WXSDKInstance mApi) {
        super(iContext, mApi);
        this.h5GameWebview = h5GameWebview;
    }

    /**
     * WebView methods must run on the UI thread, and the results here arrive from account,
     * HMSAgent and task callbacks that are not tied to a known thread, so the script is queued
     * with post instead of being loaded directly. A null view throws NullPointerException on the
     * post call; the account callbacks test the field before calling.
     */
    private void loadUrl(WebView webView, String execJs) {
        webView.post(new LoadurlRunnable(webView, execJs));
    }

    /**
     * Static, so the queued task holds only the view and the script and keeps no reference to this
     * manager.
     */
    private static class LoadurlRunnable implements Runnable {
        private WebView webView;
        private String execJs;

        public LoadurlRunnable(WebView webView, String execJs) {
            this.webView = webView;
            this.execJs = execJs;
        }

        @Override
        public void run() {
            // A javascript: URL makes the WebView evaluate the script in the page that is
            // currently loaded instead of navigating away.
            webView.loadUrl(execJs);
        }
    }

    /**
     * Reports to onPayResult. Code and data are put into one object, and its JSON text fills the
     * template. With 202 and "game pay fail PARAMETER ERROR", the page receives an object holding
     * those two values. The data slot is always a string, so a JSON payload passed as data reaches
     * the page as text that must be parsed again.
     */
    private void payCallback(int result, String data) {
        JSONObject returnObj = new JSONObject();
        returnObj.put("code", result);
        returnObj.put("data", data);
        FastLogUtils.d("game payCallback " + returnObj.toString());
        String execJs = String.format(Locale.ROOT, GAMEPAY_CALLBACK_JS_FORMAT, returnObj.toString());
        loadUrl(h5GameWebview,execJs);
    }

    @Override
    public void login(String params) {
        FastLogUtils.i("h5 game login: use hms 2.0,app :" + mWXSDKInstance.getPackageName());
        // The page receives retCode as code, the error text as data and the account data as
        // gameUserData. Fastjson leaves null values out of its serialized text, so gameUserData is
        // absent whenever the service passes null.
        AccountCallBack.LoginCallBack callBack = new AccountCallBack.LoginCallBack() {
            @Override
            public void onResult(int retCode, String errInfo,JSONObject gameUserData) {
                JSONObject returnObj = new JSONObject();
                returnObj.put("code", retCode);
                returnObj.put("data", errInfo);
                returnObj.put("gameUserData", gameUserData);
                FastLogUtils.d("game loginCallback " + returnObj.toString());
                String execJs = String
                    .format(Locale.ROOT, GAMELOGIN_CALLBACK_JS_FORMAT, returnObj.toString());
                // Without a view the result is only logged, because loadUrl would throw on a null
                // view.
                if (h5GameWebview != null) {
                    loadUrl(h5GameWebview, execJs);
                }else {
                    FastLogUtils.w(TAG, "h5GameWebview is null.");
                }
            }
        };
        getAccountService().loginWithReal(params, callBack);
    }

    @Override
    public void loginWithReal(String params) {
        FastLogUtils.i("h5 game loginWithReal: use hms 4.0,app :" + mWXSDKInstance.getPackageName());

        // Same result shape as login, sent to the loginWithReal page function. When the view is
        // missing, the result is dropped without the warning that login writes.
        AccountCallBack.LoginCallBack callBack = new AccountCallBack.LoginCallBack() {
            @Override
            public void onResult(int retCode, String errInfo,JSONObject gameUserData) {
                JSONObject returnObj = new JSONObject();
                returnObj.put("code", retCode);
                returnObj.put("data", errInfo);
                returnObj.put("gameUserData", gameUserData);
                FastLogUtils.d("game loginCallback " + returnObj.toString());
                String execJs = String
                        .format(Locale.ROOT, GAMELOGINWITHREAL_CALLBACK_JS_FORMAT, returnObj.toString());
                if (h5GameWebview != null) {
                    loadUrl(h5GameWebview, execJs);
                }
            }
        };
        getAccountService().loginWithReal(params, callBack);
    }

    @Override
    public void getCachePlayerId() {
        // On code 0 the errInfo argument is treated as the cached player id and moved to playerId.
        // Any other code gives an empty playerId, so the key is present for the page in both
        // cases.
        AccountCallBack.GetCachePlayerIdCallBack callBack = new AccountCallBack.GetCachePlayerIdCallBack() {
            @Override
            public void onResult(int retCode, String errInfo) {
                FastLogUtils.d("getCachePlayerId Callback " + errInfo);
                JSONObject returnObj = new JSONObject();
                returnObj.put("code", retCode);
                if (retCode == 0){
                    returnObj.put("playerId", errInfo);
                }else{
                    returnObj.put("playerId", "");
                }
                String execJs = String
                        .format(Locale.ROOT, GAMEGETCACHEPLAYERID_CALLBACK_JS_FORMAT, returnObj.toString());
                if (h5GameWebview != null) {
                    loadUrl(h5GameWebview, execJs);
                }
            }
        };
        // Only the callback is passed; the service needs no page parameters to look up the cached
        // id.
        getAccountService().getCachePlayerId(callBack);
    }

    @Override
    public void getPlayerExtraInfo(String params) {
        final AccountCallBack.GetPlayerExtraInfoCallBack callBack = new AccountCallBack.GetPlayerExtraInfoCallBack() {
            @Override
            public void onResult(int retCode, PlayerExtraInfo playerExtraInfo) {
                FastLogUtils.d("getPlayerExtraInfo Callback " + playerExtraInfo);

                // Initial capacity 5 covers code plus the four player fields that are added on
                // success.
                JSONObject returnObj = new JSONObject(5);
                returnObj.put("code", retCode);
                // A failure code or a null info object sends only code, so the page must test code
                // before it reads isAdult, playerId, playerDuration or isRealName.
                if (retCode == 0 && playerExtraInfo != null) {
                    returnObj.put("isAdult", playerExtraInfo.getIsAdult());
                    returnObj.put("playerId", playerExtraInfo.getPlayerId());
                    returnObj.put("playerDuration", playerExtraInfo.getPlayerDuration());
                    returnObj.put("isRealName", playerExtraInfo.getIsRealName());
                }
                if (h5GameWebview != null) {
                    String execJs = String
                        .format(Locale.ROOT, GAMEGETPLAYEREXTRAINFO_CALLBACK_JS_FORMAT, returnObj.toString());
                    loadUrl(h5GameWebview, execJs);
                }
            }
        };
        // params reaches the account service unchanged; this method only shapes the answer.
        getAccountService().getPlayerExtraInfo(params, callBack);
    }

    @Override
    public void savePlayerInfo(String params) {
        FastLogUtils.i("H5ClientGameManager", "game savePlayerInfo start ");

            // Only the single return code is forwarded, so the page gets an object that holds code
            // and nothing else.
            AccountCallBack.SavePlayerInfoWithRealCallBack  callBack = new AccountCallBack.
                    SavePlayerInfoWithRealCallBack () {
                @Override
                public void onResult(int retCode) {
                    JSONObject returnObj = new JSONObject();
                    returnObj.put("code", retCode);
                    FastLogUtils.d("savePlayerInfo Callback " + returnObj.toString());
                    String execJs = String
                            .format(Locale.ROOT, SAVEPLAYERINF_CALLBACK_JS_FORMAT, returnObj.toString());
                    if (h5GameWebview != null) {
                        loadUrl(h5GameWebview, execJs);
                    }
                }
            };
            getAccountService().savePlayerInfoWithReal(params, callBack);
    }

    @Override
    public void savePlayerInfoWithReal(String params) {
        // Same shape as savePlayerInfo: one code field, delivered to the same page function
        // through a differently named template.
        AccountCallBack.SavePlayerInfoWithRealCallBack callBack = new AccountCallBack.SavePlayerInfoWithRealCallBack()
        {
            @Override
            public void onResult(int retCode) {
                FastLogUtils.d("getPlayerExtraInfo Callback retCode:" + retCode);
                JSONObject returnObj = new JSONObject();
                returnObj.put("code", retCode);

                // The result is silently dropped when no view is attached.
                if (h5GameWebview != null) {
                    String execJs = String
                            .format(Locale.ROOT, GAMESAVEPLAYERINFOWITHREAL_CALLBACK_JS_FORMAT, returnObj.toString());
                    loadUrl(h5GameWebview, execJs);
                }
            }
        };
        getAccountService().savePlayerInfoWithReal(params, callBack);
    }

    @Override
    public void hasInstalled()
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Success or failure is decided by comparing the callback's method name with the name
        // carried by a freshly built success Result. A success call whose objects hold true yields
        // code 0 with hasInstalled true; any other method name yields -1.
        hasInstalled(new GameJsCallback() {
            @Override
            public void invokeMethod(String methodName, Object[] objects) {
                JSONObject rtnData = new JSONObject();
                // Taking the name from Result.builder keeps the comparison in step with whatever
                // name that builder uses, with no literal to maintain here.
                rtnData.put("code", methodName.equals(Result.builder().success().getMethod())
                        ? 0
                        : -1);
                // Anything other than a Boolean in the first slot, including null, reports false.
                // objects must hold at least one element, because reading objects[0] from an empty
                // array throws.
                if (objects[0] instanceof Boolean) {
                    rtnData.put("hasInstalled", (Boolean) objects[0]);
                } else {
                    rtnData.put("hasInstalled", false);
                }
                FastLogUtils.d("game hasInstalled " + rtnData.toString());
                String execJs = String
                    .format(Locale.ROOT, HASINSTALLED_CALLBACK_JS_FORMAT, rtnData.toString());
                loadUrl(h5GameWebview, execJs);
            }
        });
    }

    @Override
    public void install(String params)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Uses the same name-based success test as hasInstalled and reports to onInstallResult.
        install(params, new GameJsCallback() {
            @Override
            public void invokeMethod(String methodName, Object[] objects) {
                JSONObject rtnData = new JSONObject();
                rtnData.put("code", methodName.equals(Result.builder().success().getMethod())
                    ? 0
                    : -1);
                // data is added only when the first element is a String; otherwise the page gets
                // code alone.
                if (objects[0] instanceof String) {
                    rtnData.put("data", (String) objects[0]);
                }
                FastLogUtils.d("game install " + rtnData.toString());
                String execJs = String
                    .format(Locale.ROOT, INSTALL_CALLBACK_JS_FORMAT, rtnData.toString());
                loadUrl(h5GameWebview, execJs);
            }
        });
    }

    @Override
    public void showFloatWindow(String params) {
        // The float-window callback only logs, so the page is never told whether showing the
        // window worked.
        super.showFloatWindow(params, new AccountCallBack.FloatWindowCallBack() {
            @Override
            public void onResult(int retCode, String errInfo) {
                FastLogUtils.d(TAG, "showFloatWindow do nothing");
            }
        });
    }

    @Override
    public void hideFloatWindow(String params) {
        // Mirrors showFloatWindow through the superclass's hide call; its result is likewise only
        // logged.
        super.hideFloatWindow(params, new AccountCallBack.FloatWindowCallBack() {
            @Override
            public void onResult(int retCode, String errInfo) {
                FastLogUtils.d(TAG, "showFloatWindow do nothing");
            }
        });
    }

    @Override
    public void pay(String reqJson) {
        FastLogUtils.i(TAG, "game pay start ");
        // Empty input or a missing SDK context fails fast with 202 before modifyUsedService runs.
        if (TextUtils.isEmpty(reqJson) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            payCallback(202, "game pay fail PARAMETER ERROR");
            return;
        }
        FastLogUtils.i(TAG, "game pay start " + reqJson);
        // Marks the service as used only after the input guard has passed.
        modifyUsedService();
        Context context = mWXSDKInstance.getContext();
        // A context that is not an Activity ends the call here with no page callback at all, since
        // the cast and HMSAgent.init below need an Activity.
        if (context instanceof Activity) {
            try {
                JSONObject requestJson = JSON.parseObject(reqJson);
                // JSON.parseObject returns null for input such as "null", which would otherwise
                // fail inside getPayInfo.
                if (requestJson == null) {
                    payCallback(202,"game pay fail PARAMETER ERROR");
                    return;
                }
               final Activity activity = (Activity) context;
                // getPayInfo turns the request object into the map that both the app id lookup and
                // createGamePayReq read from.
                HashMap<String, Object> payInfos = getPayInfo(requestJson);
                String appId = CommonUtils.cast(payInfos.get("applicationID"),String.class,true);
                // isEmpty covers null and the empty string; the trimmed check also rejects an id
                // made only of spaces, such as "  ".
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appId.trim())){
                    payCallback(202,"game pay fail PARAMETER ERROR");
                    return;
                }
                FastLogUtils.i("GamePay", "init");
                // HMSAgent is initialised for this activity and app id on every payment, and this
                // must happen before Pay.pay is called.
                HMSAgent.init(activity, appId,null,false);
                HMSAgent.Pay.pay(createGamePayReq(payInfos), new PayHandler() {
                    @Override
                    public void onResult(int rtnCode, PayResultInfo payResultInfo) {
                        // Success needs both code 0 and a non-null info object; every other case
                        // reports rtnCode with a failure message.
                        if (rtnCode == 0 && payResultInfo != null) {
                            JSONObject returnObj = new JSONObject();
                            JSONObject sub1 = new JSONObject();
                            try {
                                sub1.put("returnCode", payResultInfo.getReturnCode());
                                sub1.put("userName", payResultInfo.getUserName());
                                sub1.put("orderID", payResultInfo.getOrderID());
                                sub1.put("amount", payResultInfo.getAmount());
                                sub1.put("errMsg", payResultInfo.getErrMsg());
                                sub1.put("time", payResultInfo.getTime());
                                sub1.put("requestId", payResultInfo.getRequestId());
                                sub1.put("currency", payResultInfo.getCurrency());
                                sub1.put("country", payResultInfo.getCountry());
                                // The nine fields are nested under "result", and the whole object
                                // then travels as the data string, so the page must parse data to
                                // reach result.
                                returnObj.put("result", sub1);
                            } catch (JSONException exp){
                                FastLogUtils.e(TAG, "gamepay JSONException.");
                                payCallback(200,"game pay JSONException!");
                                return;
                            }
                            // The paid event fires only on this path, after the payload has been
                            // built and before the page is told.
                            notifyGamePaidEvent();
                            FastLogUtils.i(TAG, "gamepay success");
                            payCallback(rtnCode, returnObj.toString());
                        }else{
                            FastLogUtils.e(TAG, "pay: onResult: pay fail=" + rtnCode);
                            payCallback(rtnCode,"game pay fail "+ rtnCode);
                        }
                    }
                });
            } catch (JSONException exp) {
                // Only JSONException is caught here; other runtime exceptions from getPayInfo,
                // HMSAgent.init or createGamePayReq leave the method.
                FastLogUtils.e(TAG, "pay: JSONException.");
                payCallback(200,"game pay fail JSONException!");
            }
        }
    }

    @Override
    public void productPay(String reqJson) {
        FastLogUtils.i(TAG, "game productPay start ");
        // Errors before parsing go to onProductPayResult with 202 through h5GamePayCallback.
        if (TextUtils.isEmpty(reqJson) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game productPay fail PARAMETER ERROR", GAMEPRODUCTPAY_CALLBACK_JS_FORMAT);
            return;
        }
        FastLogUtils.i(TAG, "game productPay start " + reqJson);
        modifyUsedService();
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject requestJson = JSON.parseObject(reqJson);
                if (requestJson == null) {
                    payCallback(202,"game productPay fail PARAMETER ERROR");
                    return;
                }
                final Activity activity = (Activity) context;
                // Reads applicationID directly from the top-level request, with no pay-info map. A
                // null or empty value ends with 202 before HMSAgent is touched.
                String appid = requestJson.getString("applicationID");
                if (TextUtils.isEmpty(appid)) {
                    h5GamePayCallback(202,"game productPay fail appid isEmpty",GAMEPRODUCTPAY_CALLBACK_JS_FORMAT);
                    return;
                }
                FastLogUtils.i(TAG, "game productPay init start");
                // Same order as pay: HMSAgent is initialised with this activity and app id before
                // the product payment call.
                HMSAgent.init(activity, appid,null,false);
                FastLogUtils.i(TAG, "game productPay init end");
                // HwPayUtils.createProductPayRequest receives the whole parsed request, so the
                // product fields sit at the top level next to applicationID.
                HMSAgent.Pay.productPay(HwPayUtils.createProductPayRequest(requestJson),
                        new ProductPayHandler() {
                            @Override
                            public void onResult(int retCode, ProductPayResultInfo productPayResultInfo) {
                                // Success needs code 0 and a result. notifyGamePaidEvent runs
                                // before the page callback, and the payload is the text of the
                                // JSON that HwPayUtils.createProductInfo builds from the result.
                                if (retCode == 0 &&
                                        productPayResultInfo != null) {
                                    FastLogUtils.d(TAG, "PMS pay: onResult: pay success ");
                                    notifyGamePaidEvent();
                                    JSON result = HwPayUtils.createProductInfo(productPayResultInfo);
                                    h5GamePayCallback(retCode, result.toString(), GAMEPRODUCTPAY_CALLBACK_JS_FORMAT);
                                } else {
                                    FastLogUtils.e(TAG, "game productPay: onResult: pay fail=" + retCode);
                                    h5GamePayCallback(retCode,"productPay fail!", GAMEPRODUCTPAY_CALLBACK_JS_FORMAT);
                                }
                            }
                        });
            } catch (Exception exp) {
                // Any exception is caught here, not only JSONException, and it ends as code 200.
                FastLogUtils.e(TAG, "productPay: Exception.");
                h5GamePayCallback(200,"productPay Exception!", GAMEPRODUCTPAY_CALLBACK_JS_FORMAT);
            }
        }
    }

    @Override
    public void createPurchaseIntent(String reqJson) {
        FastLogUtils.i(TAG, "game createPurchaseIntent start ");
        // 获取页面传过来的参数
        if (TextUtils.isEmpty(reqJson) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            // Empty input or a missing SDK context reports 202 to onCreatePurchaseIntentResult
            // before modifyUsedService runs.
            h5GamePayCallback(202, "game createPurchaseIntent fail PARAMETER ERROR",
                    GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
            return;
        }
        FastLogUtils.i(TAG, "game createPurchaseIntent start " + reqJson);
        modifyUsedService();
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject requestJson = JSON.parseObject(reqJson);
                // The IAP parameters live in a nested purchaseIntentReq object. A reqJson of
                // "null" parses to null, getJSONObject then throws NullPointerException, and the
                // outer catch reports 200.
                JSONObject purchaseIntentReqObj = requestJson.getJSONObject("purchaseIntentReq");
                if(purchaseIntentReqObj == null ){
                    h5GamePayCallback(202, "game productPay fail purchaseIntentReq isEmpty",
                            GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                    return;
                }

                // applicationID, productId and publicKey must be non-empty strings and are checked
                // in that order. A request missing all three reports only the applicationID error.
                String appid = purchaseIntentReqObj.getString("applicationID");
                publicKeyPay = purchaseIntentReqObj.getString("publicKey");
                String productId = purchaseIntentReqObj.getString("productId");
                if (TextUtils.isEmpty(appid)) {
                    h5GamePayCallback(202, "game createPurchaseIntent fail applicationID isEmpty",
                            GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                    return;
                }
                if (TextUtils.isEmpty(productId)) {
                    h5GamePayCallback(202, "game createPurchaseIntent fail productId isEmpty",
                            GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                    return;
                }
                if (TextUtils.isEmpty(publicKeyPay)){
                    h5GamePayCallback(202,"game obtainProductInfo fail publicKeyPay isEmpty", GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                    return;
                }
                // Uses get rather than a typed getter, so only a missing key or a JSON null is
                // rejected; a priceType of 0 passes.
                if (purchaseIntentReqObj.get("priceType") == null){
                    h5GamePayCallback(202,"game obtainProductInfo fail priceType isEmpty", GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                    return;
                }
                FastLogUtils.i(TAG, "appId:" + appid);
                final Activity activity = (Activity) context;
                // Fastjson maps the sub-object's keys onto PurchaseIntentReq properties by name
                // and ignores keys that have no matching property. A value of the wrong type
                // throws here and is reported as 200.
                final PurchaseIntentReq purchaseIntentReq =
                        JSON.parseObject(purchaseIntentReqObj.toString(), PurchaseIntentReq.class);
                // Final copy so the anonymous AuthHandler can capture the id.
                final  String appId = appid;
                // Stays empty unless the SDK instance is a FastSDKInstance; in that case the
                // certificate from its package info is passed to IAPAgent.auth together with the
                // app id.
                String hapPkg="";
                if(mWXSDKInstance instanceof FastSDKInstance) {
                    hapPkg = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getCertificate();
                }
                // IAP calls run only inside onAuth. onFail ignores retCode and always reports 1002
                // for this call.
                IAPAgent.auth(context, appid, hapPkg,  new AuthHandler() {
                    @Override
                    public void onAuth() {
                        // A new client is obtained for each authorized call, bound to the activity
                        // and the request's app id.
                        final IapClient iapClient = Iap.getIapClient(activity, appId);
                        // Stored before the task starts, so getIntentPayIapClient returns it even
                        // while the purchase intent is still pending.
                        mIntentPayIapClient = iapClient;
                        Task<PurchaseIntentResult> task = iapClient.createPurchaseIntent(purchaseIntentReq);
                        // Success and failure listeners are attached to the same task, and the
                        // outcome arrives through one of them.
                        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                            @Override
                            public void onSuccess(PurchaseIntentResult purchaseIntentResult) {
                                FastLogUtils.i(TAG, "createPurchaseIntent success");
                                if (purchaseIntentResult == null ) {
                                    FastLogUtils.e(TAG, "createPurchaseIntentWithPrice result is null");
                                    h5GamePayCallback(200, "createPurchaseIntent result is null",
                                            GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                                    return;
                                }
                                Status status = purchaseIntentResult.getStatus();
                                if (status == null) {
                                    h5GamePayCallback(200, "createPurchaseIntent status is null",
                                            GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                                    return;
                                }
                                // A status with a resolution is started with request code 4002,
                                // and the purchase screen's outcome comes back through the
                                // activity's result handling. On this path the method sends no
                                // page callback itself.
                                if (status.hasResolution()) {
                                    try {
                                        status.startResolutionForResult(activity, 4002);
                                    } catch (IntentSender.SendIntentException exp) {
                                        FastLogUtils.e(TAG,"IntentSender.SendIntentException");
                                        // A launch failure reports the purchase-intent result's
                                        // own return code instead of 200.
                                        h5GamePayCallback(purchaseIntentResult.getReturnCode(),
                                                "IntentSender.SendIntentException",
                                                GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                                    }
                                }else {
                                    // Without a resolution there is nothing to launch, and this is
                                    // reported as 200.
                                    FastLogUtils.e(TAG,"status not  hasResolution");
                                    h5GamePayCallback(200,
                                            "status not  hasResolution", GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                                }
                            }
                        });
                        task.addOnFailureListener(new OnFailureListener() {
                            public void onFailure(Exception e) {
                                FastLogUtils.e(TAG, "createPurchaseIntent, fail");
                                // HwPayUtils.h5GameFailCallback turns the exception into an object
                                // whose statusCode becomes the callback code and whose full text
                                // becomes data. statusCode must be present, because a null Integer
                                // cannot be unboxed into the int parameter.
                                JSONObject result = HwPayUtils.h5GameFailCallback(e);
                                h5GamePayCallback(result.getInteger("statusCode"),
                                        result.toJSONString(),
                                        GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                            }
                        });
                    }

                    @Override
                    public void onFail(int retCode) {
                        // Authorization failures use the fixed code 1002 regardless of the retCode
                        // the agent supplied.
                        h5GamePayCallback(1002,
                                "createPurchaseIntent authorize configAuth fail!",
                                GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while parsing, deserializing or calling IAPAgent.auth
                // synchronously end here as 200. Errors raised later inside the listeners are
                // outside this try block.
                FastLogUtils.e(TAG, "createPurchaseIntent: Exception.");
                h5GamePayCallback(200,"createPurchaseIntent: Exception.!",
                        GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
            }
        }
    }

    @Override
    public void isEnvReady(String reqJson) {
        FastLogUtils.i(TAG, "game isEnvReady start ");
        // 获取页面传过来的参数
        if (TextUtils.isEmpty(reqJson) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game isEnvReady fail PARAMETER ERROR",
                    GAMEISENVREADY_CALLBACK_JS_FORMAT);
            return;
        }
        FastLogUtils.i(TAG, "game isEnvReady start " + reqJson);
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject requestJson = JSON.parseObject(reqJson);
                // Only the nested isEnvReadyReq object and its applicationID are read; no other
                // page field reaches IAP.
                JSONObject isEnvReadyReb = requestJson.getJSONObject("isEnvReadyReq");
                if(isEnvReadyReb == null ){
                    h5GamePayCallback(202, "game productPay fail isEnvReadyReq isEmpty",
                            GAMEISENVREADY_CALLBACK_JS_FORMAT);
                    return;
                }

                // A missing or empty applicationID stops the call with 202 before authorization.
                String appid = isEnvReadyReb.getString("applicationID");
                if (TextUtils.isEmpty(appid)) {
                    h5GamePayCallback(202, "game productPay fail applicationID isEmpty",
                            GAMEISENVREADY_CALLBACK_JS_FORMAT);
                    return;
                }
                FastLogUtils.i(TAG, "applicationID:" + appid);
                final Activity activity = (Activity) context;
                final String appId = appid;
                String hapPkg="";
                if(mWXSDKInstance instanceof FastSDKInstance) {
                    hapPkg = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getCertificate();
                }
                IAPAgent.auth(context, appid, hapPkg, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        final IapClient iapClient = Iap.getIapClient(activity, appId);
                        // isEnvReady takes no request object. The result's return code becomes the
                        // page code, and data is fixed success text rather than a serialized
                        // result.
                        Task<IsEnvReadyResult> task = iapClient.isEnvReady();
                        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
                            @Override
                            public void onSuccess(IsEnvReadyResult isEnvReadyResult) {
                                if(isEnvReadyResult != null) {
                                    FastLogUtils.d(TAG, "isEnvReady, success");
                                    h5GamePayCallback(isEnvReadyResult.getReturnCode(), "game isEnvReady success",
                                            GAMEISENVREADY_CALLBACK_JS_FORMAT);
                                }else{
                                    h5GamePayCallback(200, "isEnvReady: result is null.!",
                                            GAMEISENVREADY_CALLBACK_JS_FORMAT);
                                }
                            }
                        });
                        task.addOnFailureListener(new OnFailureListener() {
                            public void onFailure(Exception e) {
                                FastLogUtils.e(TAG, "isEnvReady, fail");
                                JSONObject result = HwPayUtils.h5GameFailCallback(e);
                                h5GamePayCallback(result.getInteger("statusCode"),
                                         result.toJSONString(), GAMEISENVREADY_CALLBACK_JS_FORMAT);
                            }
                        });
                    }

                    @Override
                    public void onFail(int retCode) {
                        // Same 1002 mapping for a failed authorization as the other IAP calls.
                        h5GamePayCallback(1002,"isEnvReady authorize configAuth fail!",
                                GAMEISENVREADY_CALLBACK_JS_FORMAT);
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "isEnvReady: Exception.");
                h5GamePayCallback(200,"isEnvReady: Exception.!",
                        GAMEISENVREADY_CALLBACK_JS_FORMAT);
            }
        }
    }

    @Override
    public void isSandboxActivated(String reqJson) {
        FastLogUtils.i(TAG, "game isSandboxActivated start ");
        // 获取页面传过来的参数
        if (TextUtils.isEmpty(reqJson) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game isSandboxActivated fail PARAMETER ERROR",
                    GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT);
            return;
        }
        FastLogUtils.i(TAG, "game isSandboxActivated start " + reqJson);
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject requestJson = JSON.parseObject(reqJson);
                // The request needs a nested isSandboxActivatedReq object carrying applicationID.
                JSONObject isSandboxActivatedReb = requestJson.getJSONObject("isSandboxActivatedReq");
                if(isSandboxActivatedReb == null ){
                    h5GamePayCallback(202, "game productPay fail isSandboxActivatedReq isEmpty",
                            GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT);
                    return;
                }

                String appid = isSandboxActivatedReb.getString("applicationID");
                if (TextUtils.isEmpty(appid)) {
                    h5GamePayCallback(202, "game isSandboxActivated fail applicationID isEmpty",
                            GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT);
                    return;
                }
                FastLogUtils.i(TAG, "applicationID:" + appid);
                final Activity activity = (Activity) context;
                final  String appId = appid;
                String hapPkg="";
                if(mWXSDKInstance instanceof FastSDKInstance) {
                    hapPkg = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getCertificate();
                }
                IAPAgent.auth(context, appid, hapPkg,  new AuthHandler() {
                    @Override
                    public void onAuth() {
                        final IapClient iapClient = Iap.getIapClient(activity, appId);
                        // The request object is built empty, so no page field except applicationID
                        // influences this query.
                        Task<IsSandboxActivatedResult> task = iapClient.isSandboxActivated(new IsSandboxActivatedReq());
                        task.addOnSuccessListener(new OnSuccessListener<IsSandboxActivatedResult>() {
                            @Override
                            public void onSuccess(IsSandboxActivatedResult isSandboxActivatedResult) {
                                if(isSandboxActivatedResult != null ){
                                    FastLogUtils.d(TAG, "isSandboxActivated, success");
                                    // HwPayUtils.getIsSandboxActivated converts the result to
                                    // JSON. Its text becomes data, and the result's return code
                                    // becomes code.
                                    JSON result = HwPayUtils.getIsSandboxActivated(isSandboxActivatedResult);
                                    h5GamePayCallback(isSandboxActivatedResult.getReturnCode(), result.toJSONString(),
                                            GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT);
                                }else {
                                    h5GamePayCallback(200, "isSandboxActivated: result is null.!",
                                            GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT);
                                }
                            }
                        });
                        task.addOnFailureListener(new OnFailureListener() {
                            public void onFailure(Exception e) {
                                FastLogUtils.e(TAG, "isSandboxActivated, fail");
                                JSONObject result = HwPayUtils.h5GameFailCallback(e);
                                h5GamePayCallback(result.getInteger("statusCode"),
                                        result.toJSONString(),GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT);
                            }
                        });
                    }

                    @Override
                    public void onFail(int retCode) {
                            h5GamePayCallback(1002,"isSandboxActivated authorize configAuth fail!",
                                    GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT);
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "isSandboxActivated: Exception.");
                h5GamePayCallback(200,"isSandboxActivated: Exception.!",
                        GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT);
            }
        }
    }

    @Override
    public void consumeOwnedPurchase(String reqJson) {
        FastLogUtils.i(TAG, "game consumeOwnedPurchase start ");
        // 获取页面传过来的参数
        if (TextUtils.isEmpty(reqJson) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game consumeOwnedPurchase fail PARAMETER ERROR",
                    GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
            return;
        }
        FastLogUtils.i(TAG, "game consumeOwnedPurchase start " + reqJson);
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject requestJson = JSON.parseObject(reqJson);
                // The consume parameters come from the nested consumeOwnedPurchaseReq object.
                JSONObject consumeOwnedPurchaseReqObj = requestJson.getJSONObject("consumeOwnedPurchaseReq");
                if(consumeOwnedPurchaseReqObj == null ){
                    h5GamePayCallback(202, "game productPay fail consumeOwnedPurchaseReq isEmpty",
                            GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
                    return;
                }

                // applicationID, publicKey and purchaseToken must all be non-empty and are checked
                // in that order. publicKey is only checked here; the consume request is
                // deserialized from the whole sub-object.
                String appid = consumeOwnedPurchaseReqObj.getString("applicationID");
                String purchaseToken = consumeOwnedPurchaseReqObj.getString("purchaseToken");
                String publicKey = consumeOwnedPurchaseReqObj.getString("publicKey");
                FastLogUtils.e(TAG,"applicationID:" + appid);
                if (TextUtils.isEmpty(appid)) {
                    h5GamePayCallback(202, "game consumeOwnedPurchase fail applicationID isEmpty", GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
                    return;
                }
                if(TextUtils.isEmpty(publicKey)){
                    h5GamePayCallback(202,"game obtainProductInfo fail publicKey isEmpty", GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
                    return;
                }
                if(TextUtils.isEmpty(purchaseToken)){
                    h5GamePayCallback(202,"game obtainProductInfo fail purchaseToken isEmpty", GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
                    return;
                }
                FastLogUtils.i(TAG, "appId:" + appid);
                final Activity activity = (Activity) context;
                // Deserialization happens before authorization, so a sub-object with mistyped
                // values fails through the outer catch with 200 and never reaches IAP.
                final ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq =
                        JSON.parseObject(consumeOwnedPurchaseReqObj.toString(), ConsumeOwnedPurchaseReq.class);
                final  String appId = appid;
                String hapPkg="";
                if(mWXSDKInstance instanceof FastSDKInstance) {
                    hapPkg = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getCertificate();
                }
                IAPAgent.auth(context, appid, hapPkg, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        final IapClient iapClient = Iap.getIapClient(activity, appId);
                        Task<ConsumeOwnedPurchaseResult> task = iapClient.consumeOwnedPurchase(consumeOwnedPurchaseReq);
                        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                            @Override
                            public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                                if(consumeOwnedPurchaseResult != null) {
                                    FastLogUtils.i(TAG, "consumeOwnedPurchase success"
                                            + " =" + consumeOwnedPurchaseResult.getConsumePurchaseData());
                                    JSONObject result = new JSONObject();
                                    // When HwPayUtils.minPlatformIs1078 is true, the purchase data
                                    // is sent as the raw string. Otherwise it is parsed, so the
                                    // page receives a nested JSON value instead of escaped text.
                                    if (HwPayUtils.minPlatformIs1078()){
                                        result.put("consumePurchaseData", consumeOwnedPurchaseResult.getConsumePurchaseData());
                                    }else{
                                        result.put("consumePurchaseData", JSON.parse(consumeOwnedPurchaseResult.getConsumePurchaseData()));
                                    }
                                    // Signature, return code and error message are copied as
                                    // given, and the callback code repeats the same return code.
                                    result.put("dataSignature", consumeOwnedPurchaseResult.getDataSignature());
                                    result.put("returnCode", consumeOwnedPurchaseResult.getReturnCode());
                                    result.put("errMsg", consumeOwnedPurchaseResult.getErrMsg());
                                    h5GamePayCallback(consumeOwnedPurchaseResult.getReturnCode(), result.toJSONString(),
                                            GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
                                }else {
                                    h5GamePayCallback(200, "consumeOwnedPurchase result is null",
                                            GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
                                }
                            }
                        });
                        task.addOnFailureListener(new OnFailureListener() {
                            public void onFailure(Exception e) {
                                FastLogUtils.e(TAG, "consumeOwnedPurchase, fail");
                                JSONObject result = HwPayUtils.h5GameFailCallback(e);
                                h5GamePayCallback(result.getInteger("statusCode"),
                                result.toJSONString(), GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
                            }
                        });
                    }
                    @Override
                    public void onFail(int retCode) {
                        h5GamePayCallback(1002,"consumeOwnedPurchase authorize configAuth fail!",
                                GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "consumeOwnedPurchase: Exception.");
                h5GamePayCallback(200,"consumeOwnedPurchase: Exception.!",
                        GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
            }
        }
    }

    @Override
    public void obtainOwnedPurchaseRecord(String reqJson){
        FastLogUtils.i(TAG, "game obtainOwnedPurchaseRecord start ");
        // 获取页面传过来的参数
        if (TextUtils.isEmpty(reqJson) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game obtainOwnedPurchaseRecord fail PARAMETER ERROR",
                    GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
            return;
        }
        FastLogUtils.i(TAG, "game obtainOwnedPurchaseRecord start " + reqJson);
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject requestJson = JSON.parseObject(reqJson);
                // Reads the nested ownedPurchasesRecordReq object. applicationID, priceType and
                // publicKey are required and checked in that order.
                JSONObject obtainOwnedPRReq = requestJson.getJSONObject("ownedPurchasesRecordReq");
                if (obtainOwnedPRReq == null) {
                    h5GamePayCallback(202, "game obtainOwnedPurchaseRecord fail ownedPurchasesRecordReq isEmpty",
                            GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                    return;
                }

                String appid = obtainOwnedPRReq.getString("applicationID");
                String publicKey = obtainOwnedPRReq.getString("publicKey");
                FastLogUtils.e(TAG,"applicationID:" + appid);
                if (TextUtils.isEmpty(appid)) {
                    h5GamePayCallback(202, "game obtainOwnedPurchaseRecord fail applicationID isEmpty", GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                    return;
                }
                if (obtainOwnedPRReq.get("priceType") == null){
                    h5GamePayCallback(202,"game obtainOwnedPurchaseRecord fail priceType isEmpty", GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                    return;
                }
                if(TextUtils.isEmpty(publicKey)){
                    h5GamePayCallback(202,"game obtainOwnedPurchaseRecord fail publicKey isEmpty", GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                    return;
                }
                FastLogUtils.i(TAG, "appId:" + appid);
                final Activity activity = (Activity) context;
                // Same request type as obtainOwnedPurchases; the two methods differ in which
                // IapClient method runs and which page function hears the result.
                final OwnedPurchasesReq ownedPurchasesReq =
                        JSON.parseObject(obtainOwnedPRReq.toString(), OwnedPurchasesReq.class);
                final  String appId = appid;
                String hapPkg="";
                if(mWXSDKInstance instanceof FastSDKInstance) {
                    hapPkg = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getCertificate();
                }
                IAPAgent.auth(context, appid, hapPkg,  new AuthHandler() {
                    @Override
                    public void onAuth() {
                        final IapClient iapClient = Iap.getIapClient(activity, appId);
                        Task<OwnedPurchasesResult> task = iapClient.obtainOwnedPurchaseRecord(ownedPurchasesReq);
                        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                            @Override
                            public void onSuccess(OwnedPurchasesResult ownedPurchasesResult) {
                                FastLogUtils.i(TAG, "obtainOwnedPurchaseRecord success");
                                // returnCode and errMsg are always present. The keys added below
                                // appear only when they have content, so the page must treat a
                                // missing key as empty.
                                if (ownedPurchasesResult != null) {
                                    JSONObject result = new JSONObject();
                                    result.put("returnCode", ownedPurchasesResult.getReturnCode());
                                    // continuationToken is added only when it is non-empty.
                                    if(!TextUtils.isEmpty(ownedPurchasesResult.getContinuationToken())){
                                        result.put("continuationToken", ownedPurchasesResult.getContinuationToken());
                                    }
                                    result.put("errMsg", ownedPurchasesResult.getErrMsg());
                                    List<String> signOfQueryProducts = ownedPurchasesResult.getItemList();
                                    // itemList is attached only when the result lists at least one
                                    // item.
                                    if (signOfQueryProducts != null && signOfQueryProducts.size() > 0) {
                                        result.put("itemList", signOfQueryProducts);
                                    }
                                    List<String> inAppPurchaseDataList = ownedPurchasesResult.getInAppPurchaseDataList();
                                    if (inAppPurchaseDataList != null && inAppPurchaseDataList.size() > 0) {
                                        JSONArray inAppPurchaseDataJSONArray = new JSONArray();
                                        JSONArray inAppSignatureJSONArray = new JSONArray();
                                        // The purchase string at index i is paired with the
                                        // signature at index i of getInAppSignature, so both lists
                                        // are expected to have the same length. A shorter
                                        // signature list throws IndexOutOfBoundsException inside
                                        // the listener.
                                        for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                                            String inAppPurchaseData = inAppPurchaseDataList.get(i);
                                            String signature = ownedPurchasesResult.getInAppSignature().get(i);
                                            try {
                                                // Raw string or parsed object, chosen by the same
                                                // platform check used for consumeOwnedPurchase.
                                                if (HwPayUtils.minPlatformIs1078()){
                                                    inAppPurchaseDataJSONArray.add(inAppPurchaseData);
                                                }else{
                                                    JSONObject inAppPurchaseDataJSON = JSON.parseObject(inAppPurchaseData);
                                                    if (inAppPurchaseDataJSON != null) {
                                                        inAppPurchaseDataJSONArray.add(inAppPurchaseDataJSON);
                                                    }
                                                }
                                                inAppSignatureJSONArray.add(signature);
                                            } catch (JSONException e) {
                                                // A purchase string that fails to parse aborts the
                                                // whole response. The page gets 200, and none of the
                                                // entries collected so far are sent.
                                                FastLogUtils.e(TAG, "obtainOwnedPurchases json exception");
                                                h5GamePayCallback(200, "obtainOwnedPurchases json exception",
                                                        GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                                                return;
                                            }
                                        }
                                        result.put("inAppPurchaseDataList", inAppPurchaseDataJSONArray);
                                        result.put("inAppSignature", inAppSignatureJSONArray);
                                    }
                                    // Placed purchases follow the same pairing and parsing rules,
                                    // using getPlacedInappSignatureList for the signatures.
                                    List<String> inAppPurchaseDataList2 = ownedPurchasesResult.getPlacedInappPurchaseDataList();
                                    if (inAppPurchaseDataList2 != null && inAppPurchaseDataList2.size() > 0) {
                                        JSONArray placedInappPurchaseDataListJSONArray = new JSONArray();
                                        JSONArray placedInappSignatureListJSONArray = new JSONArray();
                                        for (int i = 0; i < inAppPurchaseDataList2.size(); i++) {
                                            String inAppPurchaseData = inAppPurchaseDataList2.get(i);
                                            String signature = ownedPurchasesResult.getPlacedInappSignatureList().get(i);
                                            try {
                                                if (HwPayUtils.minPlatformIs1078()){
                                                    placedInappPurchaseDataListJSONArray.add(inAppPurchaseData);
                                                }else{
                                                    JSONObject inAppPurchaseDataJSON = JSON.parseObject(inAppPurchaseData);
                                                    if (inAppPurchaseDataJSON != null) {
                                                        placedInappPurchaseDataListJSONArray.add(inAppPurchaseDataJSON);
                                                    }
                                                }

                                                placedInappSignatureListJSONArray.add(signature);
                                            } catch (JSONException e) {
                                                FastLogUtils.e(TAG, "obtainOwnedPurchases json exception");
                                                h5GamePayCallback(200, "obtainOwnedPurchases json exception",
                                                        GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                                                return;
                                            }
                                        }
                                        result.put("placedInappPurchaseDataList", placedInappPurchaseDataListJSONArray);
                                        result.put("placedInappSignatureList", placedInappSignatureListJSONArray);
                                    }
                                    // For example, one owned purchase and no placed ones gives
                                    // returnCode, errMsg, an inAppPurchaseDataList with one entry
                                    // and an inAppSignature with one string; the placed keys are
                                    // absent.
                                    h5GamePayCallback(ownedPurchasesResult.getReturnCode(), result.toJSONString(),
                                            GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                                }else{
                                    h5GamePayCallback(200,
                                            "obtainOwnedPurchases result is null", GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                                }
                            }
                        });
                        task.addOnFailureListener(new OnFailureListener() {
                            public void onFailure(Exception e) {
                                FastLogUtils.e(TAG, "obtainOwnedPurchaseRecord, fail");
                                JSONObject result = HwPayUtils.h5GameFailCallback(e);
                                h5GamePayCallback(result.getInteger("statusCode"),
                                        result.toJSONString(),
                                        GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                            }
                        });
                    }
                    @Override
                    public void onFail(int retCode) {
                        h5GamePayCallback(1002,
                                "obtainOwnedPurchaseRecord authorize configAuth fail!",
                                GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "obtainOwnedPurchaseRecord: Exception.");
                h5GamePayCallback(200,"obtainOwnedPurchaseRecord: Exception.!",
                        GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
            }
        }
    }

    @Override
    public void obtainOwnedPurchases(String reqJson){
        FastLogUtils.i(TAG, "game obtainOwnedPurchases start ");
        // 获取页面传过来的参数
        if (TextUtils.isEmpty(reqJson) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game obtainOwnedPurchases fail PARAMETER ERROR",
                    GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
            return;
        }
        FastLogUtils.i(TAG, "game obtainOwnedPurchases start " + reqJson);
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject requestJson = JSON.parseObject(reqJson);
                // Same checks as obtainOwnedPurchaseRecord, except that the sub-object key is
                // ownedPurchasesReq and publicKey is tested before priceType.
                JSONObject ownedPurchasesReqObj = requestJson.getJSONObject("ownedPurchasesReq");
                if(ownedPurchasesReqObj == null ){
                    h5GamePayCallback(202, "game productPay fail ownedPurchasesReq isEmpty",
                            GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                    return;
                }

                String appid = ownedPurchasesReqObj.getString("applicationID");
                String publicKey = ownedPurchasesReqObj.getString("publicKey");
                if (TextUtils.isEmpty(appid)) {
                    h5GamePayCallback(202, "game obtainOwnedPurchases fail applicationID isEmpty", GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                    return;
                }
                if(TextUtils.isEmpty(publicKey)){
                    h5GamePayCallback(202,"game obtainOwnedPurchases fail publicKey isEmpty", GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                    return;
                }

                if (ownedPurchasesReqObj.get("priceType") == null){
                    h5GamePayCallback(202,"game obtainOwnedPurchases fail priceType isEmpty", GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                    return;
                }

                FastLogUtils.i(TAG, "applicationID:" + appid);
                final Activity activity = (Activity) context;
                final OwnedPurchasesReq ownedPurchasesReq =
                        JSON.parseObject(ownedPurchasesReqObj.toString(), OwnedPurchasesReq.class);
                final  String appId = appid;
                String hapPkg="";
                if(mWXSDKInstance instanceof FastSDKInstance) {
                    hapPkg = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getCertificate();
                }
                IAPAgent.auth(context, appid, hapPkg,  new AuthHandler() {
                    @Override
                    public void onAuth() {
                        final IapClient iapClient = Iap.getIapClient(activity, appId);
                        // Logs priceType read as an integer; the request itself was already built
                        // from the sub-object before authorization.
                        FastLogUtils.i(TAG, "priceType:" + ownedPurchasesReqObj.getInteger("priceType"));

                        Task<OwnedPurchasesResult> task = iapClient.obtainOwnedPurchases(ownedPurchasesReq);
                        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                            @Override
                            public void onSuccess(OwnedPurchasesResult ownedPurchasesResult) {
                                // The result is assembled field by field like
                                // obtainOwnedPurchaseRecord; only the page function and the extra
                                // debug logs differ.
                                if (ownedPurchasesResult != null) {
                                    JSONObject result = new JSONObject();
                                    result.put("returnCode", ownedPurchasesResult.getReturnCode());
                                    if(!TextUtils.isEmpty(ownedPurchasesResult.getContinuationToken())){
                                        result.put("continuationToken", ownedPurchasesResult.getContinuationToken());
                                    }
                                    result.put("errMsg", ownedPurchasesResult.getErrMsg());
                                    List<String> signOfQueryProducts = ownedPurchasesResult.getItemList();
                                    if (signOfQueryProducts != null && signOfQueryProducts.size() > 0) {
                                        result.put("itemList", signOfQueryProducts);
                                    }
                                    List<String> inAppPurchaseDataList = ownedPurchasesResult.getInAppPurchaseDataList();
                                    if (inAppPurchaseDataList != null && inAppPurchaseDataList.size() > 0) {
                                        JSONArray inAppPurchaseDataJSONArray = new JSONArray();
                                        JSONArray inAppSignatureJSONArray = new JSONArray();
                                        // Each purchase string is matched to the signature at the
                                        // same index, as in the record query.
                                        for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                                            String inAppPurchaseData = inAppPurchaseDataList.get(i);
                                            String signature = ownedPurchasesResult.getInAppSignature().get(i);
                                            try {
                                                if (HwPayUtils.minPlatformIs1078()){
                                                    inAppPurchaseDataJSONArray.add(inAppPurchaseData);
                                                }else{
                                                    JSONObject inAppPurchaseDataJSON = JSON.parseObject(inAppPurchaseData);
                                                    if (inAppPurchaseDataJSON != null) {
                                                        inAppPurchaseDataJSONArray.add(inAppPurchaseDataJSON);
                                                        FastLogUtils.d(TAG, " data =" + inAppPurchaseDataJSON);
                                                    }
                                                }
                                                inAppSignatureJSONArray.add(signature);
                                            } catch (JSONException e) {
                                                FastLogUtils.e("obtainOwnedPurchases json exception");
                                                h5GamePayCallback(200, "obtainOwnedPurchases json exception",
                                                        GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                                                return;
                                            }
                                        }
                                        result.put("inAppPurchaseDataList", inAppPurchaseDataJSONArray);
                                        result.put("inAppSignature", inAppSignatureJSONArray);
                                    }
                                    List<String> inAppPurchaseDataList2 = ownedPurchasesResult.getPlacedInappPurchaseDataList();
                                    if (inAppPurchaseDataList2 != null && inAppPurchaseDataList2.size() > 0) {
                                        JSONArray placedInappPurchaseDataListJSONArray = new JSONArray();
                                        JSONArray placedInappSignatureListJSONArray = new JSONArray();
                                        for (int i = 0; i < inAppPurchaseDataList2.size(); i++) {
                                            String inAppPurchaseData = inAppPurchaseDataList2.get(i);
                                            String signature = ownedPurchasesResult.getPlacedInappSignatureList().get(i);
                                            try {
                                                if (HwPayUtils.minPlatformIs1078()){
                                                    placedInappPurchaseDataListJSONArray.add(inAppPurchaseData);
                                                }else{
                                                    JSONObject inAppPurchaseDataJSON = JSON.parseObject(inAppPurchaseData);
                                                    if (inAppPurchaseDataJSON != null) {
                                                        placedInappPurchaseDataListJSONArray.add(inAppPurchaseDataJSON);
                                                        FastLogUtils.d(TAG, " data =" + inAppPurchaseDataJSON);
                                                    }
                                                }
                                                placedInappSignatureListJSONArray.add(signature);
                                            } catch (JSONException e) {
                                                FastLogUtils.e(TAG, "obtainOwnedPurchases json exception");
                                                h5GamePayCallback(200, "obtainOwnedPurchases json exception", GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                                                return;
                                            }
                                        }
                                        result.put("placedInappPurchaseDataList", placedInappPurchaseDataListJSONArray);
                                        result.put("placedInappSignatureList", placedInappSignatureListJSONArray);
                                    }
                                    // The IAP return code becomes the page code, and the assembled
                                    // object travels as the data text.
                                    h5GamePayCallback(ownedPurchasesResult.getReturnCode(), result.toJSONString(), GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                                }else{
                                    h5GamePayCallback(200, "obtainOwnedPurchases result is null", GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                                }
                            }
                        });
                        task.addOnFailureListener(new OnFailureListener() {
                            public void onFailure(Exception e) {
                                FastLogUtils.e(TAG, "obtainOwnedPurchases, fail");
                                JSONObject result = HwPayUtils.h5GameFailCallback(e);
                                h5GamePayCallback(result.getInteger("statusCode"),
                                        result.toJSONString(),
                                        GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                            }
                        });
                    }
                    @Override
                    public void onFail(int retCode) {
                        h5GamePayCallback(1002,"obtainOwnedPurchases authorize configAuth fail!", GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "obtainOwnedPurchases: Exception.");
                h5GamePayCallback(200,"obtainOwnedPurchases: Exception.!", GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
            }
        }
    }

    @Override
    public void obtainProductInfo(String reqJson){
        FastLogUtils.i(TAG, "game obtainProductInfo start ");
        // 获取页面传过来的参数
        if (TextUtils.isEmpty(reqJson) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game obtainProductInfo fail PARAMETER ERROR",
                    GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
            return;
        }
        FastLogUtils.i(TAG, "game obtainProductInfo start " + reqJson);
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject requestJson = JSON.parseObject(reqJson);
                // productInfoReq must carry applicationID, productIds and priceType. The last two
                // are checked only for presence, so an empty productIds array passes through to
                // IAP.
                JSONObject productInfoReqObj = requestJson.getJSONObject("productInfoReq");
                if (productInfoReqObj == null) {
                    h5GamePayCallback(202, "game productPay fail productInfoReq isEmpty",
                            GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
                    return;
                }

                String appid = productInfoReqObj.getString("applicationID");
                if (TextUtils.isEmpty(appid)) {
                    h5GamePayCallback(202, "game obtainProductInfo fail applicationID isEmpty",
                            GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
                    return;
                }
                // A missing productIds key or a JSON null stops the call with 202.
                if (productInfoReqObj.get("productIds") == null){
                    h5GamePayCallback(202,"game obtainProductInfo fail productIds isEmpty",
                            GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
                    return;
                }
                if (productInfoReqObj.get("priceType") == null){
                    h5GamePayCallback(202,"game obtainProductInfo fail priceType isEmpty",
                            GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
                    return;
                }
                FastLogUtils.i(TAG, "appId:" + appid);
                final Activity activity = (Activity) context;
                final ProductInfoReq productInfoReq =
                        JSON.parseObject(productInfoReqObj.toString(), ProductInfoReq.class);
                final  String appId = appid;
                String hapPkg="";
                if(mWXSDKInstance instanceof FastSDKInstance) {
                    hapPkg = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getCertificate();
                }
                IAPAgent.auth(context, appid, hapPkg, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        final IapClient iapClient = Iap.getIapClient(activity, appId);
                        Task<ProductInfoResult> task = iapClient.obtainProductInfo(productInfoReq);
                        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
                            @Override
                            public void onSuccess(ProductInfoResult productInfoResult) {
                                if (productInfoResult != null) {
                                    FastLogUtils.i(TAG, "obtainProductInfo success");
                                    JSONObject responseJson = new JSONObject();
                                    responseJson.put("returnCode", productInfoResult.getReturnCode());
                                    responseJson.put("errMsg", productInfoResult.getErrMsg());
                                    List<ProductInfo> productInfoList = productInfoResult.getProductInfoList();
                                    // The array is created up front but attached only when at
                                    // least one product came back, so an empty result has no
                                    // productInfoList key.
                                    JSONArray productInfoListJson = new JSONArray();
                                    if (productInfoList != null && productInfoList.size() > 0) {
                                        for (ProductInfo productInfo : productInfoList) {
                                            // Each ProductInfo is converted by the
                                            // HwPayUtils.createProductInfo helper, the same helper
                                            // name that productPay calls for its result.
                                            productInfoListJson.add(HwPayUtils.createProductInfo(productInfo));
                                        }
                                        responseJson.put("productInfoList", productInfoListJson);
                                    }
                                    h5GamePayCallback(productInfoResult.getReturnCode(), responseJson.toJSONString(),
                                            GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
                                } else {
                                    h5GamePayCallback(200, "obtainProductInfo result is null",
                                            GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
                                }
                            }
                        });
                        task.addOnFailureListener(new OnFailureListener() {
                            public void onFailure(Exception e) {
                                FastLogUtils.e(TAG, "obtainProductInfo, fail");
                                JSONObject result = HwPayUtils.h5GameFailCallback(e);
                                h5GamePayCallback(result.getInteger("statusCode"),
                                        result.toJSONString(),
                                        GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
                            }
                        });
                    }

                    @Override
                    public void onFail(int retCode) {
                        h5GamePayCallback(1002,
                                "obtainProductInfo authorize configAuth fail!",
                                GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "obtainProductInfo: Exception.");
                h5GamePayCallback(200,"obtainProductInfo: Exception.!",
                        GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
            }
        }
    }

    @Override
    public void startIapActivity(String reqJson){
        FastLogUtils.i(TAG, "game startIapActivity start ");
        // 获取页面传过来的参数
        if (TextUtils.isEmpty(reqJson) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game obtainOwnedPurchaseRecord fail PARAMETER ERROR",
                    GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
            return;
        }
        FastLogUtils.i(TAG, "game startIapActivity start " + reqJson);
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject requestJson = JSON.parseObject(reqJson);
                JSONObject startIapActivityReq = requestJson.getJSONObject("startIapActivityReq");
                if (startIapActivityReq == null) {
                    h5GamePayCallback(202, "game productPay fail startIapActivityReq isEmpty",
                            GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
                    return;
                }
                // The request is deserialized before applicationID is checked, so a type error in
                // the sub-object reports 200 even when the app id is also missing.
                final StartIapActivityReq req = JSON.parseObject(startIapActivityReq.toString(), StartIapActivityReq.class);
                String applicationId = startIapActivityReq.getString("applicationID");
                FastLogUtils.e(TAG, "applicationID:" + applicationId);
                if (TextUtils.isEmpty(applicationId)) {
                    h5GamePayCallback(202, "game startIapActivity fail appid isEmpty",
                            GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
                    return;
                }
                final Activity activity = (Activity) context;
                String hapPkg="";
                if(mWXSDKInstance instanceof FastSDKInstance) {
                    hapPkg = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getCertificate();
                }
                IAPAgent.auth(context, applicationId, hapPkg, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        // applicationId is captured directly because it is effectively final.
                        final IapClient iapClient = Iap.getIapClient(activity, applicationId);
                        Task<StartIapActivityResult> task = iapClient.startIapActivity(req);
                        task.addOnSuccessListener(new OnSuccessListener<StartIapActivityResult>() {
                            @Override
                            public void onSuccess(StartIapActivityResult startIapActivityResult) {
                                FastLogUtils.i(TAG, "startIapActivity success");
                                try {
                                    if (startIapActivityResult != null) {
                                        // Code 0 means the IAP screen was started, not that the
                                        // user did anything on it; the page hears nothing further
                                        // from this call.
                                        startIapActivityResult.startActivity(activity);
                                        h5GamePayCallback(0, "startIapActivity success",
                                                GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
                                    } else {
                                        h5GamePayCallback(200, "startIapActivity result is null",
                                                GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
                                    }
                                } catch (Exception e) {
                                    // An exception while starting the activity is reported as 200.
                                    FastLogUtils.e("startIapActivity Exception");
                                    h5GamePayCallback(200,
                                            "startIapActivity Exception", GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
                                }
                            }
                        });
                        task.addOnFailureListener(new OnFailureListener() {
                            public void onFailure(Exception e) {
                                FastLogUtils.e(TAG, "startIapActivity, fail");
                                JSONObject result = HwPayUtils.h5GameFailCallback(e);
                                h5GamePayCallback(result.getInteger("statusCode"),
                                        result.toJSONString(), GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
                            }
                        });
                    }

                    @Override
                    public void onFail(int retCode) {
                        h5GamePayCallback(1002, "startIapActivity authorize configAuth fail!",
                                GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "startIapActivity: Exception.");
                h5GamePayCallback(200, "startIapActivity: Exception.!",
                        GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
            }
        }
    }

    @Override
    public void getOrderDetail(String reqJson) {
        FastLogUtils.i(TAG, "game getOrderDetail start ");
        // 获取页面传过来的参数
        if (TextUtils.isEmpty(reqJson) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game getOrderDetail fail PARAMETER ERROR",
                    GAMEGETORDERDETAIL_CALLBACK_JS_FORMAT);
            return;
        }
        FastLogUtils.i(TAG, "game getOrderDetail start " + reqJson);
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject requestJson = JSON.parseObject(reqJson);
                if (requestJson == null) {
                    payCallback(202,"game getOrderDetail fail PARAMETER ERROR");
                    return;
                }
                final Activity activity = (Activity) context;
                FastLogUtils.i("game getOrderDetail", "init start");
                // requestId is read only for the log lines around the call;
                // HwPayUtils.createOrderRequest builds the order query from the whole parsed
                // object.
                final String reqId = requestJson.getString("requestId");
                // HMSAgent is initialised with the activity and no app id before the order query.
                HMSAgent.init(activity, null,null,false);
                FastLogUtils.i("game getOrderDetail", "init end");
                HMSAgent.Pay.getOrderDetail(HwPayUtils.createOrderRequest(requestJson),
                        new GetOrderHandler() {
                            @Override
                            public void onResult(int rtnCode, OrderResult orderResult) {
                                FastLogUtils.d(TAG, "game getOrderDetail: reqId="
                                        + reqId +"  retCode=" + rtnCode);
                                // A missing result, or a result whose own return code differs from
                                // the handler's rtnCode, counts as failure and reports rtnCode.
                                // Only when both agree does rtnCode decide the outcome, and 0
                                // produces the HwPayUtils.createOrderResult payload.
                                if (orderResult == null || orderResult.getReturnCode() != rtnCode){
                                    FastLogUtils.e(TAG, "getOrderDetail: onResult:  fail=" + rtnCode);
                                    h5GamePayCallback(rtnCode,"getOrderDetail fail!",
                                            GAMEGETORDERDETAIL_CALLBACK_JS_FORMAT);
                                }else{
                                    if (rtnCode == 0) {
                                        FastLogUtils.d(TAG, "game getOrderDetail: reqId=" + reqId+" retCode=" + rtnCode);
                                        JSON result = HwPayUtils.createOrderResult(orderResult);
                                        h5GamePayCallback(rtnCode, result.toString(), GAMEGETORDERDETAIL_CALLBACK_JS_FORMAT);
                                    } else {
                                        FastLogUtils.e(TAG, "getOrderDetail: onResult: pay fail=" + rtnCode);
                                        h5GamePayCallback(rtnCode,"getOrderDetail fail!",
                                                GAMEGETORDERDETAIL_CALLBACK_JS_FORMAT);
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "game getOrderDetail: Exception.");
                h5GamePayCallback(200,"game getOrderDetail Exception!",
                        GAMEGETORDERDETAIL_CALLBACK_JS_FORMAT);
            }
        }
    }

    @Override
    public void getPurchaseInfo(String reqJson) {
        FastLogUtils.i(TAG, "game getPurchaseInfo start ");
        // 获取页面传过来的参数
        if (TextUtils.isEmpty(reqJson) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            h5GamePayCallback(202,"game getPurchaseInfo fail PARAMETER ERROR",
                    GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT);
            return;
        }
        FastLogUtils.i(TAG, "game getPurchaseInfo start " + reqJson);
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject requestJson = JSON.parseObject(reqJson);
                if (requestJson == null) {
                    payCallback(202,"game getPurchaseInfo fail PARAMETER ERROR");
                    return;
                }
                final Activity activity = (Activity) context;
                // This call reads the key appId, not the applicationID used by the other payment
                // calls.
                String appId = requestJson.getString("appId");
                if(TextUtils.isEmpty(appId)){
                    h5GamePayCallback(202,"game getPurchaseInfo fail appId isEmpty",
                            GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT);
                    return;
                }
                FastLogUtils.i(TAG, "getPurchaseInfo init start");
                HMSAgent.init(activity, appId,null,false);
                FastLogUtils.i(TAG, "getPurchaseInfo init end");

                // publicKey is passed to requestPurchaseInfo together with the paging state.
                String publicKey = requestJson.getString("publicKey");
                // pageNo defaults to 1 when the key is missing. A key that is present with a JSON
                // null gives a null Integer, unboxing it throws NullPointerException, and the
                // catch below reports 200.
                long pageNo = requestJson.containsKey("pageNo")?
                        requestJson.getInteger("pageNo") : 1;
                // The response object and list are created once here and passed down, so every
                // page of results is appended to the same list.
                final JSONObject response = new JSONObject();
                final JSONArray purchaseInfoList = new JSONArray();
                requestPurchaseInfo(requestJson, publicKey, pageNo, response, purchaseInfoList);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "getPurchaseInfo: Exception.");
                h5GamePayCallback(200,"getPurchaseInfo Exception!",
                        GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT);
            }
        }
    }

    /**
     * Null until an authorized createPurchaseIntent has run; afterwards returns the client from
     * the latest such call.
     */
    public IapClient getIntentPayIapClient() {
        return mIntentPayIapClient;
    }

    /**
     * Returns the publicKey from the last createPurchaseIntent request whose purchaseIntentReq
     * object was read, whether or not that request passed its later checks. Null before the first
     * such request.
     */
    public String getPublicKeyPay(){
        return publicKeyPay;
    }

    private void requestPurchaseInfo(final JSONObject requestJson, final String publicKey, final long pageNo,
                                     final JSONObject response, final JSONArray purchaseInfoList) {
        // HwPayUtils.createPurchaseInfo builds the pay request from requestJson. The handler
        // appends each returned PurchaseInfo, converted by the same-named helper, to the shared
        // list.
        HMSAgent.Pay.getPurchaseInfo(HwPayUtils.createPurchaseInfo(requestJson), new GetPurchaseInfoHandler() {
            @Override
            public void onResult(int rtnCode, PurchaseInfoResult purchaseInfoResult) {
                if (rtnCode == 0 && purchaseInfoResult != null) {
                    try {
                        FastLogUtils.d(TAG, "getPurchaseInfo: pageNo=" + pageNo);
                        List<PurchaseInfo> purchaseInfos =  purchaseInfoResult.getPurchaseInfoList();
                        // A null list adds nothing, but the response is still filled and sent for
                        // that page.
                        if(purchaseInfos != null){
                            for (PurchaseInfo info: purchaseInfos) {
                                purchaseInfoList.add(HwPayUtils.createPurchaseInfo(info));
                            }
                        }
                        // pageCount decides whether another request is issued. With pageNo 1 and
                        // pageCount 3 the chain asks for page 2, then page 3, and stops there
                        // because 3 < 3 is false. The next request starts before this page's
                        // callback is sent.
                        long pageCount = purchaseInfoResult.getPageCount();
                        if (pageNo < pageCount) {
                            requestPurchaseInfo(requestJson, publicKey, pageNo + 1L, response, purchaseInfoList);
                        }
                        // The response fields are refilled from each page's result while
                        // purchaseInfoList keeps everything appended so far, so each page's
                        // callback carries the running total.
                        response.put("rtnCode", purchaseInfoResult.getRtnCode());
                        response.put("pageCount", purchaseInfoResult.getPageCount());
                        response.put("sign", purchaseInfoResult.getSign());
                        response.put("purchaseInfoList", purchaseInfoList);
                        h5GamePayCallback(rtnCode, response.toString(), GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT);
                    } catch (Exception e) {
                        FastLogUtils.e(TAG, "getPurchaseInfo: Exception.");
                        h5GamePayCallback(200,"getPurchaseInfo Exception!",
                                GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT);
                    }
                } else {
                    // A non-zero code or a missing result ends this page with rtnCode and no
                    // payload.
                    FastLogUtils.e(TAG, "getPurchaseInfo: onResult: getPurchaseInfo fail=" + rtnCode);
                    h5GamePayCallback(rtnCode,"getPurchaseInfo fail!",
                            GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT);
                }
            }
        });
    }

    @Override
    public void getProductDetails(String reqJson) {
        FastLogUtils.i(TAG, "game getProductDetails start");
        // 获取页面传过来的参数
        if (TextUtils.isEmpty(reqJson) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            h5GamePayCallback(202,"game getProductDetails fail PARAMETER ERROR",
                    GAMEGETPRODUCTDETAILS_CALLBACK_JS_FORMAT);
            return;
        }
        FastLogUtils.i(TAG, "game getProductDetails start " + reqJson);
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject requestJson = JSON.parseObject(reqJson);
                if (requestJson == null) {
                    payCallback(202,"game getProductDetails fail PARAMETER ERROR");
                    return;
                }
                final Activity activity = (Activity) context;
                // HwPayUtils.getProductDetail flattens the request into a string map.
                // applicationID is taken from that map, and the same map builds the product
                // request.
                HashMap<String, String> getProductDetailsParam = HwPayUtils.getProductDetail(requestJson);
                String appId = getProductDetailsParam.get("applicationID");
                if(TextUtils.isEmpty(appId)){
                    h5GamePayCallback(202,"game getProductDetails fail PARAMETER ERROR",
                            GAMEGETPRODUCTDETAILS_CALLBACK_JS_FORMAT);
                    return;
                }
                FastLogUtils.i(TAG, "game getProductDetailsinit start");
                HMSAgent.init(activity, appId,null,false);
                FastLogUtils.i(TAG, "game getProductDetails init end");

                HMSAgent.Pay.getProductDetails(HwPayUtils.createProductRequest(getProductDetailsParam),
                        new GetProductDetailsHandler() {
                            @Override
                            public void onResult(int rtnCode, ProductDetailResult productDetailResult) {
                                // Any non-zero code, or a null result, reports that code with
                                // fixed error text.
                                if (productDetailResult == null || rtnCode != 0) {
                                    h5GamePayCallback(rtnCode,"game getProductDetails: error",
                                            GAMEGETPRODUCTDETAILS_CALLBACK_JS_FORMAT);
                                    FastLogUtils.d(TAG, "game getProductDetails: error=" + rtnCode + System.lineSeparator());
                                } else {
                                    FastLogUtils.d(TAG, "game getProductDetails: getRequestId=" + productDetailResult.getRequestId() + " rstCode=" + rtnCode);
                                    List<ProductDetail> productDetails = productDetailResult.getProductList();
                                    JSONObject result = new JSONObject();
                                    result.put("requestId", productDetailResult.getRequestId());
                                    JSONArray productList = new JSONArray();
                                    JSONArray failList = new JSONArray();
                                    // productList and failList are always present, and empty when
                                    // the service returned null lists, so the page can iterate
                                    // both without checks. For example, two products found and one
                                    // failed gives two entries, one entry and the requestId.
                                    if (productDetails != null ){
                                        for (int i = 0; i<productDetails.size(); i++){
                                            productList.add(HwPayUtils.createProductList(productDetails.get(i)));
                                        }
                                    }
                                    result.put("productList", productList);
                                    List<ProductFailObject> failObjects = productDetailResult.getFailList();
                                    if (failObjects != null ){
                                        for (int i = 0; i<failObjects.size(); i++){
                                            failList.add(HwPayUtils.createFailList(failObjects.get(i)));
                                        }
                                    }
                                    result.put("failList", failList);
                                    h5GamePayCallback(rtnCode,result.toString(),
                                            GAMEGETPRODUCTDETAILS_CALLBACK_JS_FORMAT);
                                }
                            }
                        });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "game getProductDetails: Exception.");
                h5GamePayCallback(200,"game getProductDetails Exception!",
                        GAMEGETPRODUCTDETAILS_CALLBACK_JS_FORMAT);
            }
        }
    }

    /**
     * Shared result path for the IAP calls and most HMSAgent calls. The format argument chooses
     * the page function, and code and data form the argument object. data stays a string, so JSON
     * payloads reach the page as text to parse again. For example, code 0 with data
     * {"returnCode":0} and the isEnvReady template calls onIsEnvReadyResult with an object whose
     * data field holds that text.
     */
    public void h5GamePayCallback(int result, String data, String format) {
        JSONObject returnObj = new JSONObject();
        returnObj.put("code", result);
        returnObj.put("data", data);
        FastLogUtils.d("game productPayCallback " + returnObj.toString());
        String execJs = String.format(Locale.ENGLISH, format, returnObj.toString());
        loadUrl(h5GameWebview, execJs);
    }

    /**
     * The superclass call chooses show or hide from isHide. The callback only logs, so the page
     * receives no result.
     */
    public void showOrHideFloatGame(String params, boolean isHide) {
        super.showOrHideFloatGame(params, isHide, new AccountCallBack.FloatWindowCallBack() {
            @Override
            public void onResult(int retCode, String errInfo) {
                FastLogUtils.d(TAG, "showFloatWindow do nothing");
            }
        });
    }

    @Override
    public void submitPlayerEvent(String params) {
        AccountCallBack.SubmitPlayerEventCallBack callBack = new AccountCallBack.SubmitPlayerEventCallBack() {
            @Override
            public void onResult(int retCode, String transactionId) {
                FastLogUtils.d("submitPlayerEvent Callback transactionId:" + transactionId);
                JSONObject returnObj = new JSONObject();
                returnObj.put("code", retCode);
                // A null transactionId is replaced with an empty string, so the page always sees
                // the key. The whole result is dropped when no view is attached.
                if(transactionId != null){
                    returnObj.put("transactionId", transactionId);
                }else{
                    returnObj.put("transactionId", "");
                }

                if (h5GameWebview != null) {
                    String execJs = String
                            .format(Locale.ROOT, GAMESUBMITPLAYEREVENT_CALLBACK_JS_FORMAT, returnObj.toString());
                    loadUrl(h5GameWebview, execJs);
                }
            }
        };
        // params is passed to the account service unchanged; this method only shapes the reply.
        getAccountService().submitPlayerEvent(params, callBack);
    }
}

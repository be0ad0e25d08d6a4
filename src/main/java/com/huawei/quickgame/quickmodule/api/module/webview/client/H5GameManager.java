package com.huawei.quickgame.quickmodule.api.module.webview.client;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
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
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;
import com.huawei.hms.support.api.entity.pay.PurchaseInfo;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.PurchaseInfoResult;
import com.huawei.hms.support.api.paytask.Pay;
import com.huawei.hms.support.api.paytask.PayClient;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.fastapp.api.module.gameaccount.AccountCallBack;
import com.huawei.fastapp.api.module.gameaccount.BaseGameManager;
import com.huawei.quickgame.quickmodule.api.module.oper.GesOperReportManager;
import com.huawei.quickgame.quickmodule.api.module.shortcut.IAddShortcutWindow;
import com.huawei.quickgame.quickmodule.api.module.webview.webview.javascript.H5GameJSApi;
import com.huawei.fastapp.api.service.hmspay.AuthHandler;
import com.huawei.quickgame.quickmodule.api.service.hmspay.HwPayUtils;
import com.huawei.fastapp.api.service.hmspay.IAPAgent;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;
import com.huawei.quickgame.quickmodule.utils.GameShortcutUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Handles the HwFastappObject js api calls of h5 games.
 *
 */
public class H5GameManager extends BaseGameManager implements H5GameJSApi {
    private static final String TAG = "H5ClientGameManager";

    /**
     * Each *_CALLBACK_JS_FORMAT string takes one %s that is replaced by JSON text, giving a
     * javascript: URL whose loading calls the named HwFastappObject handler in the page. For
     * example, a reservation result {"code":0} becomes
     * javascript:HwFastappObject.onAppReserveStatus({"code":0});. Because the JSON is pasted in
     * unquoted, the handler receives it as an object literal rather than as a string.
     */
    private static final String RESERVE_APP_CALLBACK_JS_FORMAT = "javascript:HwFastappObject.onAppReserveStatus(%s);";

    private static final String INSTALL_CALLBACK_JS_FORMAT = "javascript:HwFastappObject.onInstallResult(%s);";

    private static final String HASINSTALLED_CALLBACK_JS_FORMAT = "javascript:HwFastappObject.onHasInstalledResult(%s);";

    private static final String DOWNLOAD_APP_CALLBACK_JS_FORMAT = "javascript:HwFastappObject.onDownloadAppResult(%s);";

    private static final String SAVEPLAYERINF_CALLBACK_JS_FORMAT = "javascript:HwFastappObject.onSavePlayerInfoResult(%s);";

    private static final String GAMEGETCACHEPLAYERID_CALLBACK_JS_FORMAT =
        "javascript:HwFastappObject.onGetCachePlayerIdResult(%s);";

    private static final String GAMEGETPLAYEREXTRAINFO_CALLBACK_JS_FORMAT =
        "javascript:HwFastappObject.onGetPlayerExtraInfoResult(%s);";

    private static final String GAMELOGIN_CALLBACK_JS_FORMAT = "javascript:HwFastappObject.onGameLoginResult(%s);";

    /**
     * Public, and one of the four formats that h5GamePayCallback also reports through
     * GameBiReportUtil.reportGamePay; payCallback uses the same format without that report.
     */
    public static final String GAMEPAY_CALLBACK_JS_FORMAT = "javascript:HwFastappObject.onPayResult(%s);";

    /**
     * Public and in the reportGamePay set; productPay failures, null results and most parameter
     * errors reach JavaScript through this handler.
     */
    public static final String GAMEPRODUCTPAY_CALLBACK_JS_FORMAT = "javascript:HwFastappObject.onProductPayResult(%s);";

    private static final String GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT =
        "javascript:HwFastappObject.onConsumeOwnedPurchaseResult(%s);";

    private static final String GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT =
        "javascript:HwFastappObject.onObtainProductInfoResult(%s);";

    private static final String GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT =
        "javascript:HwFastappObject.onObtainOwnedPurchasesResult(%s);";

    /**
     * Public and in the reportGamePay set; createPurchaseIntent sends its validation,
     * authorization and IAP failures through it, while a launched resolution sends nothing here.
     */
    public static final String GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT =
        "javascript:HwFastappObject.onCreatePurchaseIntentResult(%s);";

    /**
     * Plays the same role for createPurchaseIntentWithPrice, including the per-field validation
     * messages sent by checkParamValid.
     */
    public static final String GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT =
        "javascript:HwFastappObject.onCreatePurchaseIntentWithPriceResult(%s);";

    private static final String GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT =
        "javascript:HwFastappObject.onStartIapActivityResult(%s);";

    private static final String GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT =
        "javascript:HwFastappObject.onGetPurchaseInfoResult(%s);";

    private static final String GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT =
        "javascript:HwFastappObject.onIsSandboxActivatedResult(%s);";

    private static final String GAMEISENVREADY_CALLBACK_JS_FORMAT = "javascript:HwFastappObject.onIsEnvReadyResult(%s);";

    private static final String GAMEGETPRODUCTDETAILS_CALLBACK_JS_FORMAT =
        "javascript:HwFastappObject.onGetProductDetailsResult(%s);";

    private static final String GAMEGETORDERDETAIL_CALLBACK_JS_FORMAT =
        "javascript:HwFastappObject.onGetOrderDetailResult(%s);";

    private static final String GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT =
        "javascript:HwFastappObject.onObtainOwnedPurchaseRecordResult(%s);";

    /**
     * Used by savePlayerInfoWithReal. It names the same onSavePlayerInfoResult handler as
     * SAVEPLAYERINF_CALLBACK_JS_FORMAT, so both save calls answer through one JavaScript function;
     * the blank before the argument list is still valid JavaScript call syntax.
     */
    private static final String GAMESAVEPLAYERINFOWITHREAL_CALLBACK_JS_FORMAT =
        "javascript:HwFastappObject.onSavePlayerInfoResult (%s);";

    private static final String GAMELOGINWITHREAL_CALLBACK_JS_FORMAT =
        "javascript:HwFastappObject.onGameLoginWithRealResult(%s);";

    /**
     * Used by submitPlayerEvent; the blank before the parenthesis is still a valid JavaScript
     * call.
     */
    private static final String GAMESUBMITPLAYEREVENT_CALLBACK_JS_FORMAT =
        "javascript:HwFastappObject.onSubmitPlayerEventResult (%s);";

    /**
     * The retCode that login and loginWithReal treat as success; only this value makes them show
     * the add-shortcut window.
     */
    private static final int LOGIN_SUCCESS = 0;

    /**
     * Static so that the static reloadH5Game can find a manager. Each constructor overwrites it
     * with the newest instance and release sets it back to null, so only the last created manager
     * is ever reloaded.
     */
    private static H5GameManager currentInstance;

    /**
     * Target of every result URL, fixed at construction. Some listeners check it for null before
     * posting, while others pass it straight to loadUrl.
     */
    private WebView h5GameWebview = null;

    /**
     * Static, so one window is shared by all managers; it is set through setAddShortcutWindow and
     * shown after a successful login. Null means no window is shown.
     */
    private static IAddShortcutWindow addShortcutWindow;

    /**
     * Set by pay each time it creates a client and exposed by getPayClient; it stays null until a
     * pay call gets past its applicationID check.
     */
    private PayClient mPayClient;

    /**
     * Set by productPay and exposed by getProductPayClient; it stays null until productPay gets
     * past its applicationID check.
     */
    private PayClient mProductPayClient;

    /**
     * Raw params of the last createPurchaseIntentWithPrice call that had an Activity context; the
     * no-argument overload replays them. They are stored before parsing, so a request that later
     * fails validation still replaces them.
     */
    private String mIntentPayWhitPriceParams;
    /**
     * IapClient created inside createPurchaseIntent's onAuth and exposed by getIntentPayIapClient;
     * it stays null until an authorization succeeds.
     */
    private IapClient mIntentPayIapClient;
    /**
     * IapClient created inside createPurchaseIntentWithPrice's onAuth and exposed by
     * getIntentPayWhitPriceIapClient; it stays null until an authorization succeeds.
     */
    private IapClient mIntentPayWhitPriceIapClient;
    /**
     * The publicKey field of the last purchaseIntentReq, exposed by getPublicKeyPay. It is
     * assigned before any check, so a request rejected for a missing productId still overwrites
     * it, and a request without a key sets it to null.
     */
    private String publicKeyPay;

    /**
     * The base class keeps the context and instance, which this class reads as mQASDKInstance.
     * Registering this object as currentInstance makes it the target of reloadH5Game, replacing
     * any earlier manager.
     */
    public H5GameManager(Context context, WebView webview, QASDKInstance quickAppInstance) {
        super(context, quickAppInstance);
        h5GameWebview = webview;
        currentInstance = this;
    }

    /**
     * on game render create callback event
     *
     * @param context context
     * @param fromCache from cache
     * @param isRenderSuccess load success
     */
    public static void onRenderSuccess(Context context, boolean fromCache, boolean isRenderSuccess) {
        // Static, so it needs no manager instance. A null context only logs and returns; otherwise
        // the two render flags decide whether a game open is reported.
        FastLogUtils.iF(TAG, "onRenderSuccess");
        if (context == null) {
            FastLogUtils.eF(TAG, "onRenderSuccess context is null");
            return;
        }
        // Only a fresh, successful render counts as a game open: a render from cache or a failed
        // render is not reported.
        if (!fromCache && isRenderSuccess) {
            GameBiReportUtil.reportGameOpen(context);
        }
    }

    /**
     * release h5 game manager instance
     */
    public static void release() {
        // Only drops the static reference. The WebView and clients of the released manager are
        // left as they are, and reloadH5Game does nothing until a new manager is constructed.
        currentInstance = null;
    }

    /**
     * Posts the given js url to the web view.
     *
     * @param view web view that loads the url
     * @param js js url to load
     */
    private void loadUrl(WebView view, String js) {
        // post queues the load onto the thread that owns the view, where WebView methods must run,
        // whatever thread the calling listener uses. The script therefore runs later, after the
        // listener has returned. A null view fails here with a NullPointerException, which is why
        // several callers test h5GameWebview first.
        view.post(new LoadurlRunnable(view, js));
    }

    /**
     * Reloads the page only when a WebView was supplied; otherwise it silently does nothing.
     */
    private void reload() {
        if (h5GameWebview != null) {
            FastLogUtils.iF(TAG, "h5GameWebview reload");
            h5GameWebview.reload();
        }
    }

    /**
     * reload h5 game
     */
    public static void reloadH5Game() {
        // Static entry point for callers without a manager reference. It acts on whichever manager
        // last ran the constructor, and does nothing before any construction or after release.
        FastLogUtils.iF(TAG, "reloadH5Game");
        if (currentInstance != null) {
            currentInstance.reload();
        }
    }

    /**
     * set add shortcut window
     *
     * @param window add shortcut window
     */
    public static void setAddShortcutWindow(IAddShortcutWindow window) {
        // Static setter, so the window applies to every manager; passing null stops login from
        // showing one.
        addShortcutWindow = window;
    }

    /**
     * Async APIs are reported with type "2". This start record is paired with an end record that
     * the result listener sends through reportAsyncAPICallBack.
     */
    private void reportAsyncAPICall(String apiName) {
        GameBiReportUtil.reportEngineInterfaceStart(mQASDKInstance.getContext(), apiName, "2");
    }

    /**
     * Ends an async report with result "0" whatever the outcome; it is used where the caller
     * passes no result code.
     */
    private void reportAsyncAPICallBack(String apiName) {
        GameBiReportUtil.reportEngineInterfaceEnd(mQASDKInstance.getContext(), apiName, "2", "0");
    }

    /**
     * Ends an async report with the given code as a decimal string; for example, 202 becomes
     * "202".
     */
    private void reportAsyncAPICallBack(String apiName, int code) {
        GameBiReportUtil.reportEngineInterfaceEnd(mQASDKInstance.getContext(), apiName, "2", "" + code);
    }

    /**
     * Sync APIs use type "1" and finish at once, so the start record and an end record with result
     * "0" are sent back to back.
     */
    private void reportSyncAPICall(String apiName) {
        GameBiReportUtil.reportEngineInterfaceStart(mQASDKInstance.getContext(), apiName, "1");
        GameBiReportUtil.reportEngineInterfaceEnd(mQASDKInstance.getContext(), apiName, "1", "0");
    }

    /**
     * Sends the login result, keyed by the app id of the started app, to the operation report. Any
     * exception, such as missing start app info, is logged and swallowed, so the login callback
     * still finishes its own reporting.
     */
    private void reportGameLogin(int retCode) {
        try {
            GesOperReportManager.getInstance().getGesOperReport()
                    .reportGameLogin(AppInfoManager.getInstance().getStartAppInfo().getAppId(), retCode);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "reportGameLogin failed:" + e.getMessage());
        }
    }

    /**
     * Asks the game.install module to reserve an app and forwards whatever JSONObject it answers
     * with to onAppReserveStatus unchanged.
     */
    @Override
    public void reserveApp(String params) {
        GameJsCallback callback = new GameJsCallback() {
            @Override
            public void invokeMethod(String method, Object[] args) {
                JSONObject jsonParams = new JSONObject();
                // When args is null or its first element is not a JSONObject, the page receives an
                // empty object {}.
                if ((args != null && args[0] != null && args[0] instanceof JSONObject)) {
                    jsonParams = (JSONObject)args[0];
                }
                FastLogUtils.iF(TAG, "reserveApp callback params: " + jsonParams);
                String appJsUrl = String.format(Locale.ROOT, RESERVE_APP_CALLBACK_JS_FORMAT, jsonParams);
                loadUrl(h5GameWebview, appJsUrl);
                // The end report always carries result "0"; the outcome itself travels only inside
                // the forwarded JSON.
                reportAsyncAPICallBack("HwFastappObject.reserveApp");
            }
        };
        // Start is reported before delegating, so the end report sent from the callback comes
        // after it.
        reportAsyncAPICall("HwFastappObject.reserveApp");
        agdReserveApp(params, callback);
    }

    /**
     * Asks the game.install module to download an app and translates each callback into one
     * onDownloadAppResult call.
     */
    @Override
    public void downloadApp(String params) {
        GameJsCallback callback = new GameJsCallback() {
            @Override
            public void invokeMethod(String method, Object[] args) {
                JSONObject jsonParams = new JSONObject();
                // The callback method name decides the shape. Success gives {"code":0}; fail gives
                // {"code":-1} plus "data" when the first argument is a String; the callback method
                // gives {"downloadData":{...}} with no code when its argument is a JSONObject. Any
                // other name is logged and an empty object is sent.
                if (method.equals(Result.builder().success().getMethod())) {
                    jsonParams.put("code", 0);
                } else if (method.equals(Result.builder().fail().getMethod())) {
                    jsonParams.put("code", -1);
                    if (args[0] instanceof String) {
                        jsonParams.put("data", (String)args[0]);
                    }
                } else if (method.equals(Result.builder().callback().getMethod())) {
                    if (args[0] instanceof JSONObject) {
                        jsonParams.put("downloadData", (JSONObject)args[0]);
                    }
                } else {
                    FastLogUtils.iF(TAG, "downloadApp callback method: " + method);
                }
                FastLogUtils.iF(TAG, "game downloadApp params: " + jsonParams.toString());
                // Every invocation, including the callback-method ones, posts its own
                // onDownloadAppResult call, so one download request can produce several results in
                // the page.
                String appJsUrl = String.format(Locale.ROOT, DOWNLOAD_APP_CALLBACK_JS_FORMAT, jsonParams.toString());
                loadUrl(h5GameWebview, appJsUrl);
                reportAsyncAPICallBack("HwFastappObject.downloadApp", jsonParams.getInteger("code"));
            }
        };
        // Start is reported before delegating; each callback invocation then sends an end report
        // with the code it built.
        reportAsyncAPICall("HwFastappObject.downloadApp");
        agdDownloadApp(params, callback);
    }

    /**
     * Hands the download to the game.install module (AgdModule), as HwGameInstall does; a failed
     * call is only logged.
     */
    private void agdDownloadApp(String params, GameJsCallback callback) {
        // Because the exception ends the method, the callback never runs in that case: the page
        // gets no onDownloadAppResult and no end report is sent.
        try {
            GameModuleManager.getInstance().callMethod("game.install", "startAgdDownloadApp", JSON.parseObject(params), callback);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "agdDownloadApp failed: " + e.getMessage());
        }
    }

    /**
     * Hands the reservation to the game.install module (AgdModule); a failed call is only logged.
     */
    private void agdReserveApp(String params, GameJsCallback callback) {
        try {
            // In the failure case the callback never runs, so the page gets no onAppReserveStatus
            // and the start report has no matching end.
            GameModuleManager.getInstance().callMethod("game.install", "startAgdReserveApp", JSON.parseObject(params), callback);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "agdReserveApp failed: " + e.getMessage());
        }
    }

    /**
     * Installs through the inherited install and reports the result both to the page and to the
     * shortcut helper.
     */
    @Override
    public void install(String params) {
        GameJsCallback callback = new GameJsCallback() {
            @Override
            public void invokeMethod(String method, Object[] args) {
                JSONObject jsonParams = new JSONObject();
                int code;
                String data = "";
                // Any method name other than success maps to -1, so a failure and any other
                // notification are reported the same way.
                if (method.equals(Result.builder().success().getMethod())) {
                    code = 0;
                } else {
                    code = -1;
                }
                jsonParams.put("code", code);
                // The callback is expected to pass at least one argument; "data" is added only
                // when that argument is a String, otherwise data stays empty.
                if (args[0] instanceof String) {
                    data = (String) args[0];
                    jsonParams.put("data", data);
                }

                FastLogUtils.d("game install " + jsonParams.toString());
                String appJsUrl = String.format(Locale.ROOT, INSTALL_CALLBACK_JS_FORMAT, jsonParams.toString());
                loadUrl(h5GameWebview, appJsUrl);

                // After the page is notified, the same code and data go to
                // GameShortcutUtils.onCreateShortCut for the started app's package, with false as
                // the third argument. This step runs whether the install succeeded or failed.
                GameShortcutUtils.onCreateShortCut(mQASDKInstance.getContext(),
                        AppInfoManager.getInstance().getStartAppInfo().getPackageName(), false, code, data);
                reportAsyncAPICallBack("HwFastappObject.install", code);
            }
        };
        reportAsyncAPICall("HwFastappObject.install");
        // Hands params and the callback to the inherited install(String, GameJsCallback).
        install(params, callback);
    }

    /**
     * Asks the inherited hasInstalled for the install state and reports it to
     * onHasInstalledResult.
     */
    @Override
    public void hasInstalled() {
        GameJsCallback callback = new GameJsCallback() {
            @Override
            public void invokeMethod(String method, Object[] args) {
                JSONObject jsonParams = new JSONObject();
                // Code is 0 only for the success method. installed defaults to false unless the
                // first argument is a Boolean, so a failure with no Boolean argument reports
                // {"code":-1,"hasInstalled":false}.
                int code =
                    (method.equals(Result.builder().success().getMethod())) ? 0 : -1;
                jsonParams.put("code", code);
                boolean installed = false;
                if (args[0] instanceof Boolean) {
                    installed = (boolean)args[0];
                }
                jsonParams.put("hasInstalled", installed);
                FastLogUtils.d("game hasInstalled " + jsonParams.toString());
                String appJsUrl = String.format(Locale.ROOT, HASINSTALLED_CALLBACK_JS_FORMAT, jsonParams.toString());
                loadUrl(h5GameWebview, appJsUrl);
                reportAsyncAPICallBack("HwFastappObject.hasInstalled", code);
            }
        };
        reportAsyncAPICall("HwFastappObject.hasInstalled");
        hasInstalled(callback);
    }

    /**
     * Saves player info through the account service and answers onSavePlayerInfoResult with
     * {"code":retCode}.
     */
    @Override
    public void savePlayerInfo(String params) {
        FastLogUtils.i(TAG, "game savePlayerInfo start ");
        AccountCallBack.SavePlayerInfoWithRealCallBack callback = new AccountCallBack.SavePlayerInfoWithRealCallBack() {
            @Override
            public void onResult(int retCode) {
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("code", retCode);
                FastLogUtils.d("savePlayerInfo Callback " + jsonParams.toString());
                String appJsUrl = String.format(Locale.ROOT, SAVEPLAYERINF_CALLBACK_JS_FORMAT, jsonParams.toString());
                // Without a WebView the page is not told, but the end report with retCode is still
                // sent.
                if (h5GameWebview != null) {
                    loadUrl(h5GameWebview, appJsUrl);
                }
                reportAsyncAPICallBack("HwFastappObject.savePlayerInfo", retCode);
            }
        };
        reportAsyncAPICall("HwFastappObject.savePlayerInfo");
        // Even the plain save uses the account service's savePlayerInfoWithReal; only the JS
        // format and the report name set it apart from savePlayerInfoWithReal.
        getAccountService().savePlayerInfoWithReal(params, callback);
    }

    /**
     * Shares its service call with savePlayerInfo; results go through
     * GAMESAVEPLAYERINFOWITHREAL_CALLBACK_JS_FORMAT and are reported under the
     * savePlayerInfoWithReal name.
     */
    @Override
    public void savePlayerInfoWithReal(String params) {
        AccountCallBack.SavePlayerInfoWithRealCallBack callback = new AccountCallBack.SavePlayerInfoWithRealCallBack() {
            @Override
            public void onResult(int retCode) {
                FastLogUtils.d("getPlayerExtraInfo Callback retCode:" + retCode);
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("code", retCode);
                if (h5GameWebview != null) {
                    String playerInfoUrl = String.format(Locale.ROOT,
                        GAMESAVEPLAYERINFOWITHREAL_CALLBACK_JS_FORMAT,
                        jsonParams.toString());
                    loadUrl(h5GameWebview, playerInfoUrl);
                }
                reportAsyncAPICallBack("HwFastappObject.savePlayerInfoWithReal", retCode);
            }
        };
        reportAsyncAPICall("HwFastappObject.savePlayerInfoWithReal");
        getAccountService().savePlayerInfoWithReal(params, callback);
    }

    /**
     * Logs the player in through the account service and, on success, offers the add-shortcut
     * window.
     */
    @Override
    public void login(String params) {
        FastLogUtils.i("h5 game login: use hms 2.0,app :" + mQASDKInstance.getPackageName());
        AccountCallBack.LoginCallBack callback = new AccountCallBack.LoginCallBack() {
            @Override
            public void onResult(int retCode, String playerId, JSONObject gameUserData) {
                // The page gets the code, the player id under "data", and the game user data
                // object exactly as the service passed it.
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("code", retCode);
                jsonParams.put("data", playerId);
                jsonParams.put("gameUserData", gameUserData);
                FastLogUtils.d("game loginCallback " + jsonParams.toString());
                String appJsUrl = String.format(Locale.ROOT, GAMELOGIN_CALLBACK_JS_FORMAT, jsonParams.toString());
                if (h5GameWebview != null) {
                    loadUrl(h5GameWebview, appJsUrl);
                } else {
                    // Without a WebView only a warning is logged; the shortcut window and all
                    // reports still follow.
                    FastLogUtils.w(TAG, "h5GameWebview is null.");
                }
                // Only a retCode of 0 shows the shortcut window, and only when one was registered
                // through setAddShortcutWindow.
                if (retCode == LOGIN_SUCCESS) {
                    if (addShortcutWindow != null) {
                        addShortcutWindow.displayShortcutWindow();
                    }
                }
                // Three reports follow every login result, success or not: a BI login record with
                // the player id, the operation report through reportGameLogin, and the interface
                // end record with retCode.
                GameBiReportUtil.reportGameLogin(mQASDKInstance.getContext(), retCode, playerId);
                reportGameLogin(retCode);
                reportAsyncAPICallBack("HwFastappObject.gameLogin", retCode);
            }
        };
        reportAsyncAPICall("HwFastappObject.gameLogin");
        // Both login and loginWithReal call the account service's loginWithReal; they differ in
        // the JS handler, the report name and the null-WebView warning.
        getAccountService().loginWithReal(params, callback);
    }

    /**
     * Same flow as login, but answering onGameLoginWithResult's counterpart
     * onGameLoginWithRealResult and reporting under gameLoginWithReal; a missing WebView is
     * skipped without a warning.
     */
    @Override
    public void loginWithReal(String params) {
        FastLogUtils.i("h5 game loginWithReal: use hms 4.0,app :" + mQASDKInstance.getPackageName());
        AccountCallBack.LoginCallBack callback = new AccountCallBack.LoginCallBack() {
            @Override
            public void onResult(int retCode, String playerId, JSONObject gameUserData) {
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("code", retCode);
                jsonParams.put("data", playerId);
                jsonParams.put("gameUserData", gameUserData);
                FastLogUtils.d("game loginCallback " + jsonParams.toString());
                String appJsUrl = String.format(Locale.ROOT, GAMELOGINWITHREAL_CALLBACK_JS_FORMAT, jsonParams.toString());
                if (h5GameWebview != null) {
                    loadUrl(h5GameWebview, appJsUrl);
                }
                if (retCode == LOGIN_SUCCESS) {
                    if (addShortcutWindow != null) {
                        addShortcutWindow.displayShortcutWindow();
                    }
                }
                GameBiReportUtil.reportGameLogin(mQASDKInstance.getContext(), retCode, playerId);
                reportGameLogin(retCode);
                reportAsyncAPICallBack("HwFastappObject.gameLoginWithReal", retCode);
            }
        };
        reportAsyncAPICall("HwFastappObject.gameLoginWithReal");
        getAccountService().loginWithReal(params, callback);
    }

    /**
     * Fetches the cached player id from the account service and reports it to
     * onGetCachePlayerIdResult.
     */
    @Override
    public void getCachePlayerId() {
        AccountCallBack.GetCachePlayerIdCallBack callback = new AccountCallBack.GetCachePlayerIdCallBack() {
            @Override
            public void onResult(int retCode, String playerID) {
                FastLogUtils.d("getCachePlayerId Callback " + playerID);
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("code", retCode);
                // The player id is withheld unless retCode is 0; for example, retCode 7 with id
                // "p1" sends {"code":7,"playerId":""}.
                jsonParams.put("playerId", retCode == 0 ? playerID : "");
                String appJsUrl =
                    String.format(Locale.ROOT, GAMEGETCACHEPLAYERID_CALLBACK_JS_FORMAT, jsonParams.toString());
                if (h5GameWebview != null) {
                    loadUrl(h5GameWebview, appJsUrl);
                }
                reportAsyncAPICallBack("HwFastappObject.getCachePlayerId", retCode);
            }
        };
        reportAsyncAPICall("HwFastappObject.getCachePlayerId");
        getAccountService().getCachePlayerId(callback);
    }

    /**
     * Fetches extra information about the given player and reports it to
     * onGetPlayerExtraInfoResult.
     */
    @Override
    public void getPlayerExtraInfo(String playerId) {
        AccountCallBack.GetPlayerExtraInfoCallBack callback = new AccountCallBack.GetPlayerExtraInfoCallBack() {
            @Override
            public void onResult(int retCode, PlayerExtraInfo playerExtraInf) {
                FastLogUtils.d("getPlayerExtraInfo Callback " + playerExtraInf);
                // The initial capacity 5 matches the code plus the four player fields added on
                // success. When retCode is nonzero or the info is null, only code is sent.
                JSONObject jsonParams = new JSONObject(5);
                jsonParams.put("code", retCode);
                if (retCode == 0 && playerExtraInf != null) {
                    jsonParams.put("isAdult", playerExtraInf.getIsAdult());
                    jsonParams.put("playerId", playerExtraInf.getPlayerId());
                    jsonParams.put("playerDuration", playerExtraInf.getPlayerDuration());
                    jsonParams.put("isRealName", playerExtraInf.getIsRealName());
                }
                if (h5GameWebview != null) {
                    String appJsUrl = String.format(Locale.ROOT, GAMEGETPLAYEREXTRAINFO_CALLBACK_JS_FORMAT,
                            jsonParams.toString());
                    loadUrl(h5GameWebview, appJsUrl);
                }
                reportAsyncAPICallBack("HwFastappObject.getPlayerExtraInfo", retCode);
            }
        };
        reportAsyncAPICall("HwFastappObject.getPlayerExtraInfo");
        getAccountService().getPlayerExtraInfo(playerId, callback);
    }

    /**
     * Submits a player event through the account service and reports the code and transaction id.
     */
    @Override
    public void submitPlayerEvent(String params) {
        AccountCallBack.SubmitPlayerEventCallBack callback = new AccountCallBack.SubmitPlayerEventCallBack() {
            @Override
            public void onResult(int retCode, String transactionId) {
                FastLogUtils.d("submitPlayerEvent Callback transactionId:" + transactionId);
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("code", retCode);
                // A null transaction id is sent as an empty string, so the page always sees the
                // key.
                jsonParams.put("transactionId", transactionId == null ? "" : transactionId);
                if (h5GameWebview != null) {
                    String appJsUrl = String.format(Locale.ROOT, GAMESUBMITPLAYEREVENT_CALLBACK_JS_FORMAT,
                            jsonParams.toString());
                    loadUrl(h5GameWebview, appJsUrl);
                }
                reportAsyncAPICallBack("HwFastappObject.submitPlayerEvent", retCode);
            }
        };
        reportAsyncAPICall("HwFastappObject.submitPlayerEvent");
        getAccountService().submitPlayerEvent(params, callback);
    }

    /**
     * pay callback
     *
     * @param code response code
     * @param data pay result
     */
    private void payCallback(int code, String data) {
        // Unlike h5GamePayCallback, this always targets onPayResult, never calls reportGamePay and
        // does not check mQASDKInstance. productPay, getPurchaseInfo, getProductDetails and
        // getOrderDetail also use it when their params parse to null, so those cases reach
        // onPayResult rather than their own handler.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("code", code);
        jsonParams.put("data", data);
        FastLogUtils.d("game payCallback " + jsonParams.toString());
        String appJsUrl = String.format(Locale.ROOT, GAMEPAY_CALLBACK_JS_FORMAT, jsonParams.toString());
        loadUrl(h5GameWebview, appJsUrl);
    }

    /**
     * game product pay callback
     *
     * @param code pay response code
     * @param data pay data
     * @param callBackJsFormat call back js format
     */
    public void h5GamePayCallback(int code, String data, String callBackJsFormat) {
        // "data" is added as a string, so JSON results built by callers arrive double-encoded. For
        // example, code 0 with data {"returnCode":0} posts
        // onXxx({"code":0,"data":"{\"returnCode\":0}"}), and the page must parse data again.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("code", code);
        jsonParams.put("data", data);
        FastLogUtils.d("game productPayCallback " + jsonParams.toString());
        // A lone %s with a String argument is not locale-sensitive, so Locale.ENGLISH here gives
        // the same text as Locale.ROOT elsewhere.
        String appJsUrl = String.format(Locale.ENGLISH, callBackJsFormat, jsonParams.toString());
        loadUrl(h5GameWebview, appJsUrl);
        // The page is notified first; a missing instance only skips the BI pay report, which needs
        // the instance's context.
        if (mQASDKInstance == null) {
            return;
        }
        // Plain string equality against the constants: only results of pay, productPay,
        // createPurchaseIntent and createPurchaseIntentWithPrice count as game payments, whatever
        // their code.
        if (callBackJsFormat.equals(GAMEPAY_CALLBACK_JS_FORMAT)
            || callBackJsFormat.equals(GAMEPRODUCTPAY_CALLBACK_JS_FORMAT)
            || callBackJsFormat.equals(GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT)
            || callBackJsFormat.equals(GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT)) {
            GameBiReportUtil.reportGamePay(mQASDKInstance.getContext(), code, data);
        }
    }

    /**
     * Legacy payment through a PayClient: validates params, builds the request from getPayInfo and
     * launches the returned resolution.
     */
    @Override
    public void pay(String params) {
        FastLogUtils.i(TAG, "game pay start ");
        // Empty params or a missing instance or context answer 202 through onPayResult, with no
        // start report.
        if (TextUtils.isEmpty(params) || mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            payCallback(202, "game pay fail PARAMETER ERROR");
            return;
        }
        FastLogUtils.i(TAG, "game pay start " + params);
        // Inherited hook called by the four purchase flows (pay, productPay, createPurchaseIntent,
        // createPurchaseIntentWithPrice) once their params are non-empty; the query methods skip
        // it.
        modifyUsedService();
        Context context = mQASDKInstance.getContext();
        // Without an Activity context nothing else happens: no client is created and the page gets
        // no callback.
        if (context instanceof Activity) {
            try {
                JSONObject paramsJson = JSON.parseObject(params);
                // A params string that parses to null is treated as a parameter error as well.
                if (paramsJson == null) {
                    payCallback(202, "game pay fail PARAMETER ERROR");
                    return;
                }
                final Activity webActivity = (Activity)context;
                // getPayInfo, inherited, converts the JSON into the map that createGamePayReq
                // later turns into the request; applicationID is read from that map with
                // SystemUtils.cast.
                final HashMap<String, Object> payInfo = getPayInfo(paramsJson);
                String appId = SystemUtils.cast(payInfo.get("applicationID"), String.class, true);
                // Blank ids are rejected as well as empty ones: "  " trims to "" and gets 202.
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appId.trim())) {
                    payCallback(202, "game pay fail PARAMETER ERROR");
                    return;
                }
                FastLogUtils.i("GamePay", "init");
                // A new client is created for every call and kept in mPayClient, replacing the
                // previous one; setSubAppId binds it to the game's applicationID.
                mPayClient = Pay.getPayClient(webActivity);
                mPayClient.setSubAppId(appId);
                // Start is reported only after validation, so rejected requests leave no start
                // record.
                reportAsyncAPICall("HwFastappObject.pay");
                Task<PayResult> task = mPayClient.pay(createGamePayReq(payInfo));
                task.addOnSuccessListener(new OnSuccessListener<PayResult>() {
                    @Override
                    public void onSuccess(PayResult payResult) {
                        if (payResult != null) {
                            Status status = payResult.getStatus();
                            int code = status.getStatusCode();
                            reportAsyncAPICallBack("HwFastappObject.pay", code);
                            // Status 0 leads to startResolutionForResult with request code 4001,
                            // and no result is posted to the page from here; the outcome returns
                            // to the Activity under that request code. The end report has already
                            // been sent with the status code.
                            if (code == 0) {
                                try {
                                    status.startResolutionForResult(webActivity, 4001);
                                } catch (IntentSender.SendIntentException e) {
                                    FastLogUtils.e(TAG, "pay SendIntentException");
                                    payCallback(200, "pay SendIntentException");
                                }
                            } else {
                                FastLogUtils.e(TAG, "pay payResult is null");
                                // Any nonzero status is returned as is; for example, status 5
                                // gives {"code":5,"data":"game pay fail 5"}.
                                payCallback(code, "game pay fail " + code);
                            }
                        } else {
                            // A null result ends with 200 both in the page callback and in the end
                            // report.
                            FastLogUtils.e(TAG, "pay payResult is null");
                            payCallback(200, "pay fail payResult is null!");
                            reportAsyncAPICallBack("HwFastappObject.pay", 200);
                        }
                    }
                });
                task.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // An ApiException supplies its own status code; any other exception maps
                        // to 200.
                        if (e instanceof ApiException) {
                            int statusCode = ((ApiException)e).getStatusCode();
                            FastLogUtils.e(TAG, "game  pay fail=" + statusCode);
                            payCallback(statusCode, "game pay fail " + statusCode);
                            reportAsyncAPICallBack("HwFastappObject.pay", statusCode);
                        } else {
                            payCallback(200, "game pay onFailure!");
                            reportAsyncAPICallBack("HwFastappObject.pay", 200);
                        }
                    }
                });
            } catch (JSONException | ApiException jsonException) {
                // Errors thrown while parsing or building the request end with 200 on onPayResult.
                FastLogUtils.e(TAG, "pay: JSONException.");
                payCallback(200, "game pay fail JSONException!");
            }
        }
    }

    /**
     * Returns true when the request is rejected, after already sending 202 with the name of the
     * first missing field; false means all eight fields are present. Fields are checked in a fixed
     * order (productId, priceType, amount, country, currency, productName, sdkChannel,
     * serviceCatalog), so a request missing both amount and country only reports amount. getString
     * turns numbers into text, so a numeric priceType of 0 passes.
     */
    private boolean checkParamValid(JSONObject jsonObject) {

        if (TextUtils.isEmpty(jsonObject.getString("productId"))) {
            h5GamePayCallback(202, "game createPurchaseIntentWithPrice fail productId isEmpty",
                    GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
            return true;
        }

        if (TextUtils.isEmpty(jsonObject.getString("priceType"))) {
            h5GamePayCallback(202, "game createPurchaseIntentWithPrice fail priceType isEmpty",
                    GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
            return true;
        }

        if (TextUtils.isEmpty(jsonObject.getString("amount"))) {
            h5GamePayCallback(202, "game createPurchaseIntentWithPrice fail amount isEmpty",
                    GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
            return true;
        }

        if (TextUtils.isEmpty(jsonObject.getString("country"))) {
            h5GamePayCallback(202, "game createPurchaseIntentWithPrice fail country isEmpty",
                    GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
            return true;
        }

        if (TextUtils.isEmpty(jsonObject.getString("currency"))) {
            h5GamePayCallback(202, "game createPurchaseIntentWithPrice fail currency isEmpty",
                    GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
            return true;
        }

        if (TextUtils.isEmpty(jsonObject.getString("productName"))) {
            h5GamePayCallback(202, "game createPurchaseIntentWithPrice fail productName isEmpty",
                    GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
            return true;
        }

        if (TextUtils.isEmpty(jsonObject.getString("sdkChannel"))) {
            h5GamePayCallback(202, "game createPurchaseIntentWithPrice fail sdkChannel isEmpty",
                    GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
            return true;
        }

        if (TextUtils.isEmpty(jsonObject.getString("serviceCatalog"))) {
            h5GamePayCallback(202, "game createPurchaseIntentWithPrice fail serviceCatalog isEmpty",
                    GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
            return true;
        }
        return false;
    }

    public void createPurchaseIntentWithPrice() {
        // Replays the last stored params through the full method. If none were ever stored, params
        // is null and the page gets 202 PARAMETER ERROR.
        createPurchaseIntentWithPrice(mIntentPayWhitPriceParams);
    }

    /**
     * Purchase with a caller-given price: validates the purchaseIntentWithPriceReq object,
     * authorizes, asks IAP for a purchase intent and launches its resolution.
     */
    @Override
    public void createPurchaseIntentWithPrice(String params) {
        FastLogUtils.i(TAG, "game createPurchaseIntentWithPrice start ");
        if (TextUtils.isEmpty(params) || mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game createPurchaseIntentWithPrice fail PARAMETER ERROR",
                    GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
            return;
        }

        FastLogUtils.i(TAG, "game createPurchaseIntentWithPrice start " + params);
        modifyUsedService();
        Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            mIntentPayWhitPriceParams = params;
            try {
                JSONObject paramsJson = JSON.parseObject(params);
                // The request body must sit under purchaseIntentWithPriceReq; nothing else in the
                // outer object is read.
                JSONObject jsonObject = paramsJson.getJSONObject("purchaseIntentWithPriceReq");
                if (jsonObject == null) {
                    h5GamePayCallback(202,
                            "game createPurchaseIntentWithPrice fail purchaseIntentReq isEmpty",
                            GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
                    return;
                }

                // applicationID is checked before checkParamValid, so its message takes precedence
                // over those for the other eight fields.
                String appId = jsonObject.getString("applicationID");
                if (TextUtils.isEmpty(appId)) {
                    h5GamePayCallback(202, "game createPurchaseIntentWithPrice fail applicationID isEmpty",
                        GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
                    return;
                }

                if (checkParamValid(jsonObject)) {
                    return;
                }

                FastLogUtils.i(TAG, "appId:" + appId);
                final Activity activity = (Activity)context;
                // The validated object is turned back into JSON text and deserialized into
                // PurchaseIntentWithPriceReq, so the request is built from the same keys that were
                // checked.
                final PurchaseIntentWithPriceReq req = JSON.parseObject(jsonObject.toString(), PurchaseIntentWithPriceReq.class);
                // Holds the package name from the FastSDKInstance's package info, or an empty
                // string for any other instance type; it is passed to IAPAgent.auth together with
                // the app id.
                final String locale = mQASDKInstance instanceof FastSDKInstance
                        ? ((FastSDKInstance) mQASDKInstance).getPackageInfo().getPackageName() : "";

                // Start is reported before authorization, and each outcome below (auth failure,
                // IAP failure, null result, missing status or resolution, launched resolution)
                // sends exactly one end record.
                reportAsyncAPICall("HwFastappObject.createPurchaseIntentWithPrice");

                // onAuth runs the IAP call only after authorization succeeds; onFail answers 1002
                // whatever errorCode the agent supplies.
                IAPAgent.auth(context, appId, locale, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        // The client is built for the activity and appId and stored before the
                        // call, so getIntentPayWhitPriceIapClient returns it from then on.
                        mIntentPayWhitPriceIapClient = Iap.getIapClient(activity, appId);
                        mIntentPayWhitPriceIapClient.createPurchaseIntentWithPrice(req)
                                .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                                    @Override
                                    public void onSuccess(PurchaseIntentResult result) {
                                        FastLogUtils.i(TAG, "createPurchaseIntentWithPrice success");

                                        if (result == null) {
                                            FastLogUtils.e(TAG, "createPurchaseIntentWithPrice result is null");
                                            h5GamePayCallback(200, "createPurchaseIntentWithPrice result is null",
                                                    GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.createPurchaseIntentWithPrice", 200);
                                            return;
                                        }

                                        Status status = result.getStatus();
                                        if (status != null) {
                                            // A status with a resolution is launched with request
                                            // code 4004, and the end report carries the result's
                                            // return code. The page is notified only if the launch
                                            // throws, with that return code.
                                            if (status.hasResolution()) {
                                                reportAsyncAPICallBack("HwFastappObject.createPurchaseIntentWithPrice", result.getReturnCode());
                                                try {
                                                    status.startResolutionForResult(activity, 4004);
                                                } catch (IntentSender.SendIntentException exp) {
                                                    FastLogUtils.e(TAG, "IntentSender.SendIntentException");
                                                    h5GamePayCallback(result.getReturnCode(),
                                                            "IntentSender.SendIntentException",
                                                            GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
                                                }
                                            } else {
                                                // Without a resolution there is nothing to launch,
                                                // so the page gets 200.
                                                FastLogUtils.e(TAG, "status not  hasResolution");
                                                h5GamePayCallback(200, "status not  hasResolution",
                                                        GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
                                                reportAsyncAPICallBack("HwFastappObject.createPurchaseIntentWithPrice", 200);
                                            }
                                        } else {
                                            h5GamePayCallback(200, "createPurchaseIntentWithPrice status is null",
                                                    GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.createPurchaseIntentWithPrice", 200);
                                        }
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        FastLogUtils.e(TAG, "createPurchaseIntentWithPrice, fail");
                                        // h5GameFailCallback turns the exception into a JSONObject
                                        // whose statusCode field supplies the result code on the
                                        // generic path below.
                                        JSONObject errorMsg = HwPayUtils.h5GameFailCallback(e);
                                        if (e instanceof IapApiException) {
                                            Status status = ((IapApiException)e).getStatus();
                                            if (status != null && status.hasResolution()) {
                                                int subErrorCode = status.getStatusCode();
                                                // Only the sub-codes 60055 and 60050, and only when
                                                // the status carries a resolution, launch that
                                                // resolution with request code 4005 and return
                                                // early; any other failure falls through to the
                                                // generic error result.
                                                if (subErrorCode == 60055 || subErrorCode == 60050) {
                                                    reportAsyncAPICallBack("HwFastappObject.createPurchaseIntentWithPrice", subErrorCode);
                                                    try {
                                                        // Uses the captured outer context, which is the same
                                                        // Activity as activity.
                                                        status.startResolutionForResult((Activity) context, 4005);
                                                    } catch (IntentSender.SendIntentException exp) {
                                                        FastLogUtils.eF(
                                                                TAG, "createPurchaseIntentWithPrice sendIntentException " + subErrorCode);
                                                        h5GamePayCallback(
                                                                subErrorCode,
                                                                errorMsg.toJSONString(),
                                                                GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
                                                    }
                                                    return;
                                                }
                                            }
                                        }

                                        FastLogUtils.eF(TAG, "errorMsg =" + errorMsg.toJSONString());
                                        // The generic failure path sends errorMsg's statusCode as
                                        // the code and the whole errorMsg as data text.
                                        h5GamePayCallback(errorMsg.getInteger("statusCode"),
                                                errorMsg.toJSONString(),
                                                GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
                                        reportAsyncAPICallBack("HwFastappObject.createPurchaseIntentWithPrice", errorMsg.getInteger("statusCode"));
                                    }
                                });
                    }

                    @Override
                    public void onFail(int errorCode) {
                        // 1002 is the code this class sends for a failed authorization in every
                        // IAP flow; the agent's errorCode is not forwarded.
                        h5GamePayCallback(1002, "createPurchaseIntentWithPrice authorize configAuth fail!",
                                GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
                        reportAsyncAPICallBack("HwFastappObject.createPurchaseIntentWithPrice", 1002);
                    }
                });
            } catch (Exception e) {
                // Exceptions before the asynchronous calls, such as params that are not valid
                // JSON, answer 200; exceptions inside the listeners happen later, outside this
                // try.
                FastLogUtils.e(TAG, "createPurchaseIntentWithPrice: Exception.");
                h5GamePayCallback(200, "createPurchaseIntentWithPrice: Exception.!",
                        GAMECREATEPURCHASEINTENTWITHPRICE_CALLBACK_JS_FORMAT);
            }
        }
    }

    /**
     * Product payment through a PayClient with flat params: applicationID sits at the top level
     * rather than under a wrapper object.
     */
    @Override
    public void productPay(String params) {
        FastLogUtils.i(TAG, "game productPay start ");
        if (TextUtils.isEmpty(params) || mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game productPay fail PARAMETER ERROR",
                    GAMEPRODUCTPAY_CALLBACK_JS_FORMAT);
            return;
        }

        FastLogUtils.i(TAG, "game productPay start " + params);
        modifyUsedService();
        Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject paramsJson = JSON.parseObject(params);
                if (paramsJson == null) {
                    // A params string that parses to null is answered through payCallback, that is
                    // onPayResult, rather than onProductPayResult.
                    payCallback(202, "game productPay fail PARAMETER ERROR");
                    return;
                }
                String appId = paramsJson.getString("applicationID");
                final Activity context1 = (Activity)context;

                if (TextUtils.isEmpty(appId)) {
                    h5GamePayCallback(202, "game productPay fail appid isEmpty",
                        GAMEPRODUCTPAY_CALLBACK_JS_FORMAT);
                    return;
                }

                FastLogUtils.i(TAG, "game productPay init start");
                // A new PayClient per call, kept in mProductPayClient for getProductPayClient and
                // bound to the applicationID.
                mProductPayClient = Pay.getPayClient(context1);
                mProductPayClient.setSubAppId(appId);

                reportAsyncAPICall("HwFastappObject.productPay");
                // HwPayUtils.createProductPayRequest builds the request from the whole params
                // object.
                final Task<PayResult> task = mProductPayClient.productPay(HwPayUtils.createProductPayRequest(paramsJson));
                task.addOnSuccessListener(new OnSuccessListener<PayResult>() {
                    @Override
                    public void onSuccess(PayResult payresult) {
                        // Pop up the HMS payment page.
                        if (payresult != null) {
                            FastLogUtils.d(TAG, "PMS pay:start productPay Activity");
                            Status status = payresult.getStatus();
                            // For any non-null result the end report carries "0" through the
                            // one-argument overload, whatever the status code, before the launch
                            // is attempted.
                            reportAsyncAPICallBack("HwFastappObject.productPay");
                            // A null status launches nothing and sends nothing to the page; a
                            // non-null one launches its resolution with request code 4003.
                            if (status != null) {
                                try {
                                    // Start the payment Activity, the status returned.
                                    status.startResolutionForResult(context1, 4003);
                                } catch (IntentSender.SendIntentException exp) {
                                    FastLogUtils.e(TAG, "productPay SendIntentException");
                                    // Only a failed launch is reported to the page here, as 200.
                                    h5GamePayCallback(200, "productPay SendIntentException",
                                        GAMEPRODUCTPAY_CALLBACK_JS_FORMAT);
                                }
                            }
                        } else {
                            FastLogUtils.e(TAG, "productPay fail payResult is null");
                            h5GamePayCallback(200,
                                "productPay fail payResult is null",
                                GAMEPRODUCTPAY_CALLBACK_JS_FORMAT);
                            reportAsyncAPICallBack("HwFastappObject.productPay", 200);
                        }
                    }
                });

                task.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Processing logic when API call fails.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException)e;
                            FastLogUtils.d(TAG,
                                    "productPay: error=" + apiException.getMessage() + " code ="
                                            + apiException.getStatusCode());
                            // The page gets the exception's status code with fixed text; the
                            // exception message is only logged.
                            h5GamePayCallback(apiException.getStatusCode(), "productPay: error",
                                        GAMEPRODUCTPAY_CALLBACK_JS_FORMAT);
                            reportAsyncAPICallBack("HwFastappObject.productPay", apiException.getStatusCode());
                        } else {
                            h5GamePayCallback(200, "onFailure productPay fail!",
                                    GAMEPRODUCTPAY_CALLBACK_JS_FORMAT);
                            reportAsyncAPICallBack("HwFastappObject.productPay", 200);
                        }
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "productPay: Exception.");
                h5GamePayCallback(200, "productPay Exception!",
                        GAMEPRODUCTPAY_CALLBACK_JS_FORMAT);
            }
        }
    }

    /**
     * Consumes an owned purchase through IAP; as a pure IAP call it skips modifyUsedService.
     */
    @Override
    public void consumeOwnedPurchase(String params) {
        FastLogUtils.i(TAG, "game consumeOwnedPurchase start ");
        if (TextUtils.isEmpty(params) || mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game consumeOwnedPurchase fail PARAMETER ERROR",
                    GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
            return;
        }

        FastLogUtils.i(TAG, "game consumeOwnedPurchase start " + params);
        final Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject paramsJson = JSON.parseObject(params);
                // The request body must sit under consumeOwnedPurchaseReq.
                JSONObject jsonObject = paramsJson.getJSONObject("consumeOwnedPurchaseReq");
                if (jsonObject == null) {
                    h5GamePayCallback(202,
                            "game productPay fail consumeOwnedPurchaseReq isEmpty",
                            GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
                    return;
                }

                // The three fields are read up front and checked in the order applicationID,
                // publicKey, purchaseToken, so the first missing one decides the 202 message.
                String applicationID = jsonObject.getString("applicationID");
                String purchaseToken = jsonObject.getString("purchaseToken");
                String publicKey = jsonObject.getString("publicKey");
                FastLogUtils.e(TAG, "applicationID:" + applicationID);
                if (TextUtils.isEmpty(applicationID)) {
                    h5GamePayCallback(202, "game consumeOwnedPurchase fail applicationID isEmpty",
                        GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
                    return;
                }

                if (TextUtils.isEmpty(publicKey)) {
                    h5GamePayCallback(202, "game obtainProductInfo fail publicKey isEmpty",
                        GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
                    return;
                }

                if (TextUtils.isEmpty(purchaseToken)) {
                    h5GamePayCallback(202, "game obtainProductInfo fail purchaseToken isEmpty",
                        GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
                    return;
                }

                FastLogUtils.i(TAG, "appId:" + applicationID);

                final Activity activity = (Activity)context;
                // The checked object is deserialized into ConsumeOwnedPurchaseReq by fastjson, so
                // the request takes its values from the matching keys.
                final ConsumeOwnedPurchaseReq req =
                    JSON.parseObject(jsonObject.toString(), ConsumeOwnedPurchaseReq.class);
                final String locale = mQASDKInstance instanceof FastSDKInstance
                        ? ((FastSDKInstance) mQASDKInstance).getPackageInfo().getPackageName() : "";
                reportAsyncAPICall("HwFastappObject.consumeOwnedPurchase");
                IAPAgent.auth(context, applicationID, locale, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        // A fresh IapClient for each call; unlike the purchase intent flows, it is
                        // not kept in a field.
                        Iap.getIapClient(activity, applicationID)
                                .consumeOwnedPurchase(req)
                                .addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                                    @Override
                                    public void onSuccess(ConsumeOwnedPurchaseResult result) {
                                        if (result != null) {
                                            FastLogUtils.i(TAG,
                                                    "consumeOwnedPurchase success =" + result.getConsumePurchaseData());
                                            JSONObject jsonResponse = new JSONObject();
                                            // When HwPayUtils.minPlatformIs1078() returns true,
                                            // the purchase data is passed on as the original
                                            // string; otherwise JSON.parse turns it into a nested
                                            // value, so {"a":1} arrives as an object instead of as
                                            // the text "{\"a\":1}".
                                            jsonResponse.put("consumePurchaseData", HwPayUtils.minPlatformIs1078()
                                                    ? result.getConsumePurchaseData()
                                                    : JSON.parse(result.getConsumePurchaseData()));
                                            jsonResponse.put("dataSignature", result.getDataSignature());
                                            jsonResponse.put("returnCode", result.getReturnCode());
                                            jsonResponse.put("errMsg", result.getErrMsg());
                                            // The IAP return code becomes the result code and the
                                            // assembled object travels as data text.
                                            h5GamePayCallback(result.getReturnCode(), jsonResponse.toJSONString(),
                                                    GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.consumeOwnedPurchase", result.getReturnCode());
                                        } else {
                                            h5GamePayCallback(200, "consumeOwnedPurchase result is null",
                                                    GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.consumeOwnedPurchase", 200);
                                        }
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                FastLogUtils.e(TAG, "consumeOwnedPurchase, fail");
                                // Failures are reported with the statusCode taken from
                                // h5GameFailCallback's JSON, both to the page and in the end
                                // report.
                                JSONObject errorMsg = HwPayUtils.h5GameFailCallback(e);
                                h5GamePayCallback(errorMsg.getInteger("statusCode"), errorMsg.toJSONString(),
                                        GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
                                reportAsyncAPICallBack("HwFastappObject.consumeOwnedPurchase", errorMsg.getInteger("statusCode"));
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode) {
                        h5GamePayCallback(1002,
                                "consumeOwnedPurchase authorize configAuth fail!",
                                GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
                        reportAsyncAPICallBack("HwFastappObject.consumeOwnedPurchase", 1002);
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "consumeOwnedPurchase: Exception.");
                h5GamePayCallback(200, "consumeOwnedPurchase: Exception.!",
                        GAMECONSUMEOWNEDPURCHASE_CALLBACK_JS_FORMAT);
            }
        }
    }

    /**
     * Queries product information through IAP for the request under productInfoReq.
     */
    @Override
    public void obtainProductInfo(String params) {
        FastLogUtils.i(TAG, "game obtainProductInfo start ");
        if (TextUtils.isEmpty(params) || mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game obtainProductInfo fail PARAMETER ERROR",
                    GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
            return;
        }

        FastLogUtils.i(TAG, "game obtainProductInfo start " + params);
        final Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject paramsJson = JSON.parseObject(params);
                JSONObject jsonObject = paramsJson.getJSONObject("productInfoReq");
                if (jsonObject == null) {
                    h5GamePayCallback(202, "game productPay fail productInfoReq isEmpty",
                            GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
                    return;
                }

                String applicationID = jsonObject.getString("applicationID");
                if (TextUtils.isEmpty(applicationID)) {
                    h5GamePayCallback(202, "game obtainProductInfo fail applicationID isEmpty",
                            GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
                    return;
                }

                // productIds and priceType are only checked for presence: any non-null value
                // passes, including an empty array or a priceType of 0.
                if (jsonObject.get("productIds") == null) {
                    h5GamePayCallback(202, "game obtainProductInfo fail productIds isEmpty",
                            GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
                    return;
                }

                if (jsonObject.get("priceType") == null) {
                    h5GamePayCallback(202, "game obtainProductInfo fail priceType isEmpty",
                            GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
                    return;
                }

                FastLogUtils.i(TAG, "appId:" + applicationID);

                final Activity activity = (Activity)context;
                // The checked object is deserialized into ProductInfoReq, so its keys supply the
                // request fields.
                final ProductInfoReq req = JSON.parseObject(jsonObject.toString(), ProductInfoReq.class);
                final String locale = mQASDKInstance instanceof FastSDKInstance
                        ? ((FastSDKInstance) mQASDKInstance).getPackageInfo().getPackageName() : "";
                reportAsyncAPICall("HwFastappObject.obtainProductInfo");
                IAPAgent.auth(context, applicationID, locale, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        Iap.getIapClient(activity, applicationID)
                                .obtainProductInfo(req)
                                .addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
                                    @Override
                                    public void onSuccess(ProductInfoResult result) {
                                        if (result != null) {
                                            FastLogUtils.i(TAG, "obtainProductInfo success");

                                            JSONObject jsonParams = new JSONObject();
                                            jsonParams.put("returnCode", result.getReturnCode());
                                            jsonParams.put("errMsg", result.getErrMsg());

                                            List<ProductInfo> list = result.getProductInfoList();
                                            JSONArray priceArray = new JSONArray();
                                            // productInfoList is added only for a non-empty list,
                                            // so an empty result lacks the key rather than sending
                                            // []. Each entry is converted by
                                            // HwPayUtils.createProductInfo.
                                            if (list != null && list.size() > 0) {
                                                for (ProductInfo item : list) {
                                                    priceArray.add(HwPayUtils.createProductInfo(item));
                                                }
                                                jsonParams.put("productInfoList", priceArray);
                                            }

                                            // The IAP return code becomes the result code, both
                                            // for the page and for the end report.
                                            h5GamePayCallback(result.getReturnCode(), jsonParams.toJSONString(),
                                                    GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.obtainProductInfo", result.getReturnCode());
                                        } else {
                                            h5GamePayCallback(200, "obtainProductInfo result is null",
                                                    GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.obtainProductInfo", 200);
                                        }
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                FastLogUtils.e(TAG, "obtainProductInfo, fail");
                                JSONObject errorMsg = HwPayUtils.h5GameFailCallback(e);
                                h5GamePayCallback(errorMsg.getInteger("statusCode"), errorMsg.toJSONString(),
                                        GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
                                reportAsyncAPICallBack("HwFastappObject.obtainProductInfo", errorMsg.getInteger("statusCode"));
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode) {
                        h5GamePayCallback(1002,
                                "obtainProductInfo authorize configAuth fail!",
                                GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
                        reportAsyncAPICallBack("HwFastappObject.obtainProductInfo", 1002);
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "obtainProductInfo: Exception.");
                h5GamePayCallback(200, "obtainProductInfo: Exception.!",
                        GAMEOBTAINPRODUCTINFO_CALLBACK_JS_FORMAT);
            }
        }
    }

    /**
     * Lists the user's owned purchases through IAP for the request under ownedPurchasesReq.
     */
    @Override
    public void obtainOwnedPurchases(String params) {
        FastLogUtils.i(TAG, "game obtainOwnedPurchases start ");
        if (TextUtils.isEmpty(params) || mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game obtainOwnedPurchases fail PARAMETER ERROR",
                    GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
            return;
        }

        FastLogUtils.i(TAG, "game obtainOwnedPurchases start " + params);
        final Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject paramsJson = JSON.parseObject(params);
                JSONObject jsonObject = paramsJson.getJSONObject("ownedPurchasesReq");
                if (jsonObject == null) {
                    h5GamePayCallback(202, "game productPay fail ownedPurchasesReq isEmpty",
                            GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                    return;
                }

                String applicationID = jsonObject.getString("applicationID");
                // publicKey must be non-empty; it is checked after applicationID and before
                // priceType.
                String publicKey = jsonObject.getString("publicKey");

                if (TextUtils.isEmpty(applicationID)) {
                    h5GamePayCallback(202, "game obtainOwnedPurchases fail applicationID isEmpty",
                            GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                    return;
                }

                if (TextUtils.isEmpty(publicKey)) {
                    h5GamePayCallback(202, "game obtainOwnedPurchases fail publicKey isEmpty",
                            GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                    return;
                }

                if (jsonObject.get("priceType") == null) {
                    h5GamePayCallback(202, "game obtainOwnedPurchases fail priceType isEmpty",
                            GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                    return;
                }

                FastLogUtils.i(TAG, "applicationID:" + applicationID);

                final Activity activity = (Activity)context;
                final OwnedPurchasesReq req = JSON.parseObject(jsonObject.toString(), OwnedPurchasesReq.class);
                final String locale = mQASDKInstance instanceof FastSDKInstance
                        ? ((FastSDKInstance) mQASDKInstance).getPackageInfo().getPackageName() : "";
                reportAsyncAPICall("HwFastappObject.obtainOwnedPurchases");
                IAPAgent.auth(context, applicationID, locale, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        // The client is local to this callback and is not stored.
                        final IapClient mClient = Iap.getIapClient(activity, applicationID);

                        // Logs priceType read as an integer from the captured request object.
                        FastLogUtils.i(TAG, "priceType:" + jsonObject.getInteger("priceType"));
                        Task<OwnedPurchasesResult> task = mClient.obtainOwnedPurchases(req);
                        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                                    @Override
                                    public void onSuccess(OwnedPurchasesResult result) {
                                        if (result != null) {
                                            JSONObject response = new JSONObject();
                                            // The response mirrors OwnedPurchasesResult:
                                            // returnCode and errMsg always, continuationToken only
                                            // when non-empty, and itemList only when it has
                                            // entries.
                                            response.put("returnCode", result.getReturnCode());
                                            if (!TextUtils.isEmpty(result.getContinuationToken())) {
                                                response.put("continuationToken", result.getContinuationToken());
                                            }
                                            response.put("errMsg", result.getErrMsg());

                                            List<String> itemList = result.getItemList();
                                            if (null != itemList && itemList.size() > 0) {
                                                response.put("itemList", itemList);
                                            }

                                            List<String> purchaseDataList = result.getInAppPurchaseDataList();
                                            if (null != purchaseDataList && purchaseDataList.size() > 0) {
                                                JSONArray invApData = new JSONArray();
                                                JSONArray invApSig = new JSONArray();
                                                // Purchase data and signatures are paired by index,
                                                // so the signature list is expected to hold an entry
                                                // for every data entry; each signature is copied as
                                                // a string.
                                                for (int i = 0; i < purchaseDataList.size(); i++) {
                                                    String data = purchaseDataList.get(i);
                                                    String sig = result.getInAppSignature().get(i);
                                                    try {
                                                        // Same switch as consumeOwnedPurchase: raw strings
                                                        // when minPlatformIs1078() returns true, parsed
                                                        // objects otherwise.
                                                        if (HwPayUtils.minPlatformIs1078()) {
                                                            invApData.add(data);
                                                        } else {
                                                            JSONObject single = JSON.parseObject(data);
                                                            if (null != single) {
                                                                invApData.add(single);
                                                                FastLogUtils.d(TAG, " data =" + single);
                                                            }
                                                        }
                                                        invApSig.add(sig);
                                                    } catch (JSONException e) {
                                                        // One malformed entry abandons the whole response:
                                                        // the page gets 200 with a fixed message and none of
                                                        // the collected data.
                                                        FastLogUtils.e("obtainOwnedPurchases json exception");
                                                        h5GamePayCallback(200,
                                                                "obtainOwnedPurchases json exception",
                                                                GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                                                        return;
                                                    }
                                                }
                                                response.put("inAppPurchaseDataList", invApData);
                                                response.put("inAppSignature", invApSig);
                                            }

                                            // Placed purchases follow the same index pairing and
                                            // parsing, taking their signatures from
                                            // getPlacedInappSignatureList.
                                            List<String> placedPurchaseDataList = result.getPlacedInappPurchaseDataList();
                                            if (null != placedPurchaseDataList && placedPurchaseDataList.size() > 0) {
                                                JSONArray placedInvApData = new JSONArray();
                                                JSONArray placedInvApSig = new JSONArray();
                                                for (int i = 0; i < placedPurchaseDataList.size(); i++) {
                                                    String data = placedPurchaseDataList.get(i);
                                                    String sig = result.getPlacedInappSignatureList().get(i);
                                                    try {
                                                        if (HwPayUtils.minPlatformIs1078()) {
                                                            placedInvApData.add(data);
                                                        } else {
                                                            JSONObject single = JSON.parseObject(data);
                                                            if (null != single) {
                                                                placedInvApData.add(single);
                                                                FastLogUtils.d(TAG, " data =" + single);
                                                            }
                                                        }
                                                        placedInvApSig.add(sig);
                                                    } catch (JSONException e) {
                                                        FastLogUtils.e(TAG, "obtainOwnedPurchases json exception");
                                                        h5GamePayCallback(200,
                                                                "obtainOwnedPurchases json exception",
                                                                GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                                                        return;
                                                    }
                                                }
                                                response.put("placedInappPurchaseDataList", placedInvApData);
                                                response.put("placedInappSignatureList", placedInvApSig);
                                            }
                                            // The page receives the IAP return code; data is the
                                            // whole response as JSON text, so the lists inside
                                            // arrive double-encoded with it.
                                            h5GamePayCallback(result.getReturnCode(), response.toJSONString(),
                                                    GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.obtainOwnedPurchases", result.getReturnCode());
                                        } else {
                                            h5GamePayCallback(200,
                                                    "obtainOwnedPurchases result is null",
                                                    GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.obtainOwnedPurchases", 200);
                                        }
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        FastLogUtils.e(TAG, "obtainOwnedPurchases, fail");
                                        JSONObject errorMsg = HwPayUtils.h5GameFailCallback(e);
                                        h5GamePayCallback(errorMsg.getInteger("statusCode"),
                                                errorMsg.toJSONString(),
                                                GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                                        reportAsyncAPICallBack("HwFastappObject.obtainOwnedPurchases", errorMsg.getInteger("statusCode"));
                                    }
                                });
                    }

                    @Override
                    public void onFail(int errorCode) {
                        h5GamePayCallback(1002,
                                "obtainOwnedPurchases authorize configAuth fail!",
                                GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
                        reportAsyncAPICallBack("HwFastappObject.obtainOwnedPurchases", 1002);
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "obtainOwnedPurchases: Exception.");
                h5GamePayCallback(200, "obtainOwnedPurchases: Exception.!",
                        GAMEOBTAINOWNEDPURCHASES_CALLBACK_JS_FORMAT);
            }
        }
    }

    /**
     * Creates a purchase intent for a configured product through IAP and launches its resolution.
     */
    @Override
    public void createPurchaseIntent(String params) {
        FastLogUtils.i(TAG, "game createPurchaseIntent start ");
        if (TextUtils.isEmpty(params) || mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game createPurchaseIntent fail PARAMETER ERROR",
                    GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
            return;
        }

        FastLogUtils.i(TAG, "game createPurchaseIntent start " + params);
        modifyUsedService();
        Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject paramsJson = JSON.parseObject(params);
                // The request body must sit under purchaseIntentReq.
                JSONObject jsonObject = paramsJson.getJSONObject("purchaseIntentReq");
                if (jsonObject == null) {
                    h5GamePayCallback(202,
                            "game productPay fail purchaseIntentReq isEmpty",
                            GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                    return;
                }

                String applicationID = jsonObject.getString("applicationID");
                // publicKey goes straight into the field behind getPublicKeyPay, before any
                // validation.
                publicKeyPay = jsonObject.getString("publicKey");
                String productId = jsonObject.getString("productId");

                // Checks run in the order applicationID, productId, publicKey, priceType;
                // priceType only has to be present.
                if (TextUtils.isEmpty(applicationID)) {
                    h5GamePayCallback(202,
                            "game createPurchaseIntent fail applicationID isEmpty",
                            GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                    return;
                }

                if (TextUtils.isEmpty(productId)) {
                    h5GamePayCallback(202,
                        "game createPurchaseIntent fail productId isEmpty",
                        GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                    return;
                }

                if (TextUtils.isEmpty(publicKeyPay)) {
                    h5GamePayCallback(202, "game obtainProductInfo fail publicKeyPay isEmpty",
                        GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                    return;
                }

                if (jsonObject.get("priceType") == null) {
                    h5GamePayCallback(202, "game obtainProductInfo fail priceType isEmpty",
                        GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                    return;
                }

                FastLogUtils.i(TAG, "appId:" + applicationID);

                final Activity activity = (Activity)context;
                // The checked object is deserialized into PurchaseIntentReq, so its keys supply
                // the request fields.
                final PurchaseIntentReq req = JSON.parseObject(jsonObject.toString(), PurchaseIntentReq.class);
                final String locale = mQASDKInstance instanceof FastSDKInstance
                        ? ((FastSDKInstance) mQASDKInstance).getPackageInfo().getPackageName() : "";
                reportAsyncAPICall("HwFastappObject.createPurchaseIntent");
                IAPAgent.auth(context, applicationID, locale, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        // Kept in mIntentPayIapClient before the call, so getIntentPayIapClient
                        // exposes it.
                        mIntentPayIapClient = Iap.getIapClient(activity, applicationID);
                        mIntentPayIapClient.createPurchaseIntent(req)
                                .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                                    @Override
                                    public void onSuccess(PurchaseIntentResult result) {
                                        FastLogUtils.i(TAG, "createPurchaseIntent success");

                                        if (result == null) {
                                            FastLogUtils.e(TAG, "createPurchaseIntentWithPrice result is null");
                                            h5GamePayCallback(200, "createPurchaseIntent result is null",
                                                    GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.createPurchaseIntent", 200);
                                            return;
                                        }

                                        Status status = result.getStatus();
                                        if (status != null) {
                                            // With a resolution, the end report uses the return
                                            // code and the resolution is launched with request
                                            // code 4002; the page is told only if launching
                                            // throws.
                                            if (status.hasResolution()) {
                                                reportAsyncAPICallBack("HwFastappObject.createPurchaseIntent", result.getReturnCode());
                                                try {
                                                    status.startResolutionForResult(activity, 4002);
                                                } catch (IntentSender.SendIntentException exp) {
                                                    FastLogUtils.e(TAG, "IntentSender.SendIntentException");
                                                    h5GamePayCallback(result.getReturnCode(),
                                                        "IntentSender.SendIntentException",
                                                        GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                                                }
                                            } else {
                                                FastLogUtils.e(TAG, "status not  hasResolution");
                                                // Without a resolution the page gets 200, while the
                                                // end report carries the result's return code.
                                                h5GamePayCallback(200, "status not  hasResolution",
                                                        GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                                                reportAsyncAPICallBack("HwFastappObject.createPurchaseIntent", result.getReturnCode());
                                            }
                                        } else {
                                            h5GamePayCallback(200, "createPurchaseIntent status is null",
                                                    GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.createPurchaseIntent", 200);
                                        }
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                FastLogUtils.e(TAG, "createPurchaseIntent, fail");
                                // No failure sub-code launches a resolution here; every failure
                                // goes to the page with h5GameFailCallback's statusCode.
                                JSONObject errorMsg = HwPayUtils.h5GameFailCallback(e);
                                h5GamePayCallback(errorMsg.getInteger("statusCode"), errorMsg.toJSONString(),
                                        GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                                reportAsyncAPICallBack("HwFastappObject.createPurchaseIntent", errorMsg.getInteger("statusCode"));
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode) {
                        h5GamePayCallback(1002,
                                "createPurchaseIntent authorize configAuth fail!",
                                GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
                        reportAsyncAPICallBack("HwFastappObject.createPurchaseIntent", 1002);
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "createPurchaseIntent: Exception.");
                h5GamePayCallback(200, "createPurchaseIntent: Exception.!",
                        GAMECREATEPURCHASEINTENT_CALLBACK_JS_FORMAT);
            }
        }
    }

    /**
     * Opens an IAP activity described by startIapActivityReq after authorization.
     */
    @Override
    public void startIapActivity(String params) {
        FastLogUtils.i(TAG, "game startIapActivity start ");
        if (TextUtils.isEmpty(params) || mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game obtainOwnedPurchaseRecord fail PARAMETER ERROR",
                    GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
            return;
        }

        FastLogUtils.i(TAG, "game startIapActivity start " + params);
        final Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject paramsJson = JSON.parseObject(params);
                // The request body must sit under startIapActivityReq.
                JSONObject jsonObject = paramsJson.getJSONObject("startIapActivityReq");
                if (jsonObject == null) {
                    h5GamePayCallback(202,
                            "game productPay fail startIapActivityReq isEmpty",
                            GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
                    return;
                }
                // The request is deserialized before applicationID is checked, so a
                // deserialization error lands in the catch with 200 even when applicationID is
                // also missing.
                final StartIapActivityReq req =
                        JSON.parseObject(jsonObject.toString(), StartIapActivityReq.class);
                String applicationID = jsonObject.getString("applicationID");
                FastLogUtils.e(TAG, "applicationID:" + applicationID);
                if (TextUtils.isEmpty(applicationID)) {
                    h5GamePayCallback(202, "game startIapActivity fail appid isEmpty",
                        GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
                    return;
                }

                final Activity activity = (Activity)context;
                final String locale = mQASDKInstance instanceof FastSDKInstance
                        ? ((FastSDKInstance) mQASDKInstance).getPackageInfo().getPackageName() : "";
                reportAsyncAPICall("HwFastappObject.startIapActivity");
                IAPAgent.auth(context, applicationID, locale, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        Iap.getIapClient(activity, applicationID)
                                .startIapActivity(req)
                                .addOnSuccessListener(new OnSuccessListener<StartIapActivityResult>() {
                                    @Override
                                    public void onSuccess(StartIapActivityResult result) {
                                        FastLogUtils.i(TAG, "startIapActivity success");
                                        try {
                                            if (result != null) {
                                                // The page is told 0 right after
                                                // result.startActivity returns, that is once the
                                                // activity has been started, not when it closes.
                                                result.startActivity(activity);
                                                h5GamePayCallback(0, "startIapActivity success",
                                                        GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
                                                reportAsyncAPICallBack("HwFastappObject.startIapActivity", 0);
                                            } else {
                                                h5GamePayCallback(200,
                                                        "startIapActivity result is null",
                                                        GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
                                                reportAsyncAPICallBack("HwFastappObject.startIapActivity", 200);
                                            }
                                        } catch (Exception e) {
                                            FastLogUtils.e("startIapActivity Exception");
                                            h5GamePayCallback(200,
                                                    "startIapActivity Exception",
                                                    GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.startIapActivity", 200);
                                        }
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                FastLogUtils.e(TAG, "startIapActivity, fail");
                                JSONObject errorMsg = HwPayUtils.h5GameFailCallback(e);
                                h5GamePayCallback(errorMsg.getInteger("statusCode"), errorMsg.toJSONString(),
                                        GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
                                reportAsyncAPICallBack("HwFastappObject.startIapActivity", errorMsg.getInteger("statusCode"));
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode) {
                        h5GamePayCallback(1002,
                                "startIapActivity authorize configAuth fail!",
                                GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
                        reportAsyncAPICallBack("HwFastappObject.startIapActivity", 1002);
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "startIapActivity: Exception.");
                h5GamePayCallback(200, "startIapActivity: Exception.!",
                        GAMESTARTIAPACTIVITY_CALLBACK_JS_FORMAT);
            }
        }
    }

    /**
     * Pages through purchase records with a PayClient; params are flat and use appId rather than
     * applicationID, and no IAPAgent.auth step is involved.
     */
    @Override
    public void getPurchaseInfo(String params) {
        FastLogUtils.i(TAG, "game getPurchaseInfo start ");
        if (TextUtils.isEmpty(params) || mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game getPurchaseInfo fail PARAMETER ERROR",
                    GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT);
            return;
        }

        FastLogUtils.i(TAG, "game getPurchaseInfo start " + params);
        Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                if (jsonObject == null) {
                    payCallback(202, "game getPurchaseInfo fail PARAMETER ERROR");
                    return;
                }

                String appId = jsonObject.getString("appId");
                final Activity context1 = (Activity)context;
                if (TextUtils.isEmpty(appId)) {
                    h5GamePayCallback(202, "game getPurchaseInfo fail appId isEmpty",
                        GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT);
                    return;
                }

                FastLogUtils.i(TAG, "getPurchaseInfo init start");
                // A local PayClient that shadows the mPayClient field; the field returned by
                // getPayClient is not changed.
                PayClient mPayClient = Pay.getPayClient(context1);
                mPayClient.setSubAppId(appId);
                FastLogUtils.i(TAG, "getPurchaseInfo init end");

                // pageNo starts at the value given in params, or at 1 when the key is absent;
                // fastjson returns it as an Integer, which is widened to long.
                long pageNo = jsonObject.containsKey("pageNo") ? jsonObject.getInteger("pageNo") : 1L;
                // resInfo and purchaseInfoArray are shared by every page request made from this
                // call, so they accumulate results across the recursion.
                JSONObject resInfo = new JSONObject();
                JSONArray purchaseInfoArray = new JSONArray();
                requestPurchaseInfo(jsonObject, mPayClient, pageNo, resInfo, purchaseInfoArray);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "getPurchaseInfo: Exception.");
                h5GamePayCallback(200, "getPurchaseInfo Exception!",
                        GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT);
            }
        }
    }

    /**
     * Requests one page of purchase info and keeps requesting while more pages remain.
     */
    private void requestPurchaseInfo(JSONObject reqJson, PayClient client, long pageNo, JSONObject resInfo,
            JSONArray purchaseInfoArray) {
        // Each page request sends its own start record, and each page's listener sends its own end
        // record.
        reportAsyncAPICall("HwFastappObject.getPurchaseInfo");
        // The request is built by HwPayUtils.createPurchaseInfo from reqJson; pageNo is used below
        // for logging and for the comparison with getPageCount.
        client.getPurchaseInfo(HwPayUtils.createPurchaseInfo(reqJson))
                .addOnSuccessListener(new OnSuccessListener<PurchaseInfoResult>() {
                    @Override
                    public void onSuccess(PurchaseInfoResult purchaseInfoResult) {
                        try {
                            if (purchaseInfoResult != null) {
                                Status status = purchaseInfoResult.getStatus();
                                // Status code 0 appends this page's entries, converted by
                                // HwPayUtils.createPurchaseInfo, to the shared array.
                                if (status.getStatusCode() == 0) {
                                    FastLogUtils.d(TAG, "getPurchaseInfo: pageNo=" + pageNo);
                                    List<PurchaseInfo> list = purchaseInfoResult.getPurchaseInfoList();
                                    if (list != null) {
                                        for (PurchaseInfo info : list) {
                                            purchaseInfoArray.add(HwPayUtils.createPurchaseInfo(info));
                                        }
                                    }
                                    // While pageNo is below the page count, the next request
                                    // starts before this page's result is posted. For pageNo 1 and
                                    // a page count of 3, the page receives three
                                    // onGetPurchaseInfoResult calls, each with the entries
                                    // gathered so far, and the last one holds the entries of all
                                    // three pages.
                                    if (pageNo < purchaseInfoResult.getPageCount()) {
                                        requestPurchaseInfo(reqJson, client, pageNo + 1L, resInfo, purchaseInfoArray);
                                    }
                                    // resInfo is overwritten with the latest page's rtnCode,
                                    // pageCount and sign, and purchaseInfoList refers to the
                                    // shared array.
                                    resInfo.put("rtnCode", purchaseInfoResult.getRtnCode());
                                    resInfo.put("pageCount", purchaseInfoResult.getPageCount());
                                    resInfo.put("sign", purchaseInfoResult.getSign());
                                    resInfo.put("purchaseInfoList", purchaseInfoArray);
                                    h5GamePayCallback(status.getStatusCode(), resInfo.toString(),
                                            GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT);
                                } else {
                                    // A nonzero status stops paging and sends only the code with
                                    // fixed text.
                                    h5GamePayCallback(status.getStatusCode(), "getPurchaseInfo fail",
                                            GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT);
                                }
                                reportAsyncAPICallBack("HwFastappObject.getPurchaseInfo", status.getStatusCode());
                            } else {
                                h5GamePayCallback(200, "getPurchaseInfo purchaseInfoResult is null",
                                        GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT);
                                reportAsyncAPICallBack("HwFastappObject.getPurchaseInfo", 200);
                            }
                        } catch (Exception e) {
                            // Exceptions from reading the result or converting entries end this
                            // page with 200.
                            FastLogUtils.e(TAG, "getPurchaseInfo: Exception.");
                            h5GamePayCallback(200, "getPurchaseInfo Exception!",
                                    GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // An ApiException supplies the code for both the page and the end report;
                        // any other exception maps to 200.
                        int code;
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            code = apiException.getStatusCode();
                            FastLogUtils.e(TAG, "getPurchaseInfo: onResult: getPurchaseInfo fail=" + code);
                            h5GamePayCallback(code, "getPurchaseInfo fail!",
                                    GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT);
                            FastLogUtils.e(TAG, "getPurchaseInfo: pageNo=" + pageNo + "code=" + code + " errMsg="
                                    + apiException.getMessage());
                        } else {
                            code = 200;
                            h5GamePayCallback(200, "onFailure getPurchaseInfo fail!",
                                    GAMEGETPURCHASEINFO_CALLBACK_JS_FORMAT);
                        }
                        reportAsyncAPICallBack("HwFastappObject.getPurchaseInfo", code);
                    }
                });
    }

    /**
     * Checks through IAP whether the payment environment is ready for the applicationID under
     * isEnvReadyReq.
     */
    @Override
    public void isEnvReady(String params) {
        FastLogUtils.i(TAG, "game isEnvReady start ");
        if (TextUtils.isEmpty(params) || mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game isEnvReady fail PARAMETER ERROR",
                    GAMEISENVREADY_CALLBACK_JS_FORMAT);
            return;
        }

        FastLogUtils.i(TAG, "game isEnvReady start " + params);
        Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject paramsJson = JSON.parseObject(params);
                // Only applicationID is read from isEnvReadyReq; isEnvReady() itself takes no
                // request object.
                JSONObject jsonObject = paramsJson.getJSONObject("isEnvReadyReq");
                if (jsonObject == null) {
                    h5GamePayCallback(202,
                            "game productPay fail isEnvReadyReq isEmpty",
                            GAMEISENVREADY_CALLBACK_JS_FORMAT);
                    return;
                }

                String applicationID = jsonObject.getString("applicationID");
                if (TextUtils.isEmpty(applicationID)) {
                    h5GamePayCallback(202, "game productPay fail applicationID isEmpty",
                        GAMEISENVREADY_CALLBACK_JS_FORMAT);
                    return;
                }

                FastLogUtils.i(TAG, "applicationID:" + applicationID);

                final Activity activity = (Activity)context;
                final String locale = mQASDKInstance instanceof FastSDKInstance
                        ? ((FastSDKInstance) mQASDKInstance).getPackageInfo().getPackageName() : "";
                reportAsyncAPICall("HwFastappObject.isEnvReady");
                IAPAgent.auth(context, applicationID, locale, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        Iap.getIapClient(activity, applicationID)
                                .isEnvReady()
                                .addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
                                    @Override
                                    public void onSuccess(IsEnvReadyResult result) {
                                        if (result != null) {
                                            FastLogUtils.d(TAG, "isEnvReady, success");
                                            // The page gets the return code with the fixed text
                                            // "game isEnvReady success", even when that code is
                                            // nonzero.
                                            h5GamePayCallback(result.getReturnCode(),
                                                    "game isEnvReady success",
                                                    GAMEISENVREADY_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.isEnvReady", result.getReturnCode());
                                        } else {
                                            h5GamePayCallback(200, "isEnvReady: result is null.!",
                                                    GAMEISENVREADY_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.isEnvReady", 200);
                                        }
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                FastLogUtils.e(TAG, "isEnvReady, fail");
                                JSONObject errorMsg = HwPayUtils.h5GameFailCallback(e);
                                h5GamePayCallback(errorMsg.getInteger("statusCode"),
                                    errorMsg.toJSONString(),
                                    GAMEISENVREADY_CALLBACK_JS_FORMAT);
                                reportAsyncAPICallBack("HwFastappObject.isEnvReady", errorMsg.getInteger("statusCode"));
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode) {
                        h5GamePayCallback(1002,
                                "isEnvReady authorize configAuth fail!",
                                GAMEISENVREADY_CALLBACK_JS_FORMAT);
                        reportAsyncAPICallBack("HwFastappObject.isEnvReady", 1002);
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "isEnvReady: Exception.");
                h5GamePayCallback(200, "isEnvReady: Exception.!",
                        GAMEISENVREADY_CALLBACK_JS_FORMAT);
            }
        }
    }

    /**
     * Asks IAP whether the sandbox is activated for the applicationID under isSandboxActivatedReq.
     */
    @Override
    public void isSandboxActivated(String params) {
        FastLogUtils.i(TAG, "game isSandboxActivated start ");
        if (TextUtils.isEmpty(params) || mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game isSandboxActivated fail PARAMETER ERROR",
                GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT);
            return;
        }

        FastLogUtils.i(TAG, "game isSandboxActivated start " + params);
        Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject paramsJson = JSON.parseObject(params);
                JSONObject jsonObject = paramsJson.getJSONObject("isSandboxActivatedReq");
                if (jsonObject == null) {
                    h5GamePayCallback(202,
                        "game productPay fail isSandboxActivatedReq isEmpty",
                        GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT);
                    return;
                }

                String applicationID = jsonObject.getString("applicationID");
                if (TextUtils.isEmpty(applicationID)) {
                    h5GamePayCallback(202, "game isSandboxActivated fail applicationID isEmpty",
                        GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT);
                    return;
                }

                FastLogUtils.i(TAG, "applicationID:" + applicationID);

                final Activity activity = (Activity)context;
                final String locale = mQASDKInstance instanceof FastSDKInstance
                        ? ((FastSDKInstance) mQASDKInstance).getPackageInfo().getPackageName() : "";
                reportAsyncAPICall("HwFastappObject.isSandboxActivated");
                IAPAgent.auth(context, applicationID, locale, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        // The call always uses an empty IsSandboxActivatedReq; the params only
                        // affect it through the applicationID used for authorization and client
                        // creation.
                        Iap.getIapClient(activity, applicationID)
                                .isSandboxActivated(new IsSandboxActivatedReq())
                                .addOnSuccessListener(new OnSuccessListener<IsSandboxActivatedResult>() {
                                    @Override
                                    public void onSuccess(IsSandboxActivatedResult result) {
                                        if (result != null) {
                                            FastLogUtils.d(TAG, "isSandboxActivated, success");
                                            // HwPayUtils.getIsSandboxActivated turns the result
                                            // into JSON, sent as data text with the return code as
                                            // the code.
                                            JSON isSandboxActivated = HwPayUtils.getIsSandboxActivated(result);
                                            h5GamePayCallback(result.getReturnCode(),
                                                    isSandboxActivated.toJSONString(),
                                                    GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.isSandboxActivated", result.getReturnCode());
                                        } else {
                                            h5GamePayCallback(200, "isSandboxActivated: result is null.!",
                                                    GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.isSandboxActivated", 200);
                                        }
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                FastLogUtils.e(TAG, "isSandboxActivated, fail");
                                JSONObject errorMsg = HwPayUtils.h5GameFailCallback(e);
                                h5GamePayCallback(errorMsg.getInteger("statusCode"),
                                    errorMsg.toJSONString(),
                                    GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT);
                                reportAsyncAPICallBack("HwFastappObject.isSandboxActivated", errorMsg.getInteger("statusCode"));
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode) {
                        h5GamePayCallback(1002,
                                "isSandboxActivated authorize configAuth fail!",
                                GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT);
                        reportAsyncAPICallBack("HwFastappObject.isSandboxActivated", 1002);
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "isSandboxActivated: Exception.");
                h5GamePayCallback(200, "isSandboxActivated: Exception.!",
                    GAMEISSANDBOXACTIVATED_CALLBACK_JS_FORMAT);
            }
        }
    }

    /**
     * Fetches product details with a PayClient from flat params.
     */
    @Override
    public void getProductDetails(String params) {
        FastLogUtils.i(TAG, "game getProductDetails start");
        if (TextUtils.isEmpty(params) || mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game getProductDetails fail PARAMETER ERROR",
                    GAMEGETPRODUCTDETAILS_CALLBACK_JS_FORMAT);
            return;
        }

        FastLogUtils.i(TAG, "game getProductDetails start " + params);
        Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject paramsJson = JSON.parseObject(params);
                if (paramsJson == null) {
                    payCallback(202, "game getProductDetails fail PARAMETER ERROR");
                    return;
                }

                final Activity context1 = (Activity)context;
                // HwPayUtils.getProductDetail extracts a string map from the params; applicationID
                // is read from that map, and the same map builds the request through
                // createProductRequest.
                HashMap<String, String> productDetailParam = HwPayUtils.getProductDetail(paramsJson);

                String applicationId = productDetailParam.get("applicationID");

                if (TextUtils.isEmpty(applicationId)) {
                    h5GamePayCallback(202, "game getProductDetails fail PARAMETER ERROR",
                        GAMEGETPRODUCTDETAILS_CALLBACK_JS_FORMAT);
                    return;
                }

                FastLogUtils.i(TAG, "game getProductDetailsinit start");
                // A local PayClient bound to the applicationID; it is not stored.
                PayClient payClient = Pay.getPayClient(context1);
                payClient.setSubAppId(applicationId);

                reportAsyncAPICall("HwFastappObject.getProductDetails");
                Task<ProductDetailResult> task =
                        payClient.getProductDetails(HwPayUtils.createProductRequest(productDetailParam));
                task.addOnSuccessListener(new OnSuccessListener<ProductDetailResult>() {
                    @Override
                    public void onSuccess(ProductDetailResult productDetailResult) {
                        if (productDetailResult != null) {
                            Status status = productDetailResult.getStatus();
                            // Status 0 always sends requestId, productList and failList, where
                            // either list may be an empty array; entries are converted by
                            // HwPayUtils.createProductList and createFailList.
                            if (status.getStatusCode() == 0) {
                                FastLogUtils.d(
                                        TAG, "getProductDetails: getRequestId=" + productDetailResult.getRequestId());

                                JSONObject jsonParams = new JSONObject();
                                List<ProductDetail> list = productDetailResult.getProductList();
                                jsonParams.put("requestId", productDetailResult.getRequestId());

                                JSONArray priceArray = new JSONArray();
                                JSONArray failArray = new JSONArray();

                                if (list != null) {
                                    for (int i = 0; i < list.size(); i++) {
                                        priceArray.add(HwPayUtils.createProductList(list.get(i)));
                                    }
                                }
                                jsonParams.put("productList", priceArray);

                                List<ProductFailObject> failList = productDetailResult.getFailList();
                                if (failList != null) {
                                    for (int i = 0; i < failList.size(); i++) {
                                        failArray.add(HwPayUtils.createFailList(failList.get(i)));
                                    }
                                }
                                jsonParams.put("failList", failArray);

                                h5GamePayCallback(status.getStatusCode(), jsonParams.toString(),
                                    GAMEGETPRODUCTDETAILS_CALLBACK_JS_FORMAT);
                            } else {
                                // A nonzero status sends only the code with fixed text.
                                h5GamePayCallback(status.getStatusCode(), "game getProductDetails: error",
                                    GAMEGETPRODUCTDETAILS_CALLBACK_JS_FORMAT);
                                FastLogUtils.d(
                                    TAG, "game getProductDetails: error=" + status.getStatusCode());
                            }
                            reportAsyncAPICallBack("HwFastappObject.getProductDetails", status.getStatusCode());
                        } else {
                            FastLogUtils.e(TAG, "game getProductDetails productDetailResult is null");
                            h5GamePayCallback(200,
                                    "game getProductDetails fail productDetailResult is null",
                                    GAMEGETPRODUCTDETAILS_CALLBACK_JS_FORMAT);
                            reportAsyncAPICallBack("HwFastappObject.getProductDetails", 200);
                        }
                    }
                });

                task.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Processing logic when API call fails.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException)e;
                            FastLogUtils.d(TAG, "getProductDetails: error=" + apiException.getMessage() + " code ="
                                    + apiException.getStatusCode());
                            h5GamePayCallback(apiException.getStatusCode(),
                                "getProductDetails: error", GAMEGETPRODUCTDETAILS_CALLBACK_JS_FORMAT);
                            reportAsyncAPICallBack("HwFastappObject.getProductDetails", apiException.getStatusCode());
                        } else {
                            h5GamePayCallback(200,
                                    "onFailure getProductDetails fail!",
                                    GAMEGETPRODUCTDETAILS_CALLBACK_JS_FORMAT);
                            reportAsyncAPICallBack("HwFastappObject.getProductDetails", 200);
                        }
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "game getProductDetails: Exception.");
                h5GamePayCallback(200, "game getProductDetails Exception!",
                        GAMEGETPRODUCTDETAILS_CALLBACK_JS_FORMAT);
            }
        }
    }

    /**
     * Fetches order details with a PayClient from flat params.
     */
    @Override
    public void getOrderDetail(String params) {
        FastLogUtils.i(TAG, "game getOrderDetail start ");
        if (TextUtils.isEmpty(params) || mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game getPurchaseInfo fail PARAMETER ERROR",
                    GAMEGETORDERDETAIL_CALLBACK_JS_FORMAT);
            return;
        }

        FastLogUtils.i(TAG, "game getOrderDetail start " + params);
        Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                if (jsonObject == null) {
                    payCallback(202, "game getOrderDetail fail PARAMETER ERROR");
                    return;
                }

                // Unlike the other PayClient queries, no application id is read or checked and
                // setSubAppId is not called; the whole params object goes to
                // HwPayUtils.createOrderRequest.
                Activity context1 = (Activity)context;

                FastLogUtils.i("game getOrderDetail", "init start");
                PayClient payClient = Pay.getPayClient(context1);

                reportAsyncAPICall("HwFastappObject.getOrderDetail");
                Task<OrderResult> task = payClient.getOrderDetail(HwPayUtils.createOrderRequest(jsonObject));
                task.addOnSuccessListener(new OnSuccessListener<OrderResult>() {
                    @Override
                    public void onSuccess(OrderResult orderResult) {
                        if (orderResult != null) {
                            Status status = orderResult.getStatus();
                            // Status 0 sends the order, converted by HwPayUtils.createOrderResult,
                            // as JSON text.
                            if (status.getStatusCode() == 0) {
                                JSON resInfo = HwPayUtils.createOrderResult(orderResult);

                                FastLogUtils.d(TAG, "getOrderDetail:  successfully, distribution of goods+" + resInfo);
                                h5GamePayCallback(status.getStatusCode(), resInfo.toString(),
                                    GAMEGETORDERDETAIL_CALLBACK_JS_FORMAT);
                            } else {
                                h5GamePayCallback(status.getStatusCode(), "getOrderDetail fail",
                                    GAMEGETORDERDETAIL_CALLBACK_JS_FORMAT);
                            }
                            reportAsyncAPICallBack("HwFastappObject.getOrderDetail", status.getStatusCode());
                        } else {
                            h5GamePayCallback(200, "getOrderDetail orderResult is null",
                                    GAMEGETORDERDETAIL_CALLBACK_JS_FORMAT);
                            reportAsyncAPICallBack("HwFastappObject.getOrderDetail", 200);
                        }
                    }
                });

                task.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException)e;
                            int code = apiException.getStatusCode();
                            FastLogUtils.e(TAG, "getOrderDetail fail =" + code);
                            h5GamePayCallback(code, "getOrderDetail fail!",
                                GAMEGETORDERDETAIL_CALLBACK_JS_FORMAT);
                            reportAsyncAPICallBack("HwFastappObject.getOrderDetail", code);
                        } else {
                            h5GamePayCallback(200, "onFailure getOrderDetail fail!",
                                GAMEGETORDERDETAIL_CALLBACK_JS_FORMAT);
                            reportAsyncAPICallBack("HwFastappObject.getOrderDetail", 200);
                        }
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "game getOrderDetail: Exception.");
                h5GamePayCallback(200, "game getOrderDetail Exception!",
                        GAMEGETORDERDETAIL_CALLBACK_JS_FORMAT);
            }
        }
    }

    /**
     * Fetches the purchase history through IAP for the request under ownedPurchasesRecordReq.
     */
    @Override
    public void obtainOwnedPurchaseRecord(String params) {
        FastLogUtils.i(TAG, "game obtainOwnedPurchaseRecord start ");
        if (TextUtils.isEmpty(params) || mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            h5GamePayCallback(202, "game obtainOwnedPurchaseRecord fail PARAMETER ERROR",
                    GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
            return;
        }

        FastLogUtils.i(TAG, "game obtainOwnedPurchaseRecord start " + params);
        final Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            try {
                // The parse result is dereferenced at once, so params that parse to null fall into
                // the catch with 200 rather than getting a 202.
                JSONObject jsonParam = JSON.parseObject(params).getJSONObject("ownedPurchasesRecordReq");
                if (jsonParam == null) {
                    h5GamePayCallback(202,
                            "game obtainOwnedPurchaseRecord fail ownedPurchasesRecordReq isEmpty",
                            GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                    return;
                }

                // Checks run in the order applicationID, priceType, publicKey.
                String applicationID = jsonParam.getString("applicationID");
                String publicKey = jsonParam.getString("publicKey");
                FastLogUtils.e(TAG, "applicationID:" + applicationID);
                if (TextUtils.isEmpty(applicationID)) {
                    h5GamePayCallback(202, "game obtainOwnedPurchaseRecord fail applicationID isEmpty",
                            GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                    return;
                }

                if (jsonParam.get("priceType") == null) {
                    h5GamePayCallback(202, "game obtainOwnedPurchaseRecord fail priceType isEmpty",
                            GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                    return;
                }

                if (TextUtils.isEmpty(publicKey)) {
                    h5GamePayCallback(202, "game obtainOwnedPurchaseRecord fail publicKey isEmpty",
                            GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                    return;
                }

                FastLogUtils.i(TAG, "appId:" + applicationID);
                final Activity activity = (Activity)context;
                // Uses the same OwnedPurchasesReq type as obtainOwnedPurchases, deserialized from
                // ownedPurchasesRecordReq.
                final OwnedPurchasesReq req = JSON.parseObject(jsonParam.toString(), OwnedPurchasesReq.class);
                final String locale = mQASDKInstance instanceof FastSDKInstance
                        ? ((FastSDKInstance) mQASDKInstance).getPackageInfo().getPackageName() : "";
                reportAsyncAPICall("HwFastappObject.obtainOwnedPurchaseRecord");
                IAPAgent.auth(context, applicationID, locale, new AuthHandler() {
                    @Override
                    public void onAuth() {
                        Iap.getIapClient(activity, applicationID).obtainOwnedPurchaseRecord(req)
                                .addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                                    @Override
                                    public void onSuccess(OwnedPurchasesResult result) {
                                        FastLogUtils.i(TAG, "obtainOwnedPurchaseRecord success");
                                        if (result != null) {
                                            // Builds the same response shape as
                                            // obtainOwnedPurchases: returnCode, errMsg, optional
                                            // continuationToken and itemList, and paired data and
                                            // signature arrays for current and placed purchases.
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("returnCode", result.getReturnCode());
                                            if (!TextUtils.isEmpty(result.getContinuationToken())) {
                                                jsonObject.put("continuationToken", result.getContinuationToken());
                                            }
                                            jsonObject.put("errMsg", result.getErrMsg());
                                            List<String> itemList = result.getItemList();
                                            if (null != itemList && itemList.size() > 0) {
                                                jsonObject.put("itemList", itemList);
                                            }
                                            List<String> purchaseDataList = result.getInAppPurchaseDataList();
                                            if (null != purchaseDataList && purchaseDataList.size() > 0) {
                                                JSONArray invApData = new JSONArray();
                                                JSONArray invApSig = new JSONArray();
                                                for (int i = 0; i < purchaseDataList.size(); i++) {
                                                    String data = purchaseDataList.get(i);
                                                    String sig = result.getInAppSignature().get(i);
                                                    try {
                                                        if (HwPayUtils.minPlatformIs1078()) {
                                                            invApData.add(data);
                                                        } else {
                                                            JSONObject single = JSON.parseObject(data);
                                                            if (null != single) {
                                                                invApData.add(single);
                                                            }
                                                        }
                                                        invApSig.add(sig);
                                                    } catch (JSONException e) {
                                                        // A malformed entry abandons the response with 200,
                                                        // and this flow also sends the end report with 200.
                                                        FastLogUtils.e(TAG, "obtainOwnedPurchases json exception");
                                                        h5GamePayCallback(200,
                                                                "obtainOwnedPurchases json exception",
                                                                GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                                                        reportAsyncAPICallBack("HwFastappObject.obtainOwnedPurchaseRecord", 200);
                                                        return;
                                                    }
                                                }
                                                jsonObject.put("inAppPurchaseDataList", invApData);
                                                jsonObject.put("inAppSignature", invApSig);
                                            }

                                            List<String> placedPurchaseDataList = result.getPlacedInappPurchaseDataList();
                                            if (null != placedPurchaseDataList && placedPurchaseDataList.size() > 0) {
                                                JSONArray placedInvApData = new JSONArray();
                                                JSONArray placedInvApSig = new JSONArray();
                                                for (int i = 0; i < placedPurchaseDataList.size(); i++) {
                                                    String data = placedPurchaseDataList.get(i);
                                                    String sig = result.getPlacedInappSignatureList().get(i);
                                                    try {
                                                        if (HwPayUtils.minPlatformIs1078()) {
                                                            placedInvApData.add(data);
                                                        } else {
                                                            JSONObject single = JSON.parseObject(data);
                                                            if (null != single) {
                                                                placedInvApData.add(single);
                                                            }
                                                        }
                                                        placedInvApSig.add(sig);
                                                    } catch (JSONException e) {
                                                        FastLogUtils.e(TAG, "obtainOwnedPurchases json exception");
                                                        h5GamePayCallback(200,
                                                                "obtainOwnedPurchases json exception",
                                                                GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                                                        reportAsyncAPICallBack("HwFastappObject.obtainOwnedPurchaseRecord", 200);
                                                        return;
                                                    }
                                                }
                                                jsonObject.put("placedInappPurchaseDataList", placedInvApData);
                                                jsonObject.put("placedInappSignatureList", placedInvApSig);
                                            }
                                            h5GamePayCallback(result.getReturnCode(), jsonObject.toJSONString(),
                                                    GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.obtainOwnedPurchaseRecord", result.getReturnCode());
                                        } else {
                                            h5GamePayCallback(200,
                                                    "obtainOwnedPurchases result is null",
                                                    GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                                            reportAsyncAPICallBack("HwFastappObject.obtainOwnedPurchaseRecord", 200);
                                        }
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        FastLogUtils.e(TAG, "obtainOwnedPurchaseRecord, fail");
                                        JSONObject errorMsg = HwPayUtils.h5GameFailCallback(e);
                                        h5GamePayCallback(errorMsg.getInteger("statusCode"),
                                            errorMsg.toJSONString(),
                                            GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                                        reportAsyncAPICallBack(
                                            "HwFastappObject.obtainOwnedPurchaseRecord", errorMsg.getInteger("statusCode"));
                                    }
                                });
                    }

                    @Override
                    public void onFail(int errorCode) {
                        h5GamePayCallback(1002,
                                "obtainOwnedPurchaseRecord authorize configAuth fail!",
                                GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
                        reportAsyncAPICallBack("HwFastappObject.obtainOwnedPurchaseRecord", 1002);
                    }
                });
            } catch (Exception e) {
                FastLogUtils.e(TAG, "obtainOwnedPurchaseRecord: Exception.");
                h5GamePayCallback(200, "obtainOwnedPurchaseRecord: Exception.!",
                        GAMEOBTAINOWNEDPURCHASERECORD_CALLBACK_JS_FORMAT);
            }
        }
    }

    /**
     * Shows the float window through the inherited method; the call is reported as sync, and the
     * callback only logs, so the page gets no result.
     */
    @Override
    public void showFloatWindow(String params) {
        reportSyncAPICall("HwFastappObject.showFloatWindow");
        super.showFloatWindow(params, new AccountCallBack.FloatWindowCallBack() {
            @Override
            public void onResult(int retCode, String data) {
                FastLogUtils.d(TAG, "showFloatWindow do nothing");
            }
        });
    }

    /**
     * Hides the float window through the inherited method; reported as sync, with a callback that
     * only logs.
     */
    @Override
    public void hideFloatWindow(String params) {
        reportSyncAPICall("HwFastappObject.hideFloatWindow");
        super.hideFloatWindow(params, new AccountCallBack.FloatWindowCallBack() {
            @Override
            public void onResult(int retCode, String data) {
                FastLogUtils.d(TAG, "showFloatWindow do nothing");
            }
        });
    }

    /**
     * Both showing and hiding are reported under the hideGameFloatWindow name; params and isShow
     * go to the inherited showOrHideFloatGame, whose callback only logs.
     */
    public void showOrHideFloatGame(String params, boolean isShow) {
        reportSyncAPICall("HwFastappObject.hideGameFloatWindow");
        super.showOrHideFloatGame(params, isShow, new AccountCallBack.FloatWindowCallBack() {
            @Override
            public void onResult(int retCode, String data) {
                FastLogUtils.d(TAG, "showFloatWindow do nothing");
            }
        });
    }

    /**
     * Client from the last authorized createPurchaseIntent, or null.
     */
    public IapClient getIntentPayIapClient() {
        return mIntentPayIapClient;
    }

    /**
     * Client from the last authorized createPurchaseIntentWithPrice, or null.
     */
    public IapClient getIntentPayWhitPriceIapClient() {
        return mIntentPayWhitPriceIapClient;
    }

    /**
     * Public key from the last createPurchaseIntent request that got as far as reading it.
     */
    public String getPublicKeyPay() {
        return publicKeyPay;
    }

    /**
     * Static nested class, so a queued runnable holds only the view and the script, not the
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
            // Loading a javascript: URL runs the script in the page currently shown, which is how
            // each result reaches its HwFastappObject handler.
            webView.loadUrl(execJs);
        }
    }

    /**
     * Last client created by pay, or null.
     */
    public PayClient getPayClient() {
        return mPayClient;
    }

    /**
     * Last client created by productPay, or null.
     */
    public PayClient getProductPayClient() {
        return mProductPayClient;
    }

}

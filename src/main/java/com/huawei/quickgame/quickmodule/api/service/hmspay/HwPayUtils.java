/*
 * Static helpers that convert between the JSON objects a quick app passes to its payment API and
 * the HMS pay and IAP request and result entities. Inbound, JSON parameters become OrderRequest,
 * ProductPayRequest or PurchaseInfoRequest directly. ProductDetailRequest goes through a String
 * map built by getProductDetail, and PayReq goes through the Object map built by getPayInfo.
 * Outbound, each HMS result is copied into a JSONObject with fixed keys for the JS side. Failure
 * conversion, BI reporting, paid-event notification and a platform-version check round it out. The
 * class has only constants; the shared state it reads and writes lives in
 * ActivityTracker.INSTANCE.
 */
package com.huawei.quickgame.quickmodule.api.service.hmspay;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.commons.bi.BiInstanceInfo;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.InnerMessage;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.entity.pay.PurchaseInfo;
import com.huawei.hms.support.api.entity.pay.PurchaseInfoRequest;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.util.HashMap;

/**
 * Pay Utility Class
 */
public class HwPayUtils {
    private static final String TAG = "HwPayUtils";
    /**
     * Threshold for minPlatformIs1078; apps declaring this minimum platform version or higher get
     * inAppPurchaseData back as a raw string instead of parsed JSON.
     */
    private static final int FASTAPP_PLATFORM_CODE_1078 = 1078;
    /**
     * Message id that notifyPaidEvent sends to the current package, always with a null payload.
     */
    private static final String PUSH_MODULE_PAID_EVENT_ID = "push_module_paid_event_id";

    /**
     * Convert parameters to OrderRequest
     *
     * @param param PurchaseIntentRequest Parameters
     * @return createOrderRequest
     */
    public static OrderRequest createOrderRequest(JSONObject param) {
        // Each field is copied verbatim with getString, which in fastjson yields null for an
        // absent key, so a missing field leaves that request field null rather than failing here.
        OrderRequest mOrderRequest = new OrderRequest();
        mOrderRequest.requestId = param.getString("requestId");
        mOrderRequest.merchantId = param.getString("merchantId");
        mOrderRequest.keyType = param.getString("keyType");
        mOrderRequest.time = param.getString("time");
        mOrderRequest.sign = param.getString("sign");
        return mOrderRequest;
    }

    /**
     * Convert parameter to ProductPayRequest
     *
     * @param param purchaseRequest Parameters
     * @return createProductPayRequest
     */
    public static ProductPayRequest createProductPayRequest(JSONObject param) {
        ProductPayRequest productPayRequest = new ProductPayRequest();
        productPayRequest.merchantId = param.getString("merchantId");
        productPayRequest.applicationID = param.getString("applicationID");
        productPayRequest.productNo = param.getString("productNo");
        productPayRequest.requestId = param.getString("requestId");
        // getInteger returns a boxed Integer and gives null when sdkChannel is absent.
        productPayRequest.sdkChannel = param.getInteger("sdkChannel");
        // The JSON key is lowercase "urlver" while the field is urlVer; the containsKey checks on
        // urlver, url and extReserved leave those fields at their initial values when the key is
        // not sent.
        if (param.containsKey("urlver")) {
            productPayRequest.urlVer = param.getString("urlver");
        }
        if (param.containsKey("url")) {
            productPayRequest.url = param.getString("url");
        }
        productPayRequest.merchantName = param.getString("merchantName");
        productPayRequest.serviceCatalog = param.getString("serviceCatalog");
        if (param.containsKey("extReserved")) {
            productPayRequest.extReserved = param.getString("extReserved");
        }
        productPayRequest.sign = param.getString("sign");
        return productPayRequest;
    }

    /**
     * Convert parameters to PurchaseInfoRequest
     *
     * @param param PurchaseInfoRequest JSON Parameters
     * @return createPurchaseInfo PurchaseInfoRequest
     */
    public static PurchaseInfoRequest createPurchaseInfo(JSONObject param) {
        PurchaseInfoRequest purchaseInfoRequest = new PurchaseInfoRequest();
        purchaseInfoRequest.merchantId = param.getString("merchantId");
        purchaseInfoRequest.appId = param.getString("appId");
        purchaseInfoRequest.priceType = param.getString("priceType");
        // productId and pageNo are optional and keep their initial values when absent, while ts is
        // always read with getLong.
        if (param.containsKey("productId")) {
            purchaseInfoRequest.productId = param.getString("productId");
        }
        purchaseInfoRequest.ts = param.getLong("ts");
        if (param.containsKey("pageNo")) {
            purchaseInfoRequest.pageNo = param.getLong("pageNo");
        }
        purchaseInfoRequest.sign = param.getString("sign");
        return purchaseInfoRequest;
    }

    /**
     * Convert to JSON parameters
     *
     * @return jsonResult
     */
    public static JSONObject createOrderResult(OrderResult orderResult) {
        // Copies the eight result fields one to one, except that getOrderStatus is exposed under
        // the key "status".
        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put("returnCode", orderResult.getReturnCode());
            jsonResult.put("returnDesc", orderResult.getReturnDesc());
            jsonResult.put("requestId", orderResult.getRequestId());
            jsonResult.put("orderID", orderResult.getOrderID());
            jsonResult.put("orderTime", orderResult.getOrderTime());
            jsonResult.put("tradeTime", orderResult.getTradeTime());
            jsonResult.put("status", orderResult.getOrderStatus());
            jsonResult.put("sign", orderResult.getSign());
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "createOrderResult: JSONException.");
        }
        return jsonResult;
    }

    /**
     * Convert to JSON parameters
     *
     * @return jsonResult
     */
    public static JSONObject createProductInfo(ProductPayResultInfo productPayResultInfo) {
        JSONObject jsonResult = new JSONObject();
        try {
            // Eleven fields are copied under the same names as their getters, so the JS side sees
            // the pay result flat, not nested.
            jsonResult.put("returnCode", productPayResultInfo.getReturnCode());
            jsonResult.put("errMsg", productPayResultInfo.getErrMsg());
            jsonResult.put("merchantId", productPayResultInfo.getMerchantId());
            jsonResult.put("orderID", productPayResultInfo.getOrderID());
            jsonResult.put("microsAmount", productPayResultInfo.getMicrosAmount());
            jsonResult.put("currency", productPayResultInfo.getCurrency());
            jsonResult.put("country", productPayResultInfo.getCountry());
            jsonResult.put("time", productPayResultInfo.getTime());
            jsonResult.put("requestId", productPayResultInfo.getRequestId());
            jsonResult.put("productNo", productPayResultInfo.getProductNo());
            jsonResult.put("sign", productPayResultInfo.getSign());
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "createProductInfo: JSONException.");
        }
        return jsonResult;
    }

    /**
     * Convert to JSON parameters
     *
     * @return jsonResult
     */
    public static JSONObject createPurchaseInfo(PurchaseInfo purchaseInfo) {
        JSONObject jsonResult = new JSONObject();
        try {
            // Only five identifying fields of the purchase are exported; requestId and tradeTime
            // pass through the locals dealId and dealTime under their original key names.
            String dealId = purchaseInfo.getRequestId();
            String appId = purchaseInfo.getAppId();
            String merchantId = purchaseInfo.getMerchantId();
            String productId = purchaseInfo.getProductId();
            String dealTime = purchaseInfo.getTradeTime();
            jsonResult.put("requestId", dealId);
            jsonResult.put("merchantId", merchantId);
            jsonResult.put("appId", appId);
            jsonResult.put("productId", productId);
            jsonResult.put("tradeTime", dealTime);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "createPurchaseInfo: JSONException.");
        }
        return jsonResult;
    }

    /**
     * Convert to JSON parameters
     *
     * @return jsonResult
     */
    public static JSONObject createPurchaseResultInfo(PurchaseResultInfo purchaseInfo) {
        JSONObject jsonResult = new JSONObject();
        try {
            String errmsg = purchaseInfo.getErrMsg();
            String inAppDataSignature = purchaseInfo.getInAppDataSignature();
            String datatest = purchaseInfo.getInAppPurchaseData();
            int errcode = purchaseInfo.getReturnCode();
            jsonResult.put("errMsg", errmsg);
            jsonResult.put("inAppDataSignature", inAppDataSignature);
            // Chooses the inAppPurchaseData form by platform: an app with minPlatformVersion 1078
            // or higher receives the string as sent, older apps receive it parsed by JSON.parse
            // into a JSON value. If parsing fails, JSON.parse throws JSONException before the put,
            // so the catch returns an object holding only errMsg and inAppDataSignature, with no
            // returnCode.
            if (minPlatformIs1078()) {
                jsonResult.put("inAppPurchaseData", datatest);
            } else {
                jsonResult.put("inAppPurchaseData", JSON.parse(datatest));
            }
            jsonResult.put("returnCode", errcode);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "createPurchaseInfo: JSONException.");
        }
        return jsonResult;
    }

    /**
     * Convert parameters to PayReq
     *
     * @return PayReq
     */
    public static PayReq createPayReq(HashMap<String, Object> parameterMap) {
        // Reads the map built by getPayInfo. String fields pass through SystemUtils.cast, while
        // sdkChannel and validTime are plain Integer casts. Those casts hold because getPayInfo
        // stores both as boxed ints; a value of any other type would throw ClassCastException.
        PayReq mPayReq = new PayReq();
        mPayReq.productName = SystemUtils.cast(parameterMap.get("productName"), String.class, true);
        mPayReq.productDesc = SystemUtils.cast(parameterMap.get("productDesc"), String.class, true);
        mPayReq.merchantId = SystemUtils.cast(parameterMap.get("merchantId"), String.class, true);
        mPayReq.applicationID = SystemUtils.cast(parameterMap.get("applicationID"), String.class, true);
        mPayReq.amount = SystemUtils.cast(parameterMap.get("amount"), String.class, true);
        mPayReq.requestId = SystemUtils.cast(parameterMap.get("requestId"), String.class, true);
        mPayReq.sdkChannel = (Integer) parameterMap.get("sdkChannel");
        mPayReq.urlVer = SystemUtils.cast(parameterMap.get("urlver"), String.class, true);
        mPayReq.sign = SystemUtils.cast(parameterMap.get("sign"), String.class, true);
        mPayReq.merchantName = SystemUtils.cast(parameterMap.get("merchantName"), String.class, true);
        mPayReq.serviceCatalog = SystemUtils.cast(parameterMap.get("serviceCatalog"), String.class, true);
        mPayReq.extReserved = SystemUtils.cast(parameterMap.get("extReserved"), String.class, true);
        mPayReq.country = SystemUtils.cast(parameterMap.get("country"), String.class, true);
        mPayReq.currency = SystemUtils.cast(parameterMap.get("currency"), String.class, true);
        mPayReq.expireTime = SystemUtils.cast(parameterMap.get("expireTime"), String.class, true);
        mPayReq.validTime = (Integer) parameterMap.get("validTime");
        mPayReq.url = SystemUtils.cast(parameterMap.get("url"), String.class, true);
        mPayReq.partnerIDs = SystemUtils.cast(parameterMap.get("partnerIDs"), String.class, true);
        return mPayReq;
    }

    /**
     * Convert to JSON parameters
     *
     * @return productFailList
     */
    public static JSONObject createFailList(ProductFailObject productFailObject) {
        JSONObject productFailList = new JSONObject();
        try {
            // Builds one entry per failed product, keeping its productNo with the failure code and
            // message.
            productFailList.put("productNo", productFailObject.getProductNo());
            productFailList.put("code", productFailObject.getCode());
            productFailList.put("msg", productFailObject.getMsg());
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "createFailList: JSONException.");
        }
        return productFailList;
    }

    /**
     * Convert to JSON parameters
     *
     * @return productList
     */
    public static JSONObject createProductList(ProductDetail product) {
        JSONObject productList = new JSONObject();
        try {
            // Builds one entry per product; microsPrice and price are both exported so the JS side
            // gets the numeric and the display price.
            productList.put("productNo", product.getProductNo());
            productList.put("microsPrice", product.getMicrosPrice());
            productList.put("price", product.getPrice());
            productList.put("currency", product.getCurrency());
            productList.put("country", product.getCountry());
            productList.put("productName", product.getProductName());
            productList.put("productDesc", product.getProductDesc());
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "creatProductList: JSONException.");
        }
        return productList;
    }

    /**
     * Convert to JSON parameters
     *
     * @return jsonResult
     */
    public static JSONObject getIsSandboxActivated(IsSandboxActivatedResult isSandboxActivatedResult) {
        JSONObject jsonResult = new JSONObject();
        // Unlike the other converters this one has no try/catch, so an exception from any getter
        // reaches the caller.
        jsonResult.put("returnCode", isSandboxActivatedResult.getReturnCode());
        jsonResult.put("errMsg", isSandboxActivatedResult.getErrMsg());
        jsonResult.put("isSandboxUser", isSandboxActivatedResult.getIsSandboxUser());
        jsonResult.put("isSandboxApk", isSandboxActivatedResult.getIsSandboxApk());
        jsonResult.put("versionInApk", isSandboxActivatedResult.getVersionInApk());
        jsonResult.put("versionFrMarket", isSandboxActivatedResult.getVersionFrMarket());
        return jsonResult;
    }

    /**
     * Convert to JSON parameters
     *
     * @return jsonResult
     */
    public static JSONObject createProductInfo(ProductInfo mProductInfo) {
        JSONObject jsonResult = new JSONObject();
        try {
            // Copies all nineteen ProductInfo fields, the sub* subscription fields included,
            // whatever the product type.
            jsonResult.put("productId", mProductInfo.getProductId());
            jsonResult.put("priceType", mProductInfo.getPriceType());
            jsonResult.put("price", mProductInfo.getPrice());
            jsonResult.put("microsPrice", mProductInfo.getMicrosPrice());
            jsonResult.put("currency", mProductInfo.getCurrency());
            jsonResult.put("productName", mProductInfo.getProductName());
            jsonResult.put("productDesc", mProductInfo.getProductDesc());
            jsonResult.put("originalLocalPrice", mProductInfo.getOriginalLocalPrice());
            jsonResult.put("originalMicroPrice", mProductInfo.getOriginalMicroPrice());
            jsonResult.put("subPeriod", mProductInfo.getSubPeriod());
            jsonResult.put("subSpecialPrice", mProductInfo.getSubSpecialPrice());
            jsonResult.put("subSpecialPriceMicros", mProductInfo.getSubSpecialPriceMicros());
            jsonResult.put("subSpecialPeriod", mProductInfo.getSubSpecialPeriod());
            jsonResult.put("subSpecialPeriodCycles", mProductInfo.getSubSpecialPeriodCycles());
            jsonResult.put("subFreeTrialPeriod", mProductInfo.getSubFreeTrialPeriod());
            jsonResult.put("subGroupId", mProductInfo.getSubGroupId());
            jsonResult.put("subGroupTitle", mProductInfo.getSubGroupTitle());
            jsonResult.put("subProductLevel", mProductInfo.getSubProductLevel());
            jsonResult.put("status", mProductInfo.getStatus());
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "createOrderResult: JSONException.");
        }
        return jsonResult;
    }

    /**
     * Convert to JSON parameters
     *
     * @return jsonResult
     */
    public static JSONObject createPayInfo(PayResultInfo payResultInfo) {
        JSONObject jsonResult = new JSONObject();
        try {
            // The fields go into a nested object under "result", so the returned shape is
            // {"result": {...}}. createPlanPayInfo instead writes the same kind of fields at the
            // top level.
            JSONObject jsonObjectResult = new JSONObject();
            jsonObjectResult.put("returnCode", payResultInfo.getReturnCode());
            jsonObjectResult.put("userName", payResultInfo.getUserName());
            jsonObjectResult.put("orderID", payResultInfo.getOrderID());
            jsonObjectResult.put("amount", payResultInfo.getAmount());
            jsonObjectResult.put("errMsg", payResultInfo.getErrMsg());
            jsonObjectResult.put("time", payResultInfo.getTime());
            jsonObjectResult.put("requestId", payResultInfo.getRequestId());
            jsonObjectResult.put("currency", payResultInfo.getCurrency());
            jsonObjectResult.put("country", payResultInfo.getCountry());
            jsonResult.put("result", jsonObjectResult);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "createPayInfo: JSONException.");
        }
        return jsonResult;
    }

    /**
     * Convert to JSON parameters
     *
     * @return jsonResult
     */
    public static JSONObject createPlanPayInfo(PayResultInfo payResultInfo) {
        JSONObject jsonResult = new JSONObject();
        try {
            // These seven fields are written whatever their values are.
            jsonResult.put("returnCode", payResultInfo.getReturnCode());
            jsonResult.put("orderID", payResultInfo.getOrderID());
            jsonResult.put("amount", payResultInfo.getAmount());
            jsonResult.put("errMsg", payResultInfo.getErrMsg());
            jsonResult.put("time", payResultInfo.getTime());
            jsonResult.put("requestId", payResultInfo.getRequestId());
            jsonResult.put("withholdID", payResultInfo.getWithholdID());
            // The remaining six fields are added only when non-empty. TextUtils.isEmpty treats
            // null and "" alike, so either produces no key at all rather than an empty entry.
            if (!TextUtils.isEmpty(payResultInfo.getCurrency())) {
                jsonResult.put("currency", payResultInfo.getCurrency());
            }
            if (!TextUtils.isEmpty(payResultInfo.getCountry())) {
                jsonResult.put("country", payResultInfo.getCountry());
            }
            if (!TextUtils.isEmpty(payResultInfo.getUserName())) {
                jsonResult.put("userName", payResultInfo.getUserName());
            }
            if (!TextUtils.isEmpty(payResultInfo.getSign())) {
                jsonResult.put("sign", payResultInfo.getSign());
            }
            if (!TextUtils.isEmpty(payResultInfo.getNewSign())) {
                jsonResult.put("newSign", payResultInfo.getNewSign());
            }
            if (!TextUtils.isEmpty(payResultInfo.getSignatureAlgorithm())) {
                jsonResult.put("signatureAlgorithm", payResultInfo.getSignatureAlgorithm());
            }
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "createPlanPayInfo: JSONException.");
        }
        return jsonResult;
    }

    /**
     * Get parameter, return to HashMap
     *
     * @return requestMap
     */
    public static HashMap<String, String> getProductDetail(JSONObject jsonParam) {
        // Pulls four keys into a String map for createProductRequest, which reads the same four
        // keys back. productNos is passed on as the single string the caller sent, not split into
        // a list.
        FastLogUtils.d(TAG, "getProductDetails: begin");
        String merchantId = jsonParam.getString("merchantId");
        String applicationID = jsonParam.getString("applicationID");
        String requestId = jsonParam.getString("requestId");
        String productNos = jsonParam.getString("productNos");
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("merchantId", merchantId);
        requestMap.put("applicationID", applicationID);
        requestMap.put("requestId", requestId);
        requestMap.put("productNos", productNos);
        return requestMap;
    }

    /**
     * Create ProductDetailRequest
     *
     * @param requestMap ProductDetailRequest Parameters
     * @return createProductRequest
     */
    public static ProductDetailRequest createProductRequest(HashMap<String, String> requestMap) {
        ProductDetailRequest productRequest = new ProductDetailRequest();
        productRequest.merchantId = requestMap.get("merchantId");
        productRequest.applicationID = requestMap.get("applicationID");
        productRequest.productNos = requestMap.get("productNos");
        productRequest.requestId = requestMap.get("requestId");
        return productRequest;
    }

    /**
     * Flattens the nested "orderInfo" object into the map that createPayReq reads. orderInfo must
     * be present: getJSONObject returns null for a missing key, and the next line dereferences the
     * result.
     */
    public static HashMap<String, Object> getPayInfo(JSONObject jsonParam) {
        // Exactly 21 entries are put; an initial capacity of 21 rounds up to a 32-slot table with
        // a threshold of 24 at the default 0.75 load factor, so the map never rehashes while
        // filling.
        HashMap<String, Object> parameterMap = new HashMap<String, Object>(21);
        JSONObject jsonObject = jsonParam.getJSONObject("orderInfo");
        String merchantId = jsonObject.getString("merchantId");
        String applicationID = jsonObject.getString("applicationID");
        String amount = jsonObject.getString("amount");
        String productName = jsonObject.getString("productName");
        String productDesc = jsonObject.getString("productDesc");
        String sign = jsonObject.getString("sign");
        String requestId = jsonObject.getString("requestId");
        String serviceCatalog = jsonObject.getString("serviceCatalog");
        String merchantName = jsonObject.getString("merchantName");
        String url = jsonObject.getString("url");
        // getIntValue and getLongValue return 0 for missing keys, so sdkChannel, ingftAmt and
        // validTime are always stored as boxed numbers. Absent string fields are stored as null.
        int sdkChannel = jsonObject.getIntValue("sdkChannel");
        String currency = jsonObject.getString("currency");
        String country = jsonObject.getString("country");
        String urlver = jsonObject.getString("urlver");
        String extReserved = jsonObject.getString("extReserved");
        long ingftAmt = jsonObject.getLongValue("ingftAmt");
        String inSign = jsonObject.getString("inSign");
        String expireTime = jsonObject.getString("expireTime");
        String partnerIDs = jsonObject.getString("partnerIDs");
        int validTime = jsonObject.getIntValue("validTime");
        String publicKey = jsonObject.getString("publicKey");
        parameterMap.put("merchantId", merchantId);
        parameterMap.put("applicationID", applicationID);
        parameterMap.put("amount", amount);
        parameterMap.put("productName", productName);
        parameterMap.put("productDesc", productDesc);
        parameterMap.put("requestId", requestId);
        parameterMap.put("sdkChannel", sdkChannel);
        parameterMap.put("urlver", urlver);
        parameterMap.put("sign", sign);
        parameterMap.put("serviceCatalog", serviceCatalog);
        parameterMap.put("merchantName", merchantName);
        parameterMap.put("url", url);
        parameterMap.put("currency", currency);
        parameterMap.put("country", country);
        parameterMap.put("extReserved", extReserved);
        parameterMap.put("ingftAmt", ingftAmt);
        parameterMap.put("inSign", inSign);
        parameterMap.put("expireTime", expireTime);
        parameterMap.put("partnerIDs", partnerIDs);
        parameterMap.put("validTime", validTime);
        parameterMap.put("publicKey", publicKey);
        return parameterMap;
    }


    /**
     * Failure Callback
     *
     * @param exception exception caused
     */
    public static void failCallback(JSCallback callback, Exception exception) {
        Result.Payload result;
        // An IapApiException is passed on with its status message and code. Any other exception
        // collapses to the message "failCallback" with code 200, so the JS side cannot tell those
        // cases apart. The callback must be non-null, since there is no check here as there is in
        // callbackJs.
        if (exception instanceof IapApiException) {
            Status status = ((IapApiException) exception).getStatus();
            int errcode = status.getStatusCode();
            result = Result.builder().fail(status.getStatusMessage(), errcode);
        } else {
            result = Result.builder().fail("failCallback", 200);
        }
        callback.invoke(result);
    }

    /**
     * H5 Game Failure Callback
     */
    public static JSONObject h5GameFailCallback(Exception exception) {
        JSONObject failResult = new JSONObject();
        // For an IapApiException the status code, message and error string are copied. Any other
        // exception yields an empty object, so callers must handle a result with no statusCode.
        if (exception instanceof IapApiException) {
            Status status = ((IapApiException) exception).getStatus();
            failResult.put("statusCode", status.getStatusCode());
            failResult.put("statusMessage", status.getStatusMessage());
            failResult.put("errorString", status.getErrorString());
        }
        return failResult;
    }

    /**
     * Whether the current app's minimum platform version is at least 1078
     *
     * @return boolean
     */
    public static boolean minPlatformIs1078() {
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        // Returns false when no app is tracked. For example, a minPlatformVersion of 1078 or 1079
        // gives true, and 1077 gives false.
        return appInfo != null && appInfo.getMinPlatformVersion() >= FASTAPP_PLATFORM_CODE_1078;
    }

    /**
     * Marks HwPay as used for the instance's package.
     *
     * @param quickAppSDKInstance quickAppSDKInstance
     */
    public static void modifyUsedService(QASDKInstance quickAppSDKInstance) {
        FastLogUtils.d(TAG, "modifyUsedService Used HwPay");
        // Only a FastSDKInstance carries the platform config that supplies the package name; any
        // other instance is just logged, and no permission flag is set.
        if (quickAppSDKInstance instanceof FastSDKInstance) {
            AppInfo2 appInfo = ((FastSDKInstance) quickAppSDKInstance).getPlatformConfig();
            ActivityTracker.INSTANCE.setPermissionFlag(appInfo.getPackageName(), true);
        } else {
            FastLogUtils.e(TAG, "mQASDKInstance can not cast to FastSDKInstance");
        }
    }

    /**
     * Report to BI
     *
     * @param errcode error
     */
    public static void reportToBI(QASDKInstance quickAppSDKInstance, int errcode, String subCode) {
        // Reporting is best-effort: it returns quietly when there is no instance, no context or no
        // BI adapter.
        if (quickAppSDKInstance == null || quickAppSDKInstance.getContext() == null) {
            return;
        }
        IBiNormAdapter report = QASDKManager.getInstance().getmBiNormAdapter();
        if (report == null) {
            return;
        }
        // Codes 30000 and 30102 go to reportNotice with only the package and subCode. Every other
        // code goes to reportShare with the page path, the service name "HwPay" and the code as a
        // string; for example, 30001 is sent as "30001".
        if (errcode != 30000 && errcode != 30102) {
            report.reportShare(quickAppSDKInstance.getContext(),
                    BiInstanceInfo.resolvePackageName(quickAppSDKInstance),
                    BiInstanceInfo.resolvePagePath(quickAppSDKInstance), "HwPay", String
                    .valueOf(errcode), subCode);
        } else {
            report.reportNotice(quickAppSDKInstance.getContext(),
                    BiInstanceInfo.resolvePackageName(quickAppSDKInstance),
                    subCode);
        }
    }

    /**
     * Notifies the current package of a paid event.
     */
    public static void notifyPaidEvent() {
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        // packageName stays null when no app is tracked, and the isEmpty check then skips sending,
        // as it does for an empty name.
        String packageName = null;
        if (appInfo != null) {
            packageName = appInfo.getPackageName();
        }
        if (!TextUtils.isEmpty(packageName)) {
            InnerMessage.INSTANCE.sendInnerMessageToPackage(packageName, PUSH_MODULE_PAID_EVENT_ID, null);
        }
    }

    /**
     * A null-tolerant way to invoke the callback: with a null callback the result is dropped and
     * nothing happens.
     */
    public static void callbackJs(JSCallback callbackJs, Result.Payload result) {
        if (callbackJs != null) {
            callbackJs.invoke(result);
        }
    }
}

/*
 * Static helpers that turn JSON parameters from script callers into HMS pay request objects, and
 * turn HMS pay and IAP result objects back into fastjson JSONObjects for callbacks. Inbound
 * builders read named keys, mostly with getString, and copy them onto request fields; product
 * detail lookup takes two steps: getProductDetail first builds a string map, then
 * createProductRequest reads that map. Outbound builders copy getter values under fixed keys.
 * Failures reach scripts either through failCallback, which invokes the JSCallback directly, or as
 * a plain object from h5GameFailCallback. The only outside state read is the top app's package
 * info, which minPlatformIs1078 uses to choose how purchase data is returned.
 */
package com.huawei.fastapp.api.service.hmspay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.entity.pay.PurchaseInfo;
import com.huawei.hms.support.api.entity.pay.PurchaseInfoRequest;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.util.HashMap;

/**
 *  <p>
 *   Implementation Hms Pay Utils.
 *  </p>
 */

public class HwPayUtils {
    /**
     * Threshold compared with the top app's minimum platform version; at or above it,
     * createPurchaseResultInfo returns inAppPurchaseData as the raw string instead of a parsed
     * object.
     */
    private static final int FASTAPP_PLATFORM_CODE_1078 = 1078;
    private static final String TAG = "HwPayUtils";

    /**
     *  create fail list.
     *
     * @param bean product fail object.
     * @return JSONObject.
     */
    public static JSONObject createFailList(ProductFailObject bean) {
        // If a put throws JSONException, the error is logged and the partly filled object is
        // returned, so keys after the failing one are missing rather than the call failing.
        JSONObject info = new JSONObject();
        try {
            info.put("productNo", bean.getProductNo());
            info.put("code", bean.getCode());
            info.put("msg", bean.getMsg());
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "createFailList: JSONException.");
        }
        return info;
    }

    /**
     *  create createOrderRequest.
     *
     * @param jsonObject order request parameters.
     * @return OrderRequest.
     */
    public static OrderRequest createOrderRequest(JSONObject jsonObject) {
        OrderRequest request = new OrderRequest();

        // fastjson's getString returns null for an absent key, so any missing parameter leaves the
        // matching request field null instead of raising an error.
        request.requestId = jsonObject.getString("requestId");
        request.merchantId = jsonObject.getString("merchantId");
        request.keyType = jsonObject.getString("keyType");

        request.time = jsonObject.getString("time");
        request.sign = jsonObject.getString("sign");

        return request;
    }

    /**
     *  create OrderResult Info.
     *
     * @param orderResult order result object.
     * @return JSONObject.
     */
    public static JSONObject createOrderResult(OrderResult orderResult) {
        JSONObject info = new JSONObject();
        try {
            // Key names follow the getter names, except "status", which carries getOrderStatus.
            info.put("returnCode", orderResult.getReturnCode());
            info.put("returnDesc", orderResult.getReturnDesc());
            info.put("requestId", orderResult.getRequestId());

            info.put("orderID", orderResult.getOrderID());
            info.put("orderTime", orderResult.getOrderTime());
            info.put("tradeTime", orderResult.getTradeTime());

            info.put("status", orderResult.getOrderStatus());
            info.put("sign", orderResult.getSign());
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "createOrderResult: JSONException.");
        }
        return info;
    }

    /**
     *  create createProductInfo.
     *
     * @param bean product info object.
     * @return JSONObject.
     */
    public static JSONObject createProductInfo(ProductInfo bean) {
        JSONObject info = new JSONObject();
        try {
            // Each key matches its getter name, so the script side sees the IAP product fields
            // under the same names.
            info.put("productId", bean.getProductId());
            info.put("priceType", bean.getPriceType());
            info.put("price", bean.getPrice());
            info.put("microsPrice", bean.getMicrosPrice());
            info.put("currency", bean.getCurrency());
            info.put("productName", bean.getProductName());
            info.put("productDesc", bean.getProductDesc());
            info.put("originalLocalPrice", bean.getOriginalLocalPrice());
            info.put("originalMicroPrice", bean.getOriginalMicroPrice());
            info.put("subPeriod", bean.getSubPeriod());
            info.put("subSpecialPrice", bean.getSubSpecialPrice());
            info.put("subSpecialPriceMicros", bean.getSubSpecialPriceMicros());
            info.put("subSpecialPeriod", bean.getSubSpecialPeriod());
            info.put("subSpecialPeriodCycles", bean.getSubSpecialPeriodCycles());
            info.put("subFreeTrialPeriod", bean.getSubFreeTrialPeriod());
            info.put("subGroupId", bean.getSubGroupId());
            info.put("subGroupTitle", bean.getSubGroupTitle());
            info.put("subProductLevel", bean.getSubProductLevel());
            info.put("status", bean.getStatus());
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "createOrderResult: JSONException.");
        }
        return info;
    }

    /**
     * create product list entry.
     *
     * @param bean product detail object.
     * @return JSONObject.
     */
    public static JSONObject createProductList(ProductDetail bean) {
        JSONObject info = new JSONObject();
        try {
            // Returns the product detail fields, including country, which the ProductInfo variant
            // does not carry.
            info.put("productNo", bean.getProductNo());
            info.put("microsPrice", bean.getMicrosPrice());
            info.put("price", bean.getPrice());
            info.put("currency", bean.getCurrency());
            info.put("country", bean.getCountry());
            info.put("productName", bean.getProductName());
            info.put("productDesc", bean.getProductDesc());
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "creatProductList: JSONException.");
        }
        return info;
    }

    /**
     *  create ProductPay Request.
     *
     * @param jsonObject JSONObject.
     * @return ProductPayRequest.
     */
    public static ProductPayRequest createProductPayRequest(JSONObject jsonObject) {
        ProductPayRequest request = new ProductPayRequest();

        // Fields read here without a containsKey check are copied whether or not the key exists;
        // only urlver, url and extReserved are guarded below.
        request.merchantId = jsonObject.getString("merchantId");
        request.applicationID = jsonObject.getString("applicationID");
        request.productNo = jsonObject.getString("productNo");

        request.requestId = jsonObject.getString("requestId");
        // sdkChannel is read with getInteger instead of getString, unlike the other fields.
        request.sdkChannel = jsonObject.getInteger("sdkChannel");

        // The JSON key is the lowercase "urlver" while the request field is urlVer; when a guarded
        // key is absent, the field keeps the value the new request object started with.
        if (jsonObject.containsKey("urlver")) {
            request.urlVer = jsonObject.getString("urlver");
        }
        if (jsonObject.containsKey("url")) {
            request.url = jsonObject.getString("url");
        }
        request.merchantName = jsonObject.getString("merchantName");

        request.serviceCatalog = jsonObject.getString("serviceCatalog");
        // extReserved is optional, like urlver and url; without the check an absent key would
        // overwrite the field with null.
        if (jsonObject.containsKey("extReserved")) {
            request.extReserved = jsonObject.getString("extReserved");
        }

        request.sign = jsonObject.getString("sign");

        return request;
    }

    /**
     *  create ProductDetail Request.
     *
     * @param map Parameter map collection.
     * @return ProductDetailRequest.
     */
    public static ProductDetailRequest createProductRequest(HashMap<String, String> map){
        // Reads the four keys that getProductDetail writes; a map from elsewhere that lacks one
        // gives a null field.
        ProductDetailRequest que = new ProductDetailRequest();
        que.merchantId = map.get("merchantId");
        que.applicationID = map.get("applicationID");
        que.productNos = map.get("productNos");
        que.requestId = map.get("requestId");
        return que;
    }

    /**
     *  create Purchase Info.
     *
     * @param jsonObject JSONObject object.
     * @return PurchaseInfoRequest.
     */
    public static PurchaseInfoRequest createPurchaseInfo(JSONObject jsonObject) {
        PurchaseInfoRequest request = new PurchaseInfoRequest();
        request.merchantId = jsonObject.getString("merchantId");
        request.appId = jsonObject.getString("appId");
        // priceType is copied as a string, while ts and pageNo below are read as longs.
        request.priceType = jsonObject.getString("priceType");

        // productId and pageNo are optional and set only when present; ts is read without a check.
        if (jsonObject.containsKey("productId")) {
            request.productId = jsonObject.getString("productId");
        }

        request.ts = jsonObject.getLong("ts");
        if (jsonObject.containsKey("pageNo")) {
            request.pageNo = jsonObject.getLong("pageNo");
        }

        request.sign = jsonObject.getString("sign");
        return request;
    }

    /**
     *  Create Purchase Result Info.
     *
     * @param payResultInfo PurchaseResultInfo object.
     * @return JSONObject.
     */
    public static JSONObject createPurchaseResultInfo(PurchaseResultInfo payResultInfo) {
        JSONObject info = new JSONObject();
        try {
            // All four values are read before any put, so a failure later in the block cannot come
            // from these getters.
            String errMsg = payResultInfo.getErrMsg();
            String inAppDataSignature = payResultInfo.getInAppDataSignature();
            String inAppPurchaseData = payResultInfo.getInAppPurchaseData();
            int returnCode = payResultInfo.getReturnCode();

            info.put("errMsg", errMsg);
            info.put("inAppDataSignature", inAppDataSignature);
            // Purchase data is returned raw for newer apps and parsed for older ones. For example,
            // a top app with minimum platform 1077 takes the else branch; if inAppPurchaseData is
            // not valid JSON, JSON.parse throws JSONException and the result holds only errMsg and
            // inAppDataSignature, without inAppPurchaseData or returnCode.
            if (minPlatformIs1078()) {
                info.put("inAppPurchaseData", inAppPurchaseData);
            } else {
                Object jsonObject = JSON.parse(inAppPurchaseData);
                info.put("inAppPurchaseData", jsonObject);
            }

            // returnCode is put last, so it is absent whenever parsing above fails.
            info.put("returnCode", returnCode);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "createPurchaseInfo: JSONException.");
        }
        return info;
    }

    /**
     *  fail Callback methods.
     *
     * @param callback JSCallback object.
     * @param exc Exception object.
     */
    public static void failCallback(JSCallback callback, Exception exc) {
        // A null exception fails this instanceof test and takes the generic branch.
        if (exc instanceof IapApiException) {
            IapApiException apiException = (IapApiException) exc;
            Status status = apiException.getStatus();
            int statusCode = status.getStatusCode();
            // The HMS status message and status code are passed unchanged to the script's fail
            // callback.
            Result.Payload result = Result.builder().fail(status.getStatusMessage(), statusCode);
            callback.invoke(result);
        } else {
            // Any other exception, or null, is reported with the fixed message "failCallback" and
            // code 200, and its own message is discarded.
            Result.Payload result = Result.builder().fail("failCallback", 200);
            callback.invoke(result);
        }
    }

    /**
     *  get IsSandboxActivated object.
     *
     * @param result IsSandboxActivatedResult.
     * @return JSONObject.
     */
    public static JSONObject getIsSandboxActivated(IsSandboxActivatedResult result) {
        // Unlike the other builders, this one has no JSONException handling, so an exception from
        // a put propagates to the caller.
        JSONObject info = new JSONObject();
        info.put("returnCode", result.getReturnCode());
        info.put("errMsg", result.getErrMsg());
        info.put("isSandboxUser", result.getIsSandboxUser());
        info.put("isSandboxApk", result.getIsSandboxApk());
        info.put("versionInApk", result.getVersionInApk());
        info.put("versionFrMarket", result.getVersionFrMarket());

        return info;
    }

    /**
     *  obtain product Detail information.
     *
     * @param jsonObject JSONObject object.
     * @return HashMap.
     */
    public static HashMap<String, String> getProductDetail(JSONObject jsonObject) {
        // First half of the product detail flow: it flattens the four keys into a map, which
        // createProductRequest later copies onto a ProductDetailRequest.
        FastLogUtils.d(TAG, "getProductDetails: begin");
        String merchantId = jsonObject.getString("merchantId");
        String applicationID = jsonObject.getString("applicationID");
        String requestId = jsonObject.getString("requestId");
        String productNos = jsonObject.getString("productNos");

        // Absent keys are still stored, with null values, so the map always has all four keys.
        HashMap<String, String> map = new HashMap<>();
        map.put("merchantId", merchantId);
        map.put("applicationID", applicationID);
        map.put("requestId", requestId);
        map.put("productNos", productNos);
        return map;
    }

    /**
     *  build the failure information for H5 games.
     *
     * @param exc Exception object.
     * @return JSONObject.
     */
    public static JSONObject h5GameFailCallback(Exception exc) {
        // Returns data instead of invoking a callback, so the caller decides how to deliver the
        // failure.
        JSONObject response = new JSONObject();
        // For anything other than an IapApiException, including null, the returned object is
        // empty.
        if (exc instanceof IapApiException) {
            IapApiException apiException = (IapApiException) exc;
            Status status = apiException.getStatus();
            int statusCode = status.getStatusCode();
            String statusMessage = status.getStatusMessage();
            String errorString = status.getErrorString();
            // errorString is included here, but failCallback leaves it out.
            response.put("statusCode", statusCode);
            response.put("statusMessage", statusMessage);
            response.put("errorString", errorString);
        }
        return response;
    }

    /**
     *  whether the minimum platform is 1078.
     *
     * @return boolean.
     */
    public static boolean minPlatformIs1078() {
        // The check applies to whichever app is currently on top when this is called, not to a
        // specific app passed in.
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        // With no top package info the result is false, so createPurchaseResultInfo falls back to
        // parsing the purchase data.
        boolean isMax1078 = packageInfo != null && packageInfo.getMinPlatformVersion() >= FASTAPP_PLATFORM_CODE_1078;
        return isMax1078;
    }

    /**
     *  create Purchase Info.
     *
     * @param purchase PurchaseInfo object.
     * @return JSONObject.
     */
    public static JSONObject createPurchaseInfo(PurchaseInfo purchase) {
        // Overload of the JSONObject-taking createPurchaseInfo that works in the opposite
        // direction, turning a PurchaseInfo result into JSON.
        JSONObject info = new JSONObject();
        try {
            String requestId = purchase.getRequestId();
            String appId = purchase.getAppId();
            String merchantId = purchase.getMerchantId();
            String productId = purchase.getProductId();
            String tradeTime = purchase.getTradeTime();

            // The key order here differs from the order of the getters above; only the key names
            // matter to readers of the object.
            info.put("requestId", requestId);
            info.put("merchantId", merchantId);
            info.put("appId", appId);
            info.put("productId", productId);
            info.put("tradeTime", tradeTime);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "createPurchaseInfo: JSONException.");
        }
        return info;
    }

    /**
     *  create Product Info.
     *
     * @param payResultInfo ProductPayResultInfo object.
     * @return JSONObject.
     */
    public static JSONObject createProductInfo(ProductPayResultInfo payResultInfo) {
        // Overload of createProductInfo for the HMS pay result type; it includes merchantId,
        // orderID and sign, which the IAP ProductInfo variant does not.
        JSONObject info = new JSONObject();
        try {
            info.put("returnCode", payResultInfo.getReturnCode());
            info.put("errMsg", payResultInfo.getErrMsg());
            info.put("merchantId", payResultInfo.getMerchantId());
            info.put("orderID", payResultInfo.getOrderID());
            // The amount is passed on only as microsAmount; no separate display price is added.
            info.put("microsAmount", payResultInfo.getMicrosAmount());
            info.put("currency", payResultInfo.getCurrency());
            info.put("country", payResultInfo.getCountry());
            info.put("time", payResultInfo.getTime());
            info.put("requestId", payResultInfo.getRequestId());
            info.put("productNo", payResultInfo.getProductNo());
            // The sign is copied unchanged so the caller can verify the result.
            info.put("sign", payResultInfo.getSign());
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "createProductInfo: JSONException.");
        }
        return info;
    }
}

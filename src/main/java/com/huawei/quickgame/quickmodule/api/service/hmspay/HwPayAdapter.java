/*
 * Connects HMS in-app purchase calls (IapClient) and pay calls (PayClient) to quick-app JS
 * callbacks. Each public method starts an asynchronous Task and attaches a success listener and a
 * failure listener, then turns the outcome into a Result that is passed to the JSCallback: JSON
 * data on success, or a message and a code on failure. Many failures produced inside this class
 * use the fixed code 200. The purchase and pay flows return no data directly. On success they
 * launch the Status resolution activity with a request code of their own, so the purchase outcome
 * arrives through the activity's result handling. HwPayUtils converts entities to JSON and maps
 * generic failures. The single instance holds only static final fields, and requestPurchaseInfo
 * carries its paging state in its parameters.
 */
package com.huawei.quickgame.quickmodule.api.service.hmspay;

import android.app.Activity;
import android.content.IntentSender;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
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
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.PurchaseInfoResult;
import com.huawei.hms.support.api.paytask.PayClient;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.util.List;

/**
 * HwPayAdapter.java
 * 支付适配器
 */
public class HwPayAdapter {
    /**
     * Log tag used by every message in this class, so all pay logging can be filtered together.
     */
    private static final String TAG = "HwPay";

    /**
     * Created eagerly when the class loads. getInstance therefore never returns null and needs no
     * locking.
     */
    private static final HwPayAdapter INSTANCE = new HwPayAdapter();

    /**
     * Private, so getInstance is the only way to obtain the adapter.
     */
    private HwPayAdapter() {
    }

    /**
     * get singleton HwPayAdapter.
     *
     * @return singleton HwPayAdapter.
     */
    public static HwPayAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * 创建商品的购买意向
     *
     * @param client iap client
     * @param request PurchaseIntentReq
     * @param activity activity
     * @param callback JSCallback
     */
    public void createPurchaseIntent(IapClient client, PurchaseIntentReq request, final Activity activity,
        final JSCallback callback) {
        // The call only starts the task. The listeners run later, when it completes, so this
        // method returns before the callback fires.
        Task<PurchaseIntentResult> task = client.createPurchaseIntent(request);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                if (result != null) {
                    FastLogUtils.iF(TAG, "createPurchaseIntent success");
                    Status status = result.getStatus();
                    // A status with a resolution carries the intent for the purchase screen.
                    // Android hands the activity's result back to it with request code 4002, and
                    // the JS callback is not invoked on the normal path here.
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult(activity, 4002);
                        } catch (IntentSender.SendIntentException e) {
                            FastLogUtils.eF(TAG, "IntentSender.SendIntentException");
                            // On the success path, JS hears back only if launching the intent
                            // throws.
                            callback.invoke(Result.builder().fail("IntentSender.SendIntentException"));
                        }
                    } else {
                        FastLogUtils.eF(TAG, "createPurchaseIntent status hasResolution false");
                        // Without a resolution there is no screen to show, so the request fails
                        // with code 200.
                        callback.invoke(Result.builder().fail("IntentSender.SendIntentException", 200));
                    }
                } else {
                    FastLogUtils.eF(TAG, "createPurchaseIntent result is null");
                    callback.invoke(Result.builder().fail("createPurchaseIntent result is null", 200));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                FastLogUtils.eF(TAG, "createPurchaseIntent onFailure");
                // Every kind of exception goes to HwPayUtils.failCallback, which turns it into the
                // failure Result for JS.
                HwPayUtils.failCallback(callback, e);
            }
        });
    }


    /**
     * 创建带价格的商品购买意向
     *
     * @param client iap client
     * @param request PurchaseIntentWithPriceReq
     * @param activity activity
     * @param callback JSCallback
     */
    public void createPurchaseIntentWithPrice(IapClient client, PurchaseIntentWithPriceReq request,
        final Activity activity, final JSCallback callback) {
        // Same flow as createPurchaseIntent, but the request code is 4004, so the activity's
        // result handling can tell a priced purchase from a plain one.
        Task<PurchaseIntentResult> task = client.createPurchaseIntentWithPrice(request);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                if (result != null) {
                    FastLogUtils.iF(TAG, "createPurchaseIntentWithPrice success");
                    Status status = result.getStatus();
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult(activity, 4004);
                        } catch (IntentSender.SendIntentException e) {
                            FastLogUtils.eF(TAG, "IntentSender.SendIntentException");
                            callback.invoke(Result.builder().fail("IntentSender.SendIntentException"));
                        }
                    } else {
                        FastLogUtils.eF(TAG, "createPurchaseIntentWithPrice status hasResolution false");
                        callback.invoke(Result.builder().fail("IntentSender.SendIntentException", 200));
                    }
                } else {
                    FastLogUtils.eF(TAG, "createPurchaseIntentWithPrice result is null");
                    callback.invoke(Result.builder().fail("createPurchaseIntentWithPrice result is null", 200));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                FastLogUtils.eF(TAG, "createPurchaseIntentWithPrice onFailure");
                // Unlike createPurchaseIntent, this handler inspects the failure itself, because
                // an IapApiException carries a Status that may hold its own resolution.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    if (status != null) {
                        int statusCode = status.getStatusCode();
                        // these codes can be resolved by starting the resolution activity
                        if (statusCode == 60055 || statusCode == 60050) {
                            try {
                                if (status.hasResolution()) {
                                    // Request code 4005 lets the activity result tell this
                                    // recovery screen apart from the normal 4004 purchase screen.
                                    status.startResolutionForResult(activity, 4005);
                                }
                            } catch (IntentSender.SendIntentException sendIntentException) {
                                FastLogUtils.eF(TAG, "createPurchaseIntentWithPrice sendIntentException "
                                    + statusCode);
                                // Reports the service's own message and status code, matching the
                                // shape of the non-resolvable branch below.
                                callback.invoke(Result.builder().fail(status.getStatusMessage(), statusCode));
                            }
                        } else {
                            FastLogUtils.eF(TAG, "StatusMessage = " + status.getStatusMessage() + " statusCode =" + statusCode);
                            // Any status code other than the two above reaches JS unchanged,
                            // together with the service message.
                            callback.invoke(Result.builder().fail(status.getStatusMessage(), statusCode));
                        }
                    } else {
                        // Falls back to code 200 when the exception has no Status to read a code
                        // from.
                        callback.invoke(Result.builder().fail("failCallback status is null", 200));
                    }
                } else {
                    // Exceptions that are not IapApiException carry no status, so they collapse
                    // into a generic failure with code 200.
                    callback.invoke(Result.builder().fail("failCallback", 200));
                }
            }
        });
    }

    /**
     * 获取订单详情
     *
     * @param client PayClient client
     * @param callback JSCallback
     * @param orderRequest OrderRequest
     */
    public void getOrderDetail(PayClient client, final JSCallback callback, OrderRequest orderRequest) {
        // Queries order details through the pay client. The result reaches JS only through the
        // callback.
        Task<OrderResult> orderTask = client.getOrderDetail(orderRequest);
        orderTask.addOnSuccessListener(new OnSuccessListener<OrderResult>() {
            @Override
            public void onSuccess(OrderResult orderResult) {
                if (orderResult != null) {
                    Status status = orderResult.getStatus();
                    // A status code of 0 means success. Only then does
                    // HwPayUtils.createOrderResult convert the result into the JSON sent to JS.
                    if (status.getStatusCode() == 0) {
                        JSONObject data = HwPayUtils.createOrderResult(orderResult);
                        FastLogUtils.d(TAG, "getOrderDetail:  successfully, distribution of goods+" + data);
                        callback.invoke(Result.builder().success(data));
                    } else {
                        FastLogUtils.eF(TAG, "getOrderDetail: fail code =" + status.getStatusCode());
                        // A nonzero status is forwarded as the failure code, so JS sees the
                        // service's own value.
                        callback.invoke(Result.builder().fail("getOrderDetail fail", status.getStatusCode()));
                    }
                } else {
                    FastLogUtils.eF(TAG, "getOrderDetail orderResult is null");
                    callback.invoke(Result.builder().fail("getOrderDetail orderResult is null", 200));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // An ApiException carries the service's status code, which is forwarded. Any other
                // exception is reported with 200.
                if (e instanceof ApiException) {
                    int returnCode = ((ApiException) e).getStatusCode();
                    FastLogUtils.eF(TAG, "getOrderDetail fail =" + returnCode);
                    callback.invoke(Result.builder().fail("getOrderDetail fail!", returnCode));
                } else {
                    FastLogUtils.eF(TAG, "onFailure getOrderDetail fail");
                    callback.invoke(Result.builder().fail("onFailure getOrderDetail fail!", 200));
                }
            }
        });
    }

    /**
     * 获取商品信息
     *
     * @param client PayClient
     * @param callback JSCallback
     * @param request ProductDetailRequest
     * @param mInstance QASDKInstance
     */
    public void getProductDetails(PayClient client, final JSCallback callback, ProductDetailRequest request,
        final QASDKInstance mInstance) {
        // The task resolves to the details for the products named in the request, including any
        // the service could not return.
        Task<ProductDetailResult> task = client.getProductDetails(request);
        task.addOnSuccessListener(new OnSuccessListener<ProductDetailResult>() {
            @Override
            public void onSuccess(ProductDetailResult result) {
                if (result != null) {
                    Status status = result.getStatus();
                    if (status.getStatusCode() == 0) {
                        FastLogUtils.d(TAG, "getProductDetails: getRequestId=" + result.getRequestId());
                        List<ProductDetail> productDetailList = result.getProductList();
                        // Builds {requestId, productList, failList}. Both arrays are always put,
                        // and each is empty when the service returned a null list, so JS can read
                        // them without checking for absence.
                        JSONObject data = new JSONObject();
                        data.put("requestId", result.getRequestId());
                        JSONArray productDetails = new JSONArray();
                        JSONArray failedProducts = new JSONArray();
                        if (productDetailList != null) {
                            // Each ProductDetail is converted by HwPayUtils.createProductList and
                            // appended in the service's order.
                            for (int i = 0; i < productDetailList.size(); i++) {
                                JSONObject productList = HwPayUtils.createProductList(productDetailList
                                        .get(i));
                                productDetails.add(productList);
                            }
                        }
                        data.put("productList", productDetails);
                        // Products the service reported as failed go into a separate array, so JS
                        // can tell which requested items came back and which did not.
                        List<ProductFailObject> productFailObjects = result.getFailList();
                        if (productFailObjects != null) {
                            for (int i = 0; i < productFailObjects.size(); i++) {
                                JSONObject failList = HwPayUtils.createFailList(productFailObjects.get(i));
                                failedProducts.add(failList);
                            }
                        }
                        data.put("failList", failedProducts);
                        callback.invoke(Result.builder().success(data));
                    } else {
                        FastLogUtils.eF(TAG, "getProductDetails fail statusCode =" + status.getStatusCode());
                        callback.invoke(Result.builder().fail("getProductDetails fail ", status.getStatusCode()));
                    }
                } else {
                    FastLogUtils.eF(TAG, "getProductDetails productDetailResult is null");
                    callback.invoke(Result.builder().fail("getProductDetails fail productDetailResult is null", 200));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Same split as getOrderDetail: the ApiException status code is forwarded, and any
                // other exception becomes 200.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    FastLogUtils.eF(TAG, "getProductDetails: error=" + apiException.getMessage() + " code ="
                        + apiException.getStatusCode());
                    callback.invoke(Result.builder().fail("getProductDetails: error",
                            apiException.getStatusCode()));
                } else {
                    FastLogUtils.eF(TAG, "onFailure getProductDetails fail");
                    callback.invoke(Result.builder().fail("onFailure getProductDetails fail! ", 200));
                }
            }
        });
    }


    /**
     * 判断购买环境
     *
     * @param activity activity
     * @param appId appid
     * @param jsCallback JSCallback
     */
    public void isEnvReady(Activity activity, String appId, final JSCallback jsCallback) {
        // A new IapClient is obtained on every call from the given activity and appId. Nothing is
        // cached between calls.
        IapClient mClient = Iap.getIapClient(activity, appId);
        Task<IsEnvReadyResult> isEnvReadyTask = mClient.isEnvReady();
        isEnvReadyTask.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            // 调用成功后的处理逻辑
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                if (result != null) {
                    FastLogUtils.d(TAG, "isEnvReady, success");
                    JSONObject data = new JSONObject();
                    // Only the return code is forwarded, and JS decides from it whether the
                    // environment is usable.
                    data.put("returnCode", result.getReturnCode());
                    jsCallback.invoke(Result.builder().success(data));
                } else {
                    FastLogUtils.eF(TAG, "isEnvReady result is null");
                    jsCallback.invoke(Result.builder().fail("isEnvReady result is null!", 200));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // 调用失败后的处理逻辑
            @Override
            public void onFailure(Exception e) {
                FastLogUtils.eF(TAG, "isEnvReady, fail");
                // Failure mapping is delegated to HwPayUtils.failCallback, the same as in
                // createPurchaseIntent.
                HwPayUtils.failCallback(jsCallback, e);
            }
        });
    }

    /**
     * 获取已购清单
     *
     * @param activity activity
     * @param appId appid
     * @param request OwnedPurchasesReq
     * @param callback JSCallback
     */
    public void obtainOwnedPurchases(Activity activity, String appId, OwnedPurchasesReq request, final JSCallback
        callback) {
        FastLogUtils.i(TAG, " configAuthSUC");
        // Gets a fresh client per call, as in isEnvReady.
        IapClient mClient = Iap.getIapClient(activity, appId);
        Task<OwnedPurchasesResult> task = mClient.obtainOwnedPurchases(request);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            // 接口调用成功后的处理逻辑
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result != null) {
                    // 查询返回值
                    JSONObject data = new JSONObject();
                    // returnCode is always present. The other keys below are added only when their
                    // value is non-empty, so JS must handle missing keys.
                    data.put("returnCode", result.getReturnCode());
                    String continuationToken = result.getContinuationToken();
                    // The continuation token, as in the HMS IAP API, lets a later query resume
                    // where this page stopped. It is forwarded only when non-empty.
                    if (!TextUtils.isEmpty(continuationToken)) {
                        data.put("continuationToken", continuationToken);
                    }
                    String erroMsg = result.getErrMsg();
                    if (!TextUtils.isEmpty(erroMsg)) {
                        data.put("errMsg", erroMsg);
                    }
                    List<String> itemList = result.getItemList();
                    if (itemList != null && itemList.size() > 0) {
                        data.put("itemList", itemList);
                    }

                    // Purchase data and signatures are parallel lists. Entry i of
                    // getInAppSignature belongs to entry i of the data list, so both are read with
                    // the same index and added in the same order.
                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    if (inAppPurchaseDataList != null && inAppPurchaseDataList.size() > 0) {
                        JSONArray inAppPurchaseDataJsonArray = new JSONArray();
                        JSONArray inAppSignatureJsonArray = new JSONArray();
                        String purchaseData;
                        String signature;
                        for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                            purchaseData = inAppPurchaseDataList.get(i);
                            signature = result.getInAppSignature().get(i);
                            JSONObject json = null;
                            try {
                                // When HwPayUtils.minPlatformIs1078() is true, each purchase data
                                // string is forwarded as the raw string. Otherwise it is parsed
                                // with fastjson and sent as a nested JSON object.
                                if (HwPayUtils.minPlatformIs1078()) {
                                    inAppPurchaseDataJsonArray.add(purchaseData);
                                    FastLogUtils.d(TAG, "data = " + purchaseData);
                                } else {
                                    json = JSON.parseObject(purchaseData);
                                    if (json != null) {
                                        inAppPurchaseDataJsonArray.add(json);
                                        FastLogUtils.d(TAG, " data =" + json);
                                    }
                                }
                                inAppSignatureJsonArray.add(signature);
                            } catch (JSONException e) {
                                FastLogUtils.eF(TAG, "obtainOwnedPurchases json exception");
                                callback.invoke(Result.builder().fail("obtainOwnedPurchases json exception", 200));
                                return;
                            }
                        }
                        // Both arrays are put only when the source list was non-empty, so the keys
                        // are absent for an account with no such purchases.
                        data.put("inAppPurchaseDataList", inAppPurchaseDataJsonArray);
                        data.put("inAppSignature", inAppSignatureJsonArray);
                    }

                    // The placed purchase list gets the same treatment as the in-app list above.
                    // Its signatures come from getPlacedInappSignatureList and are paired by
                    // index.
                    List<String> placedInappPurchaseDataList = result.getPlacedInappPurchaseDataList();
                    if (placedInappPurchaseDataList != null && placedInappPurchaseDataList.size() > 0) {
                        JSONArray placedInappPurchaseDataJsonArray = new JSONArray();
                        JSONArray placedInappSignatureJsonArray = new JSONArray();
                        String purchaseData;
                        String signature;
                        for (int i = 0; i < placedInappPurchaseDataList.size(); i++) {
                            purchaseData = placedInappPurchaseDataList.get(i);
                            signature = result.getPlacedInappSignatureList().get(i);

                            JSONObject json = null;
                            try {
                                if (HwPayUtils.minPlatformIs1078()) {
                                    placedInappPurchaseDataJsonArray.add(purchaseData);
                                } else {
                                    json = JSON.parseObject(purchaseData);
                                    if (json != null) {
                                        placedInappPurchaseDataJsonArray.add(json);
                                        FastLogUtils.d(TAG, " data =" + json);
                                    }
                                }
                                placedInappSignatureJsonArray.add(signature);
                            } catch (JSONException e) {
                                // As with the list above, a parse error ends the handler with a
                                // single failure result.
                                FastLogUtils.eF("obtainOwnedPurchases json exception");
                                callback.invoke(Result.builder().fail("obtainOwnedPurchases json exception", 200));
                                return;
                            }
                        }
                        data.put("placedInappPurchaseDataList", placedInappPurchaseDataJsonArray);
                        data.put("placedInappSignatureList", placedInappSignatureJsonArray);
                    }

                    // Success is sent only after both lists have been converted without a JSON
                    // error.
                    callback.invoke(Result.builder().success(data));
                } else {
                    FastLogUtils.eF(TAG, "obtainOwnedPurchases result is null");
                    callback.invoke(Result.builder().fail("obtainOwnedPurchases result is null!", 200));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // 接口调用失败后的处理逻辑
            @Override
            public void onFailure(Exception e) {
                FastLogUtils.eF(TAG, "obtainOwnedPurchases onFailure");
                HwPayUtils.failCallback(callback, e);
            }
        });
    }

    /**
     * 获取商品信息列表
     *
     * @param activity
     * @param appId
     * @param request
     * @param callback
     */
    public void obtainProductInfo(Activity activity, String appId, ProductInfoReq request, final JSCallback
        callback) {
        FastLogUtils.i(TAG, " configAuthSUC");
        // Each call obtains its own client, as in obtainOwnedPurchases.
        IapClient mClient = Iap.getIapClient(activity, appId);
        Task<ProductInfoResult> task = mClient.obtainProductInfo(request);
        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            // 接口调用成功后的处理逻辑
            @Override
            public void onSuccess(ProductInfoResult result) {
                if (result != null) {
                    JSONObject data = new JSONObject();
                    // returnCode is always present, and errMsg is added only when the service
                    // supplied one.
                    data.put("returnCode", result.getReturnCode());
                    String errMsg = result.getErrMsg();
                    if (!TextUtils.isEmpty(errMsg)) {
                        data.put("errMsg", errMsg);
                    }
                    List<ProductInfo> productInfoList = result.getProductInfoList();
                    JSONArray productInfoArray = new JSONArray();
                    // The productInfoList key is put only for a non-empty list. An empty or null
                    // list leaves the key out, not set to an empty array.
                    if (productInfoList != null && productInfoList.size() > 0) {
                        for (ProductInfo productInfo : productInfoList) {
                            // HwPayUtils.createProductInfo builds the JSON for each product. The
                            // product name is also logged on its own.
                            JSONObject json = HwPayUtils.createProductInfo(productInfo);
                            productInfoArray.add(json);
                            FastLogUtils.d(TAG, "ProductInfo =" + json);
                            String productName = productInfo.getProductName();
                            FastLogUtils.i(TAG, "product:" + productName);
                        }
                        data.put("productInfoList", productInfoArray);
                    }
                    callback.invoke(Result.builder().success(data));
                } else {
                    FastLogUtils.eF(TAG, "obtainProductInfo fail  result is null!");
                    callback.invoke(Result.builder().fail("obtainOwnedPurchases result is null!", 200));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // 接口调用失败后的处理逻辑
            @Override
            public void onFailure(Exception e) {
                FastLogUtils.eF(TAG, "obtainProductInfo fail");
                // Exceptions are mapped by HwPayUtils.failCallback, as in the other IapClient
                // calls.
                HwPayUtils.failCallback(callback, e);
            }
        });
    }

    /**
     * 支付
     *
     * @param activity
     * @param client
     * @param callback
     * @param request
     * @param mInstance
     */
    public void pay(final Activity activity, PayClient client, final JSCallback callback,
        PayReq request, final QASDKInstance mInstance) {
        // Starts a payment through the pay client. On success the user finishes payment in the
        // launched activity, not through this callback.
        Task<PayResult> task = client.pay(request);
        task.addOnSuccessListener(new OnSuccessListener<PayResult>() {
            @Override
            public void onSuccess(PayResult payResult) {
                if (payResult != null) {
                    Status status = payResult.getStatus();
                    int rstCode = status.getStatusCode();
                    // Here a status code of 0 means the payment screen can be shown. It is started
                    // with request code 4001, so its outcome returns through the activity result
                    // with that code.
                    if (rstCode == 0) {
                        try {
                            status.startResolutionForResult(activity, 4001);
                        } catch (IntentSender.SendIntentException e) {
                            FastLogUtils.eF(TAG, "pay SendIntentException");
                            callback.invoke(Result.builder().fail("pay SendIntentException", 200));
                        }
                    } else {
                        FastLogUtils.eF(TAG, "pay payResult is fail rstCode =" + rstCode);
                        // A nonzero code is forwarded with the status error string, for example
                        // "pay fail message =" followed by the error text, plus the code.
                        callback.invoke(Result.builder().fail("pay fail message ="
                            + status.getErrorString(), rstCode));
                    }

                } else {
                    FastLogUtils.eF(TAG, "pay payResult is null");
                    callback.invoke(Result.builder().fail("pay fail payResult is null", 200));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    FastLogUtils.eF(TAG, "pay: onResult: pay fail=" + statusCode);
                    callback.invoke(Result.builder().fail("pay fail!", statusCode));
                    // Only ApiException failures, which carry a status code, are reported to BI
                    // through HwPayUtils.reportToBI. The report is made after JS has been
                    // notified.
                    HwPayUtils.reportToBI(mInstance, statusCode, "pay fail");
                } else {
                    FastLogUtils.eF(TAG, "onFailure pay fail");
                    callback.invoke(Result.builder().fail("onFailure pay fail! ", 200));
                }
            }
        });
    }

    /**
     * 支付
     *
     * @param activity
     * @param client
     * @param callback
     * @param request
     * @param mInstance
     */
    public void productPay(final Activity activity, PayClient client, final JSCallback callback,
        ProductPayRequest request, final QASDKInstance mInstance) {
        // Pays for a product defined by the request. On success it shows the payment screen
        // instead of returning data.
        Task<PayResult> task = client.productPay(request);
        task.addOnSuccessListener(new OnSuccessListener<PayResult>() {
            @Override
            public void onSuccess(PayResult payResult) {
                if (payResult != null) {
                    FastLogUtils.d(TAG, "PMS pay:start productPay Activity");
                    Status status = payResult.getStatus();
                    if (status == null) {
                        return;
                    }
                    try {
                        // Request code 4003 separates this flow's activity result from pay (4001)
                        // and the IAP purchase flows (4002, 4004, 4005).
                        status.startResolutionForResult(activity, 4003);
                    } catch (IntentSender.SendIntentException e) {
                        FastLogUtils.eF(TAG, "productPay SendIntentException");
                        callback.invoke(Result.builder().fail("productPay SendIntentException",
                                200));
                    }
                } else {
                    FastLogUtils.eF(TAG, "productPay fail payResult is null");
                    callback.invoke(Result.builder().fail("productPay fail payResult is null",
                            200));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException returnCode = (ApiException) e;
                    FastLogUtils.eF(TAG, "productPay: error=" + returnCode.getMessage() + " code ="
                        + returnCode.getStatusCode());
                    // The BI report includes the exception message after the flow name, and JS
                    // gets the same status code.
                    HwPayUtils.reportToBI(mInstance, returnCode.getStatusCode(), "productPay fail"
                            + returnCode.getMessage());
                    callback.invoke(Result.builder().fail("productPay: error", returnCode.getStatusCode()));
                } else {
                    FastLogUtils.eF(TAG, "onFailure productPay fail");
                    callback.invoke(Result.builder().fail("onFailure productPay fail! ", 200));
                }
            }
        });
    }


    /**
     * 请求购买信息，按页继续请求后续页
     *
     * @param requestJson
     * @param client
     * @param pageNo
     * @param responseJson
     * @param productDetails
     * @param callback
     */
    public void requestPurchaseInfo(final JSONObject requestJson, final PayClient client, final long pageNo,
        final JSONObject responseJson, final JSONArray productDetails, final JSCallback callback) {
        // Pages accumulate in the productDetails array and responseJson passed in by the caller.
        // Every recursive call receives the same two objects, so all pages collect into one
        // response.
        final PurchaseInfoRequest request = HwPayUtils.createPurchaseInfo(requestJson);
        Task<PurchaseInfoResult> task = client.getPurchaseInfo(request);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseInfoResult>() {
            @Override
            public void onSuccess(PurchaseInfoResult result) {
                try {
                    if (result != null) {
                        Status status = result.getStatus();
                        // Status code 0 means this page was read. Any other code is sent to JS as
                        // the failure code.
                        if (status.getStatusCode() == 0) {
                            FastLogUtils.d(TAG, "getPurchaseInfo: pageNo=" + pageNo);
                            List<PurchaseInfo> purchaseInfoList = result.getPurchaseInfoList();
                            if (purchaseInfoList != null) {
                                // Converted entries are appended to the shared array in page
                                // order, after those of earlier pages.
                                for (PurchaseInfo info : purchaseInfoList) {
                                    productDetails.add(HwPayUtils.createPurchaseInfo(info));
                                }
                            }
                            long pageCount = result.getPageCount();
                            // While pageNo is below pageCount, the next page is requested. For
                            // example, pageNo 1 with pageCount 3 requests page 2, page 2 requests
                            // page 3, and page 3 stops because 3 < 3 is false. The nested call
                            // only starts a task and returns at once, so the lines below still run
                            // for the current page.
                            if (pageNo < pageCount) {
                                long next = pageNo + 1;
                                requestPurchaseInfo(requestJson, client, next, responseJson,
                                    productDetails, callback);
                            }
                            // These fields are overwritten on each page, so they hold the values
                            // of the page handled most recently.
                            responseJson.put("rtnCode", result.getRtnCode());
                            responseJson.put("pageCount", result.getPageCount());
                            responseJson.put("sign", result.getSign());
                            // The full shared array is put, so the response lists every entry
                            // gathered from this and earlier pages.
                            responseJson.put("purchaseInfoList", productDetails);
                            callback.invoke(Result.builder().success(responseJson));
                        } else {
                            FastLogUtils.eF(TAG, "getPurchaseInfo: fail code =" + status.getStatusCode());
                            callback.invoke(Result.builder().fail("getPurchaseInfo fail",
                                    status.getStatusCode()));
                        }
                    } else {
                        FastLogUtils.eF(TAG, "getPurchaseInfo purchaseInfoResult is null");
                        callback.invoke(Result.builder().fail("getPurchaseInfo purchaseInfoResult is null",
                                200));
                    }
                } catch (Exception e) {
                    FastLogUtils.eF(TAG, "getPurchaseInfo: Exception.");
                    callback.invoke(Result.builder().fail("getPurchaseInfo Exception!", 200));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // An ApiException status code is forwarded to JS. The log also records which page
                // failed, because the failure may come from a nested page request.
                if (e instanceof ApiException) {
                    ApiException result = (ApiException) e;
                    int statusCode = result.getStatusCode();
                    FastLogUtils.e(TAG, "getPurchaseInfo: onResult: getPurchaseInfo fail=" + statusCode);
                    callback.invoke(Result.builder().fail("getPurchaseInfo fail!", statusCode));
                    FastLogUtils.eF(TAG, "getPurchaseInfo: pageNo=" + pageNo + "code=" + statusCode
                        + " errMsg=" + result.getMessage());
                } else {
                    // A failure without a status code is reported with 200, the same as in the
                    // other PayClient calls.
                    FastLogUtils.eF(TAG, "onFailure getPurchaseInfo fail");
                    callback.invoke(Result.builder().fail("onFailure getPurchaseInfo fail!", 200));
                }
            }
        });
    }
}

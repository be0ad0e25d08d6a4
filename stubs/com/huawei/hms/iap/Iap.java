// Stand-in for the in-app purchases kit's Iap: gives the purchases client. No payment service can
// be reached here, so purchases answer unpaid: nothing is owned, no product can be fetched, and a
// purchase, the purchases page and consuming fail with RESULT_PAYMENT_UNAVAILABLE. Only a test's
// own call (setOwnedPurchasesForTest) makes purchases owned.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.IsSandboxActivatedReq;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Iap {
    /** The code of a purchase call that the missing payment service cannot serve. */
    public static final int RESULT_PAYMENT_UNAVAILABLE = 60051;
    /** The code of consuming a purchase that is not owned. */
    public static final int RESULT_NOT_OWNED = 60052;

    private static final List<String> OWNED_FOR_TEST = new ArrayList<>();

    private Iap() {
    }

    /**
     * Both arguments are ignored and each call makes a new client, unlike the kit, which binds the
     * client to the activity. All clients share OWNED_FOR_TEST, so a test's purchases show in
     * every one.
     */
    public static IapClient getIapClient(Activity activity, String appId) {
        return new UnpaidClient();
    }

    /**
     * For tests only: the purchases (each the purchase data JSON, with a "productId" and a
     * "purchaseToken") that obtainOwnedPurchases lists from now on; an empty list owns nothing.
     */
    public static void setOwnedPurchasesForTest(List<String> purchaseData) {
        synchronized (OWNED_FOR_TEST) {
            OWNED_FOR_TEST.clear();
            if (purchaseData != null) {
                OWNED_FOR_TEST.addAll(purchaseData);
            }
        }
    }

    private static <T> Task<T> success(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    private static <T> Task<T> failure(int code, String message) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(new IapApiException(new Status(code, message)));
        return source.getTask();
    }

    private static final class UnpaidClient implements IapClient {
        @Override
        public Task<IsEnvReadyResult> isEnvReady() {
            // Always ready with code 0, whatever the device or account, while the kit itself can
            // report an unready environment.
            return success(new IsEnvReadyResult(new Status(0, "ready")));
        }

        @Override
        public Task<IsSandboxActivatedResult> isSandboxActivated(IsSandboxActivatedReq req) {
            return success(new IsSandboxActivatedResult(new Status(0, "success"), false, false, "", ""));
        }

        @Override
        public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
            return success(new ProductInfoResult(new Status(0, "success"), Collections.emptyList()));
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
            List<String> items = new ArrayList<>();
            List<String> data = new ArrayList<>();
            List<String> signatures = new ArrayList<>();
            synchronized (OWNED_FOR_TEST) {
                for (String purchase : OWNED_FOR_TEST) {
                    try {
                        items.add(new JSONObject(purchase).optString("productId"));
                    } catch (JSONException e) {
                        continue;
                    }
                    data.add(purchase);
                    // Each signature is an empty string, unlike the kit's signed purchase data.
                    // Entries that are not valid JSON are dropped, and the request's price type
                    // and continuation token are ignored.
                    signatures.add("");
                }
            }
            return success(new OwnedPurchasesResult(new Status(0, "success"), items, data, signatures));
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(OwnedPurchasesReq req) {
            // Gives the same list as obtainOwnedPurchases, so a consumed purchase no longer
            // appears, unlike the kit's record of past purchases.
            return obtainOwnedPurchases(req);
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
            return failure(RESULT_PAYMENT_UNAVAILABLE, "payment service not available");
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
            return failure(RESULT_PAYMENT_UNAVAILABLE, "payment service not available");
        }

        @Override
        public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
            synchronized (OWNED_FOR_TEST) {
                for (String purchase : OWNED_FOR_TEST) {
                    try {
                        // Consumes the first owned entry whose purchaseToken equals the request's,
                        // and removes it so later listings leave it out. A null request fails as
                        // not owned, and the result's signature is empty.
                        if (req != null && new JSONObject(purchase).optString("purchaseToken").equals(req.getPurchaseToken())) {
                            OWNED_FOR_TEST.remove(purchase);
                            return success(new ConsumeOwnedPurchaseResult(new Status(0, "success"), purchase, ""));
                        }
                    } catch (JSONException e) {
                        // not a purchase of this token
                    }
                }
            }
            return failure(RESULT_NOT_OWNED, "purchase not owned");
        }

        @Override
        public Task<StartIapActivityResult> startIapActivity(StartIapActivityReq req) {
            return failure(RESULT_PAYMENT_UNAVAILABLE, "payment service not available");
        }

        @Override
        public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            return new PurchaseResultInfo(RESULT_PAYMENT_UNAVAILABLE, "payment service not available", null, null);
        }
    }
}

// Stand-in for the in-app purchases kit's IapClient: purchases of the app's products. See Iap
// for what it answers here.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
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

public interface IapClient {
    Task<IsEnvReadyResult> isEnvReady();

    Task<IsSandboxActivatedResult> isSandboxActivated(IsSandboxActivatedReq req);

    Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req);

    Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req);

    Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(OwnedPurchasesReq req);

    Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req);

    Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req);

    Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req);

    Task<StartIapActivityResult> startIapActivity(StartIapActivityReq req);

    /**
     * The only implementation here ignores the intent and returns RESULT_PAYMENT_UNAVAILABLE,
     * while the kit reads the payment page's outcome from it.
     */
    PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data);
}

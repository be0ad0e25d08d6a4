// Stand-in for HMS Core's PayClient (old payment API): payments. See Pay for what it answers here.
package com.huawei.hms.support.api.paytask;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.entity.pay.PurchaseInfoRequest;
import com.huawei.hms.support.api.entity.pay.WithholdRequest;
import com.huawei.hms.support.api.pay.GetWalletUiIntentResult;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;
import com.huawei.hms.support.api.pay.PurchaseInfoResult;

public interface PayClient {
    Task<PayResult> pay(PayReq req);

    Task<PayResult> productPay(ProductPayRequest req);

    Task<PayResult> addWithholdingPlan(WithholdRequest req);

    Task<OrderResult> getOrderDetail(OrderRequest req);

    Task<ProductDetailResult> getProductDetails(ProductDetailRequest req);

    Task<PurchaseInfoResult> getPurchaseInfo(PurchaseInfoRequest req);

    Task<GetWalletUiIntentResult> getWalletUiIntent(int type);

    PayResultInfo getPayResultInfoFromIntent(Intent data);

    ProductPayResultInfo getProductPayResultFromIntent(Intent data);

    void setSubAppId(String subAppId) throws ApiException;
}

// Stand-in for HMS Core's Pay (old payment API): gives the payment client. No payment service can
// be reached here, so it answers unpaid: a payment, a withholding plan and the wallet page fail
// with PAYMENT_UNAVAILABLE, an order is not found, no product and no purchase is listed, and a
// payment page's result is a failure.
package com.huawei.hms.support.api.paytask;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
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

public final class Pay {
    /** The code of a payment call that the missing payment service cannot serve. */
    public static final int PAYMENT_UNAVAILABLE = 30000;
    /** The code of an order that does not exist. */
    public static final int ORDER_NOT_FOUND = 30012;

    private Pay() {
    }

    public static PayClient getPayClient(Context context) {
        return new UnpaidClient();
    }

    private static <T> Task<T> failure(int code, String message) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(new ApiException(new Status(code, message)));
        return source.getTask();
    }

    private static <T> Task<T> success(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    private static final class UnpaidClient implements PayClient {
        @Override
        public Task<PayResult> pay(PayReq req) {
            return failure(PAYMENT_UNAVAILABLE, "payment service not available");
        }

        @Override
        public Task<PayResult> productPay(ProductPayRequest req) {
            return failure(PAYMENT_UNAVAILABLE, "payment service not available");
        }

        @Override
        public Task<PayResult> addWithholdingPlan(WithholdRequest req) {
            return failure(PAYMENT_UNAVAILABLE, "payment service not available");
        }

        @Override
        public Task<OrderResult> getOrderDetail(OrderRequest req) {
            return failure(ORDER_NOT_FOUND, "order not found");
        }

        @Override
        public Task<ProductDetailResult> getProductDetails(ProductDetailRequest req) {
            return success(new ProductDetailResult(new Status(0, "success")));
        }

        @Override
        public Task<PurchaseInfoResult> getPurchaseInfo(PurchaseInfoRequest req) {
            return success(new PurchaseInfoResult(new Status(0, "success")));
        }

        @Override
        public Task<GetWalletUiIntentResult> getWalletUiIntent(int type) {
            return failure(PAYMENT_UNAVAILABLE, "payment service not available");
        }

        @Override
        public PayResultInfo getPayResultInfoFromIntent(Intent data) {
            return new PayResultInfo(PAYMENT_UNAVAILABLE, "payment service not available");
        }

        @Override
        public ProductPayResultInfo getProductPayResultFromIntent(Intent data) {
            return new ProductPayResultInfo(PAYMENT_UNAVAILABLE, "payment service not available");
        }

        @Override
        public void setSubAppId(String subAppId) throws ApiException {
            if (subAppId == null || subAppId.isEmpty()) {
                throw new ApiException(new Status(PAYMENT_UNAVAILABLE, "empty sub app id"));
            }
        }
    }
}

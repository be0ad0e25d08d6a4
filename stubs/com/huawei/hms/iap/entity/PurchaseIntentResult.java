// Stand-in for the in-app purchases kit's PurchaseIntentResult: the page that takes a payment
// (never made here, see IapClient).
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult extends IapResult {
    public PurchaseIntentResult(Status status) {
        super(status);
    }
}

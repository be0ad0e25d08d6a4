// Stand-in for HMS Core's PurchaseInfoResult (old payment API): the purchases made.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PurchaseInfo;

import java.util.ArrayList;
import java.util.List;

public class PurchaseInfoResult {
    private final List<PurchaseInfo> purchaseInfoList = new ArrayList<>();

    private final Status status;

    public PurchaseInfoResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public int getReturnCode() {
        return status.getStatusCode();
    }

    public String getErrMsg() {
        return status.getStatusMessage();
    }

    public List<PurchaseInfo> getPurchaseInfoList() {
        return purchaseInfoList;
    }

    /** The number of pages of purchases; one page here. */
    public long getPageCount() {
        return 1L;
    }

    public String getRtnCode() {
        return String.valueOf(getReturnCode());
    }

    /** The server's signature of the answer; none here, the answer is local. */
    public String getSign() {
        return null;
    }
}

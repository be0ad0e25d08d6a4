// Stand-in for HMS Core's ProductDetailResult (old payment API): the products asked about.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailResult {
    private final List<ProductDetail> productList = new ArrayList<>();
    private final List<ProductFailObject> failList = new ArrayList<>();

    private final Status status;

    public ProductDetailResult(Status status) {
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

    public List<ProductDetail> getProductList() {
        return productList;
    }

    public List<ProductFailObject> getFailList() {
        return failList;
    }

    /** The request id of the answer; none here, the answer is local. */
    public String getRequestId() {
        return null;
    }
}

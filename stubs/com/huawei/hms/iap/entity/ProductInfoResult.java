// Stand-in for the in-app purchases kit's ProductInfoResult: the products asked about.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoResult extends IapResult {
    private final List<ProductInfo> productInfoList;

    public ProductInfoResult(Status status, List<ProductInfo> productInfoList) {
        super(status);
        this.productInfoList = new ArrayList<>(productInfoList);
    }

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }
}

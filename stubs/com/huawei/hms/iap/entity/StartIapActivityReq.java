// Stand-in for the in-app purchases kit's StartIapActivityReq: which purchases page to open (read from the caller's JSON).
package com.huawei.hms.iap.entity;

public class StartIapActivityReq {
    private int type;
    private String productId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}

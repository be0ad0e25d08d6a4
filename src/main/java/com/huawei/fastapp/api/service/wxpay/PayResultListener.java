package com.huawei.fastapp.api.service.wxpay;

public interface PayResultListener {
    /**
     * Called once when the H5 pay flow ends.
     */
    void onPayFinished();
}

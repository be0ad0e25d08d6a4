package com.huawei.appmarket.service.thirdappdl;

/**
 * 结果回调接口
 */
public interface ResultCallback {

    /**
     * 结果回调
     * @param resultCode 结果码
     */
    void onResult(int resultCode);
}

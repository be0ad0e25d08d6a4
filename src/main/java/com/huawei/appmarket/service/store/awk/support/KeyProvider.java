package com.huawei.appmarket.service.store.awk.support;

/**
 * 获取曝光key内容的接口
 *
 */
public interface KeyProvider {
    /**
     * 返回曝光上报key
     *
     * @return 曝光上报key
     */
    String getExposureKey();
}

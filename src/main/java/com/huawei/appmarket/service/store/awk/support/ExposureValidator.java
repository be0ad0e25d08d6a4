package com.huawei.appmarket.service.store.awk.support;

/**
 * 通用的曝光上报判断接口
 *
 */
public interface ExposureValidator {

    /**
     * 是否符合上报条件
     *
     * @return true表示可以上报，false表示不上报
     */
    boolean isValid();

}

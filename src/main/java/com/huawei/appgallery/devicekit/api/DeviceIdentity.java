package com.huawei.appgallery.devicekit.api;

/**
 * Device identity queries. Every method is read-only and takes no arguments.
 */
public interface DeviceIdentity {
    /**
     * 获取当前系统版本号
     *
     * @return sdk int
     */
    int getSdkVersion();

    /**
     * 获取brand
     *
     * @return brand
     */
    String getBrand();

    String getModel();

    /**
     * 是否是平板
     *
     * @return 是否是平板
     */
    boolean isTablet();

}

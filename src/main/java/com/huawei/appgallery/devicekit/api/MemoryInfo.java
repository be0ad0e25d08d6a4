package com.huawei.appgallery.devicekit.api;

/**
 * 手机内存信息
 */
public interface MemoryInfo {
    /**
     * 得到总的内存
     *
     * @return 总内存
     */
    long getTotalMemory();

    /**
     * 是否是低内存
     *
     * @return 是否是低内存
     */
    boolean isLowMemory();

    /**
     * 得到剩余的内存
     *
     * @return 剩余的内存
     */
    long getAvailableMemory();
}

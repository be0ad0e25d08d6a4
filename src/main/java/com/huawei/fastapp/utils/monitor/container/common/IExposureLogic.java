/*
 * Declares the start, upload and end calls of an exposure tracker, with each exposure named by a
 * string id.
 */
package com.huawei.fastapp.utils.monitor.container.common;

/**
 * 曝光逻辑接口类
 */
public interface IExposureLogic {
    void startExposure(String id, int slotId, String caller);

    /**
     * 上报曝光
     *
     * @param immediately 立即上报
     */
    void uploadExposure(boolean immediately);

    void endExposure(String id, String caller);
}

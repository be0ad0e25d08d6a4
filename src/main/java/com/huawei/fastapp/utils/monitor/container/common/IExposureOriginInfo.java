package com.huawei.fastapp.utils.monitor.container.common;

import com.alibaba.fastjson.JSONObject;

/**
 * 提供曝光数据原始信息
 */
public interface IExposureOriginInfo {

    /**
     * 获取数据的原始信息
     *
     * @param slotId 位置
     * @return 数据的原始信息
     */
    JSONObject getOriginInfo(int slotId);
}

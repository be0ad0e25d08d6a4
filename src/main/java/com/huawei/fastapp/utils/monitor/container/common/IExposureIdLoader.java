package com.huawei.fastapp.utils.monitor.container.common;

/**
 * 提供曝光唯一标识
 */
public interface IExposureIdLoader {

    /**
     * 提供曝光的唯一标识
     *
     * @param position 位置
     * @return 唯一id标识
     */
    String getId(int position);
}

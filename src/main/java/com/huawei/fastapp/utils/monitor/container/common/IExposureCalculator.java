package com.huawei.fastapp.utils.monitor.container.common;

import android.view.View;
import android.view.ViewGroup;

/**
 * 曝光计算
 */
public interface IExposureCalculator {
    /**
     * 是否被曝光
     * @param v 容器
     * @param c 被检测的视图
     *
     * @return true 被曝光 false 未曝光
     */
    boolean isExposed(ViewGroup v, View c);
}

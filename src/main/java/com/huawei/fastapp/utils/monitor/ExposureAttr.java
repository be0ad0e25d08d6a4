/*
 * Extends the exposure bean with a shown flag, and ties the inherited startTime to that flag.
 */
package com.huawei.fastapp.utils.monitor;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.monitor.container.common.FastAppExposureBean;

/**
 * 单个组件的曝光属性数据结构
 */
public class ExposureAttr extends FastAppExposureBean {
    private boolean isShow = false;

    public boolean isShow() {
        return isShow;
    }

    /**
     * 改变显示状态，如果是显示态，如果已记录开始时间，则不重置；非显示状态重置开始时间
     *
     * @param isShow 是否展示
     */
    public void setShow(boolean isShow) {
        if (isShow) {
            // -1 marks no running exposure, and a repeated show keeps the earlier start time so
            // the measured duration is not cut short.
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            }
        } else {
            startTime = -1;
        }
        this.isShow = isShow;
        FastLogUtils.i("ExposureAttr", "setShow=" + this.isShow + ", startTime=" + startTime);
    }
}

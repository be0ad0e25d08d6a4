/*
 * Extends the exposure bean with a flag marking an exposure in progress; the flag is set on
 * visible updates and cleared on hide or reset.
 */
package com.huawei.fastapp.utils.monitor.component;

import com.huawei.fastapp.utils.monitor.container.common.FastAppExposureBean;

public class ExposureAttr extends FastAppExposureBean {

    private boolean exposing = false;   //当前曝光状态

    public void setExposing(boolean show) {
        this.exposing = show;
    }


    public boolean isExposing() {
        return this.exposing;
    }
}

/*
 * Request bean whose constructor sets the server method to client.networkCheck on every instance.
 */
package com.huawei.appgallery.netdiagnosekit.tasks.deviceip;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * 获取设备出口IP的接口请求类
 */
class DeviceIPRequest extends BaseRequestBean {

    public static final String APIMETHOD = "client.networkCheck";

    DeviceIPRequest() {
        this.setMethod_(APIMETHOD);
    }
}

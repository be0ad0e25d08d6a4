/*
 * Response bean for the switch-config query; data holds the list of UserSwitchConfig entries from
 * the reply and is null until something sets it.
 */
package com.huawei.appgallery.jointreqkit.api.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class GetUserSwitchConfigResponse extends BaseResponseBean {
    private static final String TAG = "GetUserSwitchConfigResponse";

    @NetworkTransmission
    private List<UserSwitchConfig> data;

    public List<UserSwitchConfig> getData() {
        return this.data;
    }

    public void setData(List<UserSwitchConfig> data) {
        this.data = data;
    }
}

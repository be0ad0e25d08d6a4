/*
 * Pairs an app id with the list of reasons the user dislikes that app; both public fields are
 * marked for network transmission.
 */
package com.huawei.litegames.service.floatwindow.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

/*
 * app不喜欢原因
 */
public class AppUnlikeReason extends JsonBean {

    @NetworkTransmission
    public String appId;

    @NetworkTransmission
    public List<UnlikeReason> reasons;

}

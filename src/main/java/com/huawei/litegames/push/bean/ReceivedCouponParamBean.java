/*
 * Push parameter bean with public fields for a message type, game packages, referrer, and window
 * title and icon.
 */
package com.huawei.litegames.push.bean;

import com.huawei.appgallery.push.api.bean.BasePushParamBean;

public class ReceivedCouponParamBean extends BasePushParamBean {
    public int msgType_;
    public String gamePackages_;
    public String referrer_;
    public String windowTitle_;
    public String windowIcon_;
}

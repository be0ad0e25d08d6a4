/*
 * Builds the request for aop.exchange.participate, adding an activity id and a sequence number to
 * the fields of WelfareCenterGeeTestReq. The constructor only sets the method name, so both values
 * stay 0 until their setters are called.
 */
package com.huawei.appgallery.welfarecenter.business.bean.request;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.welfarecenter.business.captchakit.bean.WelfareCenterGeeTestReq;

public class PointExchangeRequest extends WelfareCenterGeeTestReq {
    public static final String API_METHOD = "aop.exchange.participate";
    @NetworkTransmission
    private long activityId;
    @NetworkTransmission
    private long sequenceNo;

    public PointExchangeRequest() {
        setMethod_(API_METHOD);
    }

    public long getActivityId() {
        return this.activityId;
    }

    public long getSequenceNo() {
        return this.sequenceNo;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setSequenceNo(long sequenceNo) {
        this.sequenceNo = sequenceNo;
    }
}

/*
 * Builds the request for the API method aop.giveaway.participate, adding one activity id to what
 * WelfareCenterGeeTestReq supplies. The constructor fixes the method name, so every instance
 * targets the same API, including those made by getInstance.
 */
package com.huawei.appgallery.welfarecenter.business.bean.request;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.welfarecenter.business.captchakit.bean.WelfareCenterGeeTestReq;

public class ClaimPointsRequest extends WelfareCenterGeeTestReq {
    public static final String API_METHOD = "aop.giveaway.participate";
    @NetworkTransmission
    private long activityId;

    public long getActivityId() {
        return this.activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public ClaimPointsRequest() {
        setMethod_(API_METHOD);
    }

    /**
     * Returns the base type, so callers get only the WelfareCenterGeeTestReq view. The id is set
     * after construction, once the method name is already in place.
     */
    public static WelfareCenterGeeTestReq getInstance(long activityId) {
        ClaimPointsRequest claimPointsRequest = new ClaimPointsRequest();
        claimPointsRequest.setActivityId(activityId);
        return claimPointsRequest;
    }
}

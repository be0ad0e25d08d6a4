/*
 * Builds the request for aop.signin.participate, adding an activity id and a step id to
 * WelfareCenterGeeTestReq. The only constructor sets the method name and both ids together, so no
 * instance exists without them.
 */
package com.huawei.appgallery.welfarecenter.business.bean.request;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.welfarecenter.business.captchakit.bean.WelfareCenterGeeTestReq;

public class WelfareCenterSignInRequest extends WelfareCenterGeeTestReq {
    public static final String APIMETHOD = "aop.signin.participate";
    @NetworkTransmission
    long activityId;
    @NetworkTransmission
    long stepId;

    /**
     * Takes stepId first and activityId second. Both are long, so swapped arguments compile
     * without any error.
     */
    public WelfareCenterSignInRequest(long stepId, long activityId) {
        setMethod_(APIMETHOD);
        setStepId(stepId);
        setActivityId(activityId);
    }

    public long getActivityId() {
        return this.activityId;
    }

    public long getStepId() {
        return this.stepId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }
}

// Stand-in for HMS Core's SnsSendMsgIntentReq: a request for the page that sends a message.
package com.huawei.hms.support.api.entity.sns.internal;

import com.huawei.hms.support.api.entity.sns.SnsMsg;

public class SnsSendMsgIntentReq {
    private SnsMsg snsMsg;
    private String callerPackageName;
    private boolean needResult;

    public void setSnsMsg(SnsMsg snsMsg) {
        this.snsMsg = snsMsg;
    }

    public void setCallerPackageName(String callerPackageName) {
        this.callerPackageName = callerPackageName;
    }

    public void setNeedResult(boolean needResult) {
        this.needResult = needResult;
    }

    @Override
    public String toString() {
        return "SnsSendMsgIntentReq{" + snsMsg + ", caller " + callerPackageName + ", result " + needResult + "}";
    }
}

// Stand-in for HMS Core's UserUnreadMsgReq: whose unread messages to count.
package com.huawei.hms.support.api.entity.sns.internal;

public class UserUnreadMsgReq {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}

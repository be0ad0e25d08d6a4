// Stand-in for HMS Core's UserUnreadMsgReq: whose unread messages to count.
package com.huawei.hms.support.api.entity.sns.internal;

public class UserUnreadMsgReq {
    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}

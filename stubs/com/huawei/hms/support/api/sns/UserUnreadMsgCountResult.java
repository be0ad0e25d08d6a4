// Stand-in for HMS Core's UserUnreadMsgCountResult: a count of unread messages with its Status.
package com.huawei.hms.support.api.sns;

import com.huawei.hms.support.api.client.Result;

public class UserUnreadMsgCountResult extends Result {
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

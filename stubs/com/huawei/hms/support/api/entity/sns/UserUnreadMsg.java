// Stand-in for HMS Core's UserUnreadMsg: how many unread messages the user has from friends.
package com.huawei.hms.support.api.entity.sns;

public class UserUnreadMsg {
    private final int friendMsg;

    public UserUnreadMsg(int friendMsg) {
        this.friendMsg = friendMsg;
    }

    public int getFriendMsg() {
        return friendMsg;
    }
}

package com.huawei.appmarket.service.usercenter.personal.unreadmsgchange;

/**
 * Registered with UnreadMsgChangeTrigger; told when the unread messages of a named entry change.
 */
public interface UnreadMsgChangeObserver {
    void onChange(String name);
}

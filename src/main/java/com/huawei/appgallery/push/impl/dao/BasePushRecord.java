/*
 * Database row holding a raw push message and its expected start and end times, each field marked
 * @EnableDatabase. Only setters are declared, so the class itself reads nothing back.
 */
package com.huawei.appgallery.push.impl.dao;

import com.huawei.appgallery.datastorage.database.EnableDatabase;
import com.huawei.appgallery.datastorage.database.RecordBean;

public class BasePushRecord extends RecordBean {
    @EnableDatabase
    private long expectedEndTime;
    @EnableDatabase
    private long expectedStartTime;
    @EnableDatabase
    private String pushMsg;

    public void setExpectedEndTime(long expectedEndTime) {
        this.expectedEndTime = expectedEndTime;
    }

    public void setExpectedStartTime(long expectedStartTime) {
        this.expectedStartTime = expectedStartTime;
    }

    public void setPushMsg(String pushMsg) {
        this.pushMsg = pushMsg;
    }
}

/*
 * Holds a push message's payload. The public fields carry the text, command, session, icons and a
 * typed parameter bean. The private fields marked @NetworkTransmission carry the display type,
 * task id, expected language and an expected start/end time window. T lets each push type bind its
 * own BasePushParamBean subclass to param_.
 */
package com.huawei.appgallery.push.api.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class BasePushMsgBean<T extends BasePushParamBean> extends JsonBean {
    public boolean isShowNotificationAnyway = false;

    public String v_;
    public String content_;
    public int notifyId;
    public String pushType;
    public T param_;
    public String watchIcon_;
    public String title_;
    public String sessionID_;
    public String icon_;
    public String cmd_;
    @NetworkTransmission
    public String expectedLang = "";
    @NetworkTransmission
    private int displayType = 1;
    @NetworkTransmission
    private String taskId;
    @NetworkTransmission
    private long expectedStartTime;
    @NetworkTransmission
    private long expectedEndTime;

    public int getDisplayType() {
        return displayType;
    }

    public long getExpectedEndTime() {
        return expectedEndTime;
    }

    public String getExpectedLang() {
        return expectedLang;
    }

    public long getExpectedStartTime() {
        return expectedStartTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setExpectedEndTime(long expectedEndTime) {
        this.expectedEndTime = expectedEndTime;
    }

    public void setExpectedLang(String expectedLang) {
        this.expectedLang = expectedLang;
    }

    public void setExpectedStartTime(long expectedStartTime) {
        this.expectedStartTime = expectedStartTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}

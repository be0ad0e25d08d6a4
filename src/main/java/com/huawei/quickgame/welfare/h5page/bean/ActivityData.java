/*
 * Holds one activity record: ids, name, description, two picture strings, two link strings, an
 * integer type and status, and start and end times as longs. It has only getters and setters with
 * no validation, so unset strings stay null and unset numbers stay 0.
 */
package com.huawei.quickgame.welfare.h5page.bean;

public class ActivityData {
    /**
     * The times are longs, unlike the string dates in the other beans; their unit is whatever the
     * source supplies.
     */
    private long activityEndTime;
    private long activityStartTime;
    private String activityDesc;
    /**
     * Type and status are plain ints, so any meaning of their values lives in the calling code.
     */
    private int activityType;
    private String appId;
    private String activityId;
    private String activityName;
    private String activityPic;
    /**
     * A second picture string kept next to activityPic; this class does not choose between the
     * two.
     */
    private String activityPic2;
    /**
     * Both detail targets are stored, one as an app link and one as a URL; nothing here decides
     * which one is used.
     */
    private String detailAppLink;
    private String detailUrl;
    private int activityStatus;

    public String getActivityDesc() {
        return activityDesc;
    }

    public long getActivityEndTime() {
        return activityEndTime;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityPic() {
        return activityPic;
    }

    public String getActivityPic2() {
        return activityPic2;
    }

    public long getActivityStartTime() {
        return activityStartTime;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getAppId() {
        return appId;
    }

    public String getDetailAppLink() {
        return detailAppLink;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public void setActivityEndTime(long activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityPic(String activityPic) {
        this.activityPic = activityPic;
    }

    public void setActivityPic2(String activityPic2) {
        this.activityPic2 = activityPic2;
    }

    public void setActivityStartTime(long activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDetailAppLink(String detailAppLink) {
        this.detailAppLink = detailAppLink;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}

/*
 * Holds one resource entry from a participate-activity response as plain fields with getters and
 * setters. It does no validation or conversion. It has no JSON name annotations, unlike the push
 * beans, so any mapping from response data depends on the keys matching the field or accessor
 * names exactly.
 */
package com.huawei.quickgame.welfare.voucher.bean;

/**
 * 参加活动内的资源信息
 *
 */
public class ResourceData {
    private String accountZone;

    /**
     * The int counters start at 0 when they are not set, so a missing value cannot be told apart
     * from a real zero.
     */
    private int consume;

    private String description;

    /**
     * A long, so it can hold values beyond the int range; it is 0L when not set.
     */
    private long mtime;

    private String name;

    private int obtainCount;

    private String pic;

    private int produce;

    /**
     * The String fields, including both identifiers, stay null until set, so readers must handle
     * null.
     */
    private String resourceId;

    private String userId;

    public String getAccountZone() {
        return accountZone;
    }

    public int getConsume() {
        return consume;
    }

    public String getDescription() {
        return description;
    }

    public long getMtime() {
        return mtime;
    }

    public String getName() {
        return name;
    }

    public int getObtainCount() {
        return obtainCount;
    }

    public String getPic() {
        return pic;
    }

    public int getProduce() {
        return produce;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccountZone(String accountZone) {
        this.accountZone = accountZone;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObtainCount(int obtainCount) {
        this.obtainCount = obtainCount;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setProduce(int produce) {
        this.produce = produce;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

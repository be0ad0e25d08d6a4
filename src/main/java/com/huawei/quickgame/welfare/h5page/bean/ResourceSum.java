/*
 * Holds one resource tally as plain fields: produce, consume and value ints, identifier and name
 * strings, and an mtime string. value is stored on its own and is never computed from produce
 * minus consume, so setting produce to 10 and consume to 3 leaves value at 0 until it is set.
 */
package com.huawei.quickgame.welfare.h5page.bean;

public class ResourceSum {
    private int consume;

    /**
     * mtime is a plain string, and no time format is parsed or checked.
     */
    private String mtime;

    private String name;

    private int produce;

    private String resourceId;

    private String userId;

    private int value;

    public int getConsume() {
        return consume;
    }

    public String getMtime() {
        return mtime;
    }

    public String getName() {
        return name;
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

    public int getValue() {
        return value;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setValue(int value) {
        this.value = value;
    }
}

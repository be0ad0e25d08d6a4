/*
 * Holds limit and priority ints plus a share URL string for a share event. The ints default to
 * zero and the URL to null, and the setters store values as given without validation.
 */
package com.huawei.quickgame.quickmodule.api.module.awardpolicy.bean;

public class Share {

    private int limit;

    private int priority;

    /**
     * 分享 url
     */
    private String shareUrl;

    public int getLimit() {
        return limit;
    }

    public int getPriority() {
        return priority;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}

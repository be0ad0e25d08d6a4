/*
 * Carries one entry of a horizontal quick-card list: display strings for icon, name, title and
 * subtitle, a log source tag, and three long time values. Each field is tagged NetworkTransmission
 * and exposed through a plain getter and setter pair, with no checks or derived values.
 */
package com.huawei.appgallery.welfarecenter.business.cardbean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class HorizontalListItemQuickCardBean extends BaseCardBean {
    @NetworkTransmission
    private String icon;

    /**
     * Start and end of the issue window are stored as raw longs; the bean never checks that start
     * precedes end, and both stay 0 until set.
     */
    @NetworkTransmission
    private long issueEndTime;

    @NetworkTransmission
    private long issueStartTime;

    @NetworkTransmission
    private String logSource;

    @NetworkTransmission
    private String name;

    /**
     * nowTime is held as a received value beside the two bounds; nothing in this class reads the
     * device clock or compares the three.
     */
    @NetworkTransmission
    private long nowTime;

    @NetworkTransmission
    private String subTitle;

    @NetworkTransmission
    private String title;

    public String getIcon() {
        return this.icon;
    }

    public long getIssueEndTime() {
        return this.issueEndTime;
    }

    public long getIssueStartTime() {
        return this.issueStartTime;
    }

    public String getLogSource() {
        return this.logSource;
    }

    public String getName() {
        return this.name;
    }

    public long getNowTime() {
        return this.nowTime;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIssueEndTime(long issueEndTime) {
        this.issueEndTime = issueEndTime;
    }

    public void setIssueStartTime(long issueStartTime) {
        this.issueStartTime = issueStartTime;
    }

    public void setLogSource(String logSource) {
        this.logSource = logSource;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

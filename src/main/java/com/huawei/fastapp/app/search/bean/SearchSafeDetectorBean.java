/*
 * Plain mutable holder for five text fields (message, job number, name, short description and
 * icon), filled through setters and read through getters with no checks. It is carried inside
 * SearchFastAppResponseBean as its safeDetector field, and any field never set reads back as null.
 */
package com.huawei.fastapp.app.search.bean;

/**
 * SearchSafeDetectorBean
 */
public class SearchSafeDetectorBean {

    private String safeMsg;

    private String jobNo;

    private String name;

    private String shortDesc;

    private String icon;

    public String getSafeMsg() {
        return safeMsg;
    }

    public String getJobNo() {
        return jobNo;
    }

    public String getIcon() {
        return icon;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSafeMsg(String safeMsg) {
        this.safeMsg = safeMsg;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }
}

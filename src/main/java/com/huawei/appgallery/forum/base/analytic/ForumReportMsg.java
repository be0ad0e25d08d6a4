/*
 * Mutable holder for the values that AnalyticHandler.reportSectionAttention reads and sends:
 * callers fill it through the setters and then pass it in once. Nothing is checked or defaulted,
 * and any field left unset stays null.
 */
package com.huawei.appgallery.forum.base.analytic;

public class ForumReportMsg {
    /**
     * The numbers are boxed Integers so that they can be unset; the reporter turns a null one into
     * the text "null".
     */
    private Integer attention;
    private String domainId;
    private Integer sectionId;
    private Integer serviceType;
    private String tag;
    private String uri;

    public Integer getAttention() {
        return this.attention;
    }

    public String getDomainId() {
        return this.domainId;
    }

    public Integer getSectionId() {
        return this.sectionId;
    }

    public Integer getServiceType() {
        return this.serviceType;
    }

    public String getTag() {
        return this.tag;
    }

    public String getUri() {
        return this.uri;
    }

    public void setAttention(Integer attention) {
        this.attention = attention;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}

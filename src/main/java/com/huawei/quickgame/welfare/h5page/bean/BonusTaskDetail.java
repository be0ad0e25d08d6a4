/*
 * Holds one bonus task record: activity, product and service ids and names, several integer status
 * codes, order, type, two zone fields, a nested RiskInfo, and create, start and end dates kept as
 * strings. It has only getters and setters with no checks. The nested RiskInfo is returned as
 * stored and is null unless it was set.
 */
package com.huawei.quickgame.welfare.h5page.bean;

public class BonusTaskDetail {
    private String activityId;
    private String activityName;
    /**
     * Four separate integer statuses (activity, audit, overall and task) are kept apart; nothing
     * here combines them, and each reads as 0 when absent.
     */
    private int activityStatus;
    private int auditStatus;
    private String campaignPic2;
    /**
     * Country ids are held as a single string, not a list, so any splitting is up to callers.
     */
    private String countryIds;
    /**
     * Create, start and end dates are strings, so comparing or ordering them needs parsing; this
     * class does no conversion.
     */
    private String createDate;
    private String endDate;
    /**
     * The sort position is stored as given, and a missing value reads the same as an explicit 0.
     */
    private int order;
    private String productId;
    private String productName;
    /**
     * A nested object that stays null when no value was supplied, so callers must check it before
     * reading from it.
     */
    private RiskInfo riskInfo;
    private String serviceId;
    private String serviceName;
    private String startDate;
    private int status;
    private String subHead;
    private int taskStatus;
    private int type;
    /**
     * Two integer zone fields are stored side by side; this class does not relate validTimeZone to
     * zone.
     */
    private int validTimeZone;
    private int zone;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getCampaignPic2() {
        return campaignPic2;
    }

    public String getCountryIds() {
        return countryIds;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getOrder() {
        return order;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public RiskInfo getRiskInfo() {
        return riskInfo;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStatus() {
        return status;
    }

    public String getSubHead() {
        return subHead;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getType() {
        return type;
    }

    public int getValidTimeZone() {
        return validTimeZone;
    }

    public int getZone() {
        return zone;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setCampaignPic2(String campaignPic2) {
        this.campaignPic2 = campaignPic2;
    }

    public void setCountryIds(String countryIds) {
        this.countryIds = countryIds;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRiskInfo(RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubHead(String subHead) {
        this.subHead = subHead;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValidTimeZone(int validTimeZone) {
        this.validTimeZone = validTimeZone;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }
}

/*
 * Holds one campaign's full description: name and display text, ids for the campaign, app group,
 * product, service and ref, two picture strings, and dates kept as strings. It also stores a mix
 * of integer codes (status, resource mode, type, CPS check) and string codes (zone, join mode,
 * claim cycle, resource grade type). It only stores and returns values with no parsing or checks,
 * so unset strings are null and unset ints are 0.
 */
package com.huawei.quickgame.welfare.h5page.bean;

public class CampaignDetail {
    /**
     * name, displayName and subHead are three separate text fields; nothing here picks one over
     * another.
     */
    private String name;
    private String appGroupId;
    /**
     * An integer status code whose meaning lives with callers; 0 also stands for a missing value.
     */
    private int campaignStatus;
    private String campaignId;
    private String campaignPic;
    private String campaignPic2;
    /**
     * createDate, currentTime, startDate and endDate are all strings, so any time comparison needs
     * parsing outside this class. currentTime is stored like any other field and is never read
     * from the clock.
     */
    private String createDate;
    private String currentTime;
    private String endDate;
    private String productId;
    private String productName;
    /**
     * An integer mode code that reads as 0 when not set.
     */
    private int resourceMode;
    private String startDate;
    private int type;
    /**
     * zone is a String here but an int in BonusTaskDetail, so a value can't be copied between them
     * without conversion.
     */
    private String zone;
    private String campaignTag;
    private String subHead;
    private String description;
    private String refTid;
    /**
     * Stored separately from zone; this class keeps the two fields independent.
     */
    private String accountZone;
    private String serviceName;
    private String serviceId;
    /**
     * Kept as a string, so any cycle length has to be parsed by callers.
     */
    private String claimPrizeCycle;
    /**
     * An int, not a boolean, so what each value means is decided outside this class.
     */
    private int checkCPS;
    private String joinMode;
    private String displayName;
    /**
     * Both resource fields are plain strings, and nothing here ties them to resourceMode.
     */
    private String resourceService;
    private String resourceGradeType;

    public String getAccountZone() {
        return accountZone;
    }

    public String getAppGroupId() {
        return appGroupId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignPic() {
        return campaignPic;
    }

    public String getCampaignPic2() {
        return campaignPic2;
    }

    public int getCampaignStatus() {
        return campaignStatus;
    }

    public String getCampaignTag() {
        return campaignTag;
    }

    public int getCheckCPS() {
        return checkCPS;
    }

    public String getClaimPrizeCycle() {
        return claimPrizeCycle;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getJoinMode() {
        return joinMode;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRefTid() {
        return refTid;
    }

    public String getResourceGradeType() {
        return resourceGradeType;
    }

    public int getResourceMode() {
        return resourceMode;
    }

    public String getResourceService() {
        return resourceService;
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

    public String getSubHead() {
        return subHead;
    }

    public int getType() {
        return type;
    }

    public String getZone() {
        return zone;
    }

    public void setAccountZone(String accountZone) {
        this.accountZone = accountZone;
    }

    public void setAppGroupId(String appGroupId) {
        this.appGroupId = appGroupId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCampaignPic(String campaignPic) {
        this.campaignPic = campaignPic;
    }

    public void setCampaignPic2(String campaignPic2) {
        this.campaignPic2 = campaignPic2;
    }

    public void setCampaignStatus(int campaignStatus) {
        this.campaignStatus = campaignStatus;
    }

    public void setCampaignTag(String campaignTag) {
        this.campaignTag = campaignTag;
    }

    public void setCheckCPS(int checkCPS) {
        this.checkCPS = checkCPS;
    }

    public void setClaimPrizeCycle(String claimPrizeCycle) {
        this.claimPrizeCycle = claimPrizeCycle;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setJoinMode(String joinMode) {
        this.joinMode = joinMode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRefTid(String refTid) {
        this.refTid = refTid;
    }

    public void setResourceGradeType(String resourceGradeType) {
        this.resourceGradeType = resourceGradeType;
    }

    public void setResourceMode(int resourceMode) {
        this.resourceMode = resourceMode;
    }

    public void setResourceService(String resourceService) {
        this.resourceService = resourceService;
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

    public void setSubHead(String subHead) {
        this.subHead = subHead;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}

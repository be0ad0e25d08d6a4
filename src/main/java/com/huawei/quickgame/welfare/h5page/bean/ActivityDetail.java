/*
 * Groups a campaign detail object, a resource detail object and a resource id, so callers can pass
 * all three together. Any unset part is null, so callers must check each one before use.
 */
package com.huawei.quickgame.welfare.h5page.bean;

public class ActivityDetail {
    private CampaignDetail campaignDetail;
    private ResourceDetails resourceDetails;
    private String resourceId;

    public CampaignDetail getCampaignDetail() {
        return campaignDetail;
    }

    public ResourceDetails getResourceDetails() {
        return resourceDetails;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setCampaignDetail(CampaignDetail campaignDetail) {
        this.campaignDetail = campaignDetail;
    }

    public void setResourceDetails(ResourceDetails resourceDetails) {
        this.resourceDetails = resourceDetails;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}

/*
 * Top-level exposure report message: a version string plus the caller, business, ability, resource
 * and operation parts, each held as a separate object set through its own accessor.
 */
package com.huawei.hag.abilitykit.entities;

/**
 * 查询能力上报mbl曝光消息体
 */
public class ReceiptMsg {
    private String exposureMsgVer;
    private CallerInfo callerInfo;
    private BusinessInfo businessInfo;
    /**
     * This AbilityBasicInfo also extends ExposeReportItem, so it carries its exposure time and
     * area fields along with the ability data.
     */
    private AbilityBasicInfo abilityBasicInfo;
    /**
     * Separate from the ResourceId inside AbilityBasicInfo; setting one does not change the other.
     */
    private ResourceId resourceId;
    private OperateInfo operateInfo;

    public AbilityBasicInfo getAbilityBasicInfo() {
        return this.abilityBasicInfo;
    }

    public BusinessInfo getBusinessInfo() {
        return this.businessInfo;
    }

    public CallerInfo getCallerInfo() {
        return this.callerInfo;
    }

    public String getExposureMsgVer() {
        return this.exposureMsgVer;
    }

    public OperateInfo getOperateInfo() {
        return this.operateInfo;
    }

    public ResourceId getResourceId() {
        return this.resourceId;
    }

    public void setAbilityBasicInfo(AbilityBasicInfo abilityBasicInfo) {
        this.abilityBasicInfo = abilityBasicInfo;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }

    public void setCallerInfo(CallerInfo callerInfo) {
        this.callerInfo = callerInfo;
    }

    public void setExposureMsgVer(String exposureMsgVer) {
        this.exposureMsgVer = exposureMsgVer;
    }

    public void setOperateInfo(OperateInfo operateInfo) {
        this.operateInfo = operateInfo;
    }

    public void setResourceId(ResourceId resourceId) {
        this.resourceId = resourceId;
    }
}

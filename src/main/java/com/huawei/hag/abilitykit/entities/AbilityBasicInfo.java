/*
 * Holds the details of one ability returned by an ability list query: identifiers (bundle, module,
 * service, ability), display text and logo, the form it shows (id, name, type, dimension,
 * snapshot), monitor links and trace ids, plus nested FaCardInfo and ResourceId objects. Because
 * it extends ExposeReportItem, each instance also carries its own exposure start time and summed
 * area, so one object is both the query result and the running exposure record for that ability.
 * Every member is a plain accessor that neither checks nor converts a value, so any reference
 * field stays null until its setter is called.
 */
package com.huawei.hag.abilitykit.entities;

/**
 * 查询能力列表获取能力详细信息
 *
 */
public class AbilityBasicInfo extends ExposeReportItem {
    private String abilityId;

    private String bundleName;

    private String moduleName;

    private String serviceName;

    private String abilityName;

    private String abilityLabel;

    private String abilityBrief;

    private String logoUrl;

    private String displayVersionCode;

    /**
     * Starts at -1 instead of the long default 0, and keeps that value until setFormId is called.
     */
    private long formId = -1;

    private String formName;

    private String formDescription;

    /**
     * Starts at -1 instead of the int default 0, and keeps that value until setFormType is called.
     */
    private int formType = -1;

    /**
     * Defaults to false and is read through getIsDefaultDisplayForm rather than an isXxx getter.
     */
    private boolean isDefaultDisplayForm;
    private String faParams;

    /**
     * Kept as a String, so turning the expiry into a number is left to whoever reads it.
     */
    private String expiresTimeSecond;

    private String exposureMonitorLink;

    private String clickMonitorLink;

    private String traceId;

    private String intentCategoryId;

    private String intentSn;

    /**
     * Reached through getContentDisplayForm and setContentDisplayForm, whose names differ from
     * this field's name.
     */
    private String contentDisplayType;

    private String formDimension;

    /**
     * A field of the same name also exists on each OhosAbilityForm; this one belongs to the
     * ability itself and defaults to false.
     */
    private boolean isMainFormDimension;
    private String promotionTraceId;

    /**
     * Separate from the ResourceId held at top level in ReceiptMsg; this class does not keep the
     * two in step.
     */
    private ResourceId resourceId;
    /**
     * Exposed as getFaCardInfo and setFaCardInfo, not under this field's name.
     */
    private FaCardInfo contentCardInfo;
    private String appType;
    private String operType;

    private String useMode;

    private String formIntentInfo;

    private String snapshotUrl;

    private String appName;

    /**
     * Defaults to false and is reached only through getIsModuleUsed and setIsModuleUsed.
     */
    private boolean isModuleUsed;


    public String getAbilityBrief() {
        return this.abilityBrief;
    }

    public String getAbilityId() {
        return this.abilityId;
    }

    public String getAbilityLabel() {
        return this.abilityLabel;
    }

    public String getAbilityName() {
        return this.abilityName;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppType() {
        return this.appType;
    }

    public String getBundleName() {
        return this.bundleName;
    }

    public String getClickMonitorLink() {
        return this.clickMonitorLink;
    }

    /**
     * Returns contentDisplayType; the accessor name says Form while the field says Type.
     */
    public String getContentDisplayForm() {
        return this.contentDisplayType;
    }

    public String getDisplayVersionCode() {
        return this.displayVersionCode;
    }

    public String getExpiresTimeSecond() {
        return this.expiresTimeSecond;
    }

    public String getExposureMonitorLink() {
        return this.exposureMonitorLink;
    }

    /**
     * Returns the nested card description held in contentCardInfo, or null if setFaCardInfo was
     * never called.
     */
    public FaCardInfo getFaCardInfo() {
        return this.contentCardInfo;
    }

    public String getFaParams() {
        return this.faParams;
    }

    public String getFormDescription() {
        return this.formDescription;
    }

    public String getFormDimension() {
        return this.formDimension;
    }

    public long getFormId() {
        return this.formId;
    }

    public String getFormIntentInfo() {
        return this.formIntentInfo;
    }

    public String getFormName() {
        return this.formName;
    }

    public int getFormType() {
        return this.formType;
    }

    public String getIntentCategoryId() {
        return this.intentCategoryId;
    }

    public String getIntentSn() {
        return this.intentSn;
    }

    public boolean getIsDefaultDisplayForm() {
        return this.isDefaultDisplayForm;
    }

    public boolean getIsMainFormDimension() {
        return this.isMainFormDimension;
    }

    public boolean getIsModuleUsed() {
        return this.isModuleUsed;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public String getOperType() {
        return this.operType;
    }

    public String getPromotionTraceId() {
        return this.promotionTraceId;
    }

    public ResourceId getResourceId() {
        return this.resourceId;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public String getSnapshotUrl() {
        return this.snapshotUrl;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public String getUseMode() {
        return this.useMode;
    }

    public void setAbilityBrief(String abilityBrief) {
        this.abilityBrief = abilityBrief;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAbilityLabel(String abilityLabel) {
        this.abilityLabel = abilityLabel;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setClickMonitorLink(String clickMonitorLink) {
        this.clickMonitorLink = clickMonitorLink;
    }

    /**
     * Writes contentDisplayType, so this pairs with getContentDisplayForm despite the name
     * mismatch.
     */
    public void setContentDisplayForm(String contentDisplayForm) {
        this.contentDisplayType = contentDisplayForm;
    }

    public void setDisplayVersionCode(String displayVersionCode) {
        this.displayVersionCode = displayVersionCode;
    }

    public void setExpiresTimeSecond(String expiresTimeSecond) {
        this.expiresTimeSecond = expiresTimeSecond;
    }

    public void setExposureMonitorLink(String exposureMonitorLink) {
        this.exposureMonitorLink = exposureMonitorLink;
    }

    /**
     * Stores the given object by reference in contentCardInfo, so later changes to it are seen
     * through getFaCardInfo.
     */
    public void setFaCardInfo(FaCardInfo faCardInfo) {
        this.contentCardInfo = faCardInfo;
    }

    public void setFaParams(String faParams) {
        this.faParams = faParams;
    }

    public void setFormDescription(String formDescription) {
        this.formDescription = formDescription;
    }

    public void setFormDimension(String formDimension) {
        this.formDimension = formDimension;
    }

    /**
     * Any long is accepted, -1 included, so a stored -1 alone cannot show whether this setter ran.
     */
    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setFormIntentInfo(String formIntentInfo) {
        this.formIntentInfo = formIntentInfo;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public void setIntentCategoryId(String intentCategoryId) {
        this.intentCategoryId = intentCategoryId;
    }

    public void setIntentSn(String intentSn) {
        this.intentSn = intentSn;
    }

    public void setIsDefaultDisplayForm(boolean isDefaultDisplayForm) {
        this.isDefaultDisplayForm = isDefaultDisplayForm;
    }

    public void setIsMainFormDimension(boolean isMainFormDimension) {
        this.isMainFormDimension = isMainFormDimension;
    }

    public void setIsModuleUsed(boolean isModuleUsed) {
        this.isModuleUsed = isModuleUsed;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public void setPromotionTraceId(String promotionTraceId) {
        this.promotionTraceId = promotionTraceId;
    }

    public void setResourceId(ResourceId resourceId) {
        this.resourceId = resourceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUseMode(String useMode) {
        this.useMode = useMode;
    }
}

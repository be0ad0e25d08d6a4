/*
 * Plain mutable holder for the fields of one download task, such as package name, app id, detail
 * id, version code, URL, sha256, size, icon URL and several type and option flags. Every field has
 * a plain getter and setter with no checking, so callers fill it field by field. Only the
 * constructor sets values, and only three of them differ from Java's zero defaults.
 */
package com.huawei.appmarket.service.obb.bean;

public class DownloadDTO {
    private String accessId;
    private String appID;
    private int appType;
    private boolean canFailToPause;
    private String detailID;
    private int dlType;
    private String extend;
    private String extraParam;
    private String iconUrl;
    private String initParam;
    private int installType;
    private int maple;
    private String name;
    private String packageName;
    private int packingType;
    private int serviceType;
    private String sha256;
    private long size;
    private int taskNet;
    private String trace;
    private String universalUrl;
    private int versionCode;
    private boolean allowMobileNetworkDownload;

    public DownloadDTO() {
        // The non-zero defaults are canFailToPause true, appType 1 and taskNet 4; the remaining
        // assignments store null, 0 or false, the same values the fields would hold anyway.
        this.canFailToPause = true;
        this.extend = null;
        this.installType = 0;
        this.appType = 1;
        this.initParam = null;
        this.allowMobileNetworkDownload = false;
        this.accessId = null;
        this.extraParam = null;
        this.size = 0;
        this.dlType = 0;
        this.taskNet = 4;
    }

    public String getAccessId() {
        return this.accessId;
    }

    public String getAppID() {
        return this.appID;
    }

    /**
     * 1 unless setAppType was called.
     */
    public int getAppType() {
        return this.appType;
    }

    public String getDetailID() {
        return this.detailID;
    }

    public int getDlType() {
        return this.dlType;
    }

    /**
     * null until set, like every String field here.
     */
    public String getExtend() {
        return this.extend;
    }

    public String getExtraParam() {
        return this.extraParam;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getInitParam() {
        return this.initParam;
    }

    public int getInstallType() {
        return this.installType;
    }

    /**
     * 0 unless set; no constructor default applies.
     */
    public int getMaple() {
        return this.maple;
    }

    public String getName() {
        return this.name;
    }

    /**
     * null until set, since no constructor argument requires it.
     */
    public String getPackageName() {
        return this.packageName;
    }

    public int getPackingType() {
        return this.packingType;
    }

    public int getServiceType() {
        return this.serviceType;
    }

    public String getSha256() {
        return this.sha256;
    }

    /**
     * 0 until set; a long holds sizes beyond the int range.
     */
    public long getSize() {
        return this.size;
    }

    /**
     * 4 unless setTaskNet was called.
     */
    public int getTaskNet() {
        return this.taskNet;
    }

    public String getTrace() {
        return this.trace;
    }

    public String getUniversalUrl() {
        return this.universalUrl;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    /**
     * false until set, matching the constructor default.
     */
    public boolean isAllowMobileNetworkDownload() {
        return this.allowMobileNetworkDownload;
    }

    /**
     * true by default, the only boolean that starts true.
     */
    public boolean isCanFailToPause() {
        return this.canFailToPause;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setAllowMobileNetworkDownload(boolean allowMobileNetworkDownload) {
        this.allowMobileNetworkDownload = allowMobileNetworkDownload;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * Overrides the default of 1; any int is accepted.
     */
    public void setAppType(int appType) {
        this.appType = appType;
    }

    /**
     * Overrides the default true.
     */
    public void setCanFailToPause(boolean canFailToPause) {
        this.canFailToPause = canFailToPause;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
    }

    public void setDlType(int dlType) {
        this.dlType = dlType;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInitParam(String initParam) {
        this.initParam = initParam;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }

    public void setMaple(int maple) {
        this.maple = maple;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackingType(int packingType) {
        this.packingType = packingType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Stored as given; nothing here checks its length or format.
     */
    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    /**
     * No bound is enforced, so a negative value is kept as passed.
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Overrides the default of 4; no range is enforced.
     */
    public void setTaskNet(int taskNet) {
        this.taskNet = taskNet;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public void setUniversalUrl(String universalUrl) {
        this.universalUrl = universalUrl;
    }

    /**
     * Stored unchecked; the field stays 0 if this is never called.
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}

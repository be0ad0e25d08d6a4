package com.huawei.fastapp.commons.bi;

import android.text.TextUtils;

import androidx.annotation.IntDef;

/**
 * The type Bi config.
 */
public class BiConfig {
    /**
     * Report level all int.
     */
    public static final int REPORT_LEVEL_ALL = 1;
    /**
     * Report level normal int.
     */
    public static final int REPORT_LEVEL_NORMAL = 2;
    /**
     * Report level none int.
     */
    public static final int REPORT_LEVEL_NONE = 3;

    /**
     * Report level default int.
     */
    public static final int REPORT_LEVEL_DEFAULT = REPORT_LEVEL_NORMAL;

    /**
     * Eagerly created single instance; every caller reads and writes the same settings.
     */
    private static BiConfig INSTANCE = new BiConfig();
    private String collectUrl;
    private String imei;
    private String uuid;
    private String udid;
    private String handsetManufacturer;
    private String handsetBrandId;
    private String appBrandId;
    private String automodel;
    /**
     * Starts as "0" so getUserIdNonEmpty has a non-empty value before any setUserId call.
     */
    private String userId = "0";
    private int deviceRealType;

    /**
     * Defaults to REPORT_LEVEL_NORMAL; the ReportLevel annotation limits it to the three
     * REPORT_LEVEL values.
     */
    private
    @ReportLevel
    int reportLevel = REPORT_LEVEL_DEFAULT;

    /**
     * Gets instance.
     *
     * @return instance instance
     */
    public static BiConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Gets device real type.
     *
     * @return device real type
     */
    public int getDeviceRealType() {
        return deviceRealType;
    }

    /**
     * Gets automodel.
     *
     * @return automodel
     */
    public String getAutoModel() {
        return automodel;
    }

    /**
     * Gets user id.
     *
     * @return userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Gets app brand id.
     *
     * @return app brand id
     */
    public String getAppBrandId() {
        return appBrandId;
    }

    /**
     * Gets handset manufacturer.
     *
     * @return handset manufacturer
     */
    public String getHandsetManufacturer() {
        return handsetManufacturer;
    }

    /**
     * Gets handset brand id.
     *
     * @return handset brand id
     */
    public String getHandsetBrandId() {
        return handsetBrandId;
    }

    /**
     * Gets collect url.
     *
     * @return collect url
     */
    public String getCollectUrl() {
        return collectUrl;
    }

    /**
     * Gets imei.
     *
     * @return imei
     */
    public String getImei() {
        return imei;
    }

    /**
     * Gets report level.
     *
     * @return report level
     */
    public
    @ReportLevel
    int getReportLevel() {
        return reportLevel;
    }

    /**
     * Gets uuid.
     *
     * @return uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Gets udid.
     *
     * @return udid udid
     */
    public String getUdid() {
        return udid;
    }

    /**
     * Get userId, if userId is empty, a string with number zero is returned. This method will return a non-empty
     * userId.
     *
     * @return a non-empty user id.
     */
    public String getUserIdNonEmpty() {
        // With reporting set to none the stored user id is withheld and "0" is returned whatever
        // was set.
        if (getReportLevel() == BiConfig.REPORT_LEVEL_NONE) {
            return "0";
        } else {
            // setUserId and the field's initial value already keep userId non-empty, so this is a
            // fallback that also rewrites the field to "0".
            if (TextUtils.isEmpty(userId)) {
                userId = "0";
            }
            return userId;
        }
    }

    /**
     * Sets app brand id.
     *
     * @param appBrandId appBrandId
     */
    public void setAppBrandId(String appBrandId) {
        this.appBrandId = appBrandId;
    }

    /**
     * Sets automodel.
     *
     * @param automodel automodel
     */
    public void setAutomodel(String automodel) {
        this.automodel = automodel;
    }

    /**
     * Sets collect url.
     *
     * @param collectUrl collectUrl
     */
    public void setCollectUrl(String collectUrl) {
        this.collectUrl = collectUrl;
    }

    /**
     * Sets device real type.
     *
     * @param deviceRealType deviceRealType
     */
    public void setDeviceRealType(int deviceRealType) {
        this.deviceRealType = deviceRealType;
    }

    /**
     * Sets handset manufacturer.
     *
     * @param handsetManufacturer handsetManufacturer
     */
    public void setHandsetManufacturer(String handsetManufacturer) {
        this.handsetManufacturer = handsetManufacturer;
    }

    /**
     * Sets handset brand id.
     *
     * @param hansetBrandId hansetBrandId
     */
    public void setHandsetBrandId(String hansetBrandId) {
        this.handsetBrandId = hansetBrandId;
    }

    /**
     * Sets imei.
     *
     * @param imei imei
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Sets report level.
     *
     * @param reportLevel reportLevel
     */
    public void setReportLevel(@ReportLevel int reportLevel) {
        this.reportLevel = reportLevel;
    }

    /**
     * Sets uuid.
     *
     * @param uuid uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Sets udid.
     *
     * @param udid udid
     */
    public void setUdid(String udid) {
        this.udid = udid;
    }

    /**
     * Sets user id.
     *
     * @param userId userId
     */
    public void setUserId(String userId) {
        // Null or empty input is stored as "0", so userId is never empty after this call.
        this.userId = TextUtils.isEmpty(userId) ? "0" : userId;
    }

    /**
     * ReportLevel
     */
    @IntDef({REPORT_LEVEL_ALL, REPORT_LEVEL_NORMAL, REPORT_LEVEL_NONE}) public @interface ReportLevel {
    }
}

/*
 * Holds process-wide BI reporting settings in one mutable singleton: app and game identity,
 * channel, device identifiers, upload address, session id and report level. Other code fills it
 * through the setters, for example BiHelper.refreshConfig passing it to a BiConfigProxy, and reads
 * it through the getters. Only the session id and the report level carry logic: the session id is
 * never handed out empty and falls back to "0", and report level 3 hides it entirely. reset swaps
 * in a fresh instance, so references taken earlier keep pointing at the old object.
 */
package com.huawei.quickgame.bireport.api;

import android.text.TextUtils;

/**
 * 该静态配置类，给BI上报规则预配置参数值。
 *
 */
public class BiConfig {

    /**
     * 单例对象
     */
    private static BiConfig instance = new BiConfig();

    /**
     * 应用版本号
     */
    private String appVersion;

    /**
     * 应用码
     */
    private String appCode;

    /**
     * 游戏包名
     */
    private String packageName;

    /**
     * 游戏名称
     */
    private String appId;

    /**
     * 游戏版本号
     */
    private String versionName;

    /**
     * 渠道标识
     */
    private String channelId;

    /**
     * udid
     */
    private String deviceId;

    /**
     * uuid
     */
    private String uuid;

    /**
     * Starts as "0" so a session id read before any setSessionId call matches the placeholder the
     * getter uses for empty values.
     */
    private String sessionId = "0";

    /**
     * 用户标识（账号 user id）
     */
    private String upid;

    /**
     * 上报地址
     */
    private String collectUrl;

    /**
     * imei
     */
    private String imei;

    /**
     * udid
     */
    private String udid;

    /**
     * oaid
     */
    private String oaid;

    /**
     * 手机厂商
     */
    private String handsetManufacturer;

    /**
     * 手机品牌
     */
    private String handsetBrandId;

    /**
     * 应用品牌
     */
    private String appBrandId;

    /**
     * 车机型号
     */
    private String autoModel;

    /**
     * 上报等级
     */
    @ReportLevel
    private int reportLevel = 2;

    /**
     * Marker annotation with no elements, used only to tag report-level fields, parameters and
     * return values.
     */
    public @interface ReportLevel {
    }

    /**
     * Returns whichever instance is current, so after reset it yields the new object.
     */
    public static BiConfig getInstance() {
        return instance;
    }

    /**
     * 获取应用版本号
     *
     * @return 应用版本号
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 获取应用码
     *
     * @return 应用码
     */
    public String getAppCode() {
        return appCode;
    }

    /**
     * 获取游戏名
     *
     * @return appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 获取udid
     *
     * @return deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 获取uuid
     *
     * @return uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * 获取游戏包名
     *
     * @return 包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取渠道id
     *
     * @return 渠道id
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * 获取上报等级
     *
     * @return 上报等级
     */
    @ReportLevel
    public int getReportLevel() {
        // Defaults to 2 until setReportLevel is called; getSessionId checks this value for 3.
        return reportLevel;
    }

    /**
     * 获取版本名称
     *
     * @return 版本名
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * 获取游戏启动session_id
     *
     * @return sessionId
     */
    public String getSessionId() {
        // 上报等级为3时返回默认值
        if (getReportLevel() == 3) {
            // Level 3 hides the stored session id without touching it. After setSessionId("abc")
            // with level 3 this returns "0", and switching back to level 2 returns "abc" again.
            return "0";
        }

        if (TextUtils.isEmpty(sessionId)) {
            // Writes the fallback back into the field so the stored value and the returned one
            // agree.
            sessionId = "0";
        }

        return sessionId;
    }

    /**
     * 重置配置
     */
    public void reset() {
        // Replaces only the static singleton. This object, and any caller still holding it, keeps
        // its values, while the next getInstance returns an instance with every default (session
        // "0", level 2).
        instance = new BiConfig();
    }

    /**
     * 设置应用版本号
     *
     * @param appVersion 应用版本号
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * 设置应用码
     *
     * @param appCode 应用码
     */
    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    /**
     * 设置游戏名称
     *
     * @param appId 游戏名称
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 设置设备id
     *
     * @param deviceId 设备id
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设置UUID
     *
     * @param uuid uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 设置游戏包名
     *
     * @param packageName 游戏包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置渠道id
     *
     * @param channelId 渠道id
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * 设置上报等级
     */
    public void setReportLevel(@ReportLevel int reportLevel) {
        // Any int is accepted; in this class only the value 3 changes behaviour, in getSessionId.
        this.reportLevel = reportLevel;
    }

    /**
     * 设置版本名称
     *
     * @param versionName 版本名
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * 设置session_id
     *
     * @param sessionId 游戏启动session_id
     */
    public void setSessionId(String sessionId) {
        // Null or empty input is stored as "0"; for example, setSessionId(null) leaves
        // getSessionId returning "0".
        this.sessionId = TextUtils.isEmpty(sessionId) ? "0" : sessionId;
    }

    public String getUpid() {
        return upid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public String getCollectUrl() {
        return collectUrl;
    }

    public void setCollectUrl(String collectUrl) {
        this.collectUrl = collectUrl;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getHandsetManufacturer() {
        return handsetManufacturer;
    }

    public void setHandsetManufacturer(String handsetManufacturer) {
        this.handsetManufacturer = handsetManufacturer;
    }

    public String getHandsetBrandId() {
        return handsetBrandId;
    }

    public void setHandsetBrandId(String handsetBrandId) {
        this.handsetBrandId = handsetBrandId;
    }

    public String getAppBrandId() {
        return appBrandId;
    }

    public void setAppBrandId(String appBrandId) {
        this.appBrandId = appBrandId;
    }

    public String getAutoModel() {
        return autoModel;
    }

    public void setAutoModel(String autoModel) {
        this.autoModel = autoModel;
    }
}

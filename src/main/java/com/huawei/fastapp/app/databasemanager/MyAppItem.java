/*
 * Represents one entry of the user's app list, with a fromType code recording where the entry came
 * from. Constructors build it from an RpkInfo, an InstalledAppItem, a recommendation or another
 * MyAppItem. toRpkInfo and toInstalledAppItem convert back using the same fields their matching
 * constructors read, so a round trip keeps those fields. toContentValues writes every field except
 * the in-memory Bitmap, and toJson gives a three-key summary.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.ContentValues;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.databasemanager.bean.RecommendItem;
import com.huawei.fastapp.app.management.bean.RpkInfo;

/**
 * 数据库item
 *
 */
public class MyAppItem {
    /**
     * 从已安装来的
     */
    public static final int FROM_INSTALLED_APP = 0;

    /**
     * No constructor here sets this value or FROM_TYPE_THREE; they reach an item only through
     * setFromType.
     */
    public static final int FROM_TYPE_ONE = 1;

    /**
     * 从rpk来的
     */
    public static final int FROM_RPK = 2;

    public static final int FROM_TYPE_THREE = 3;

    /**
     * 快应用推荐的类型
     */
    public static final int FROM_RECOMMEND = 4;

    /**
     * 不是游戏
     */
    public static final int NO_SERVICE_TYPE = -1;

    private String packageName;

    /**
     * Defaults to FROM_INSTALLED_APP, so an item built with the no-argument constructor, or from a
     * null source, also reads as installed.
     */
    private int fromType = FROM_INSTALLED_APP;

    private String appId;

    private String appName;

    private String certificateHash;

    private String icon;

    private String iconProcess;

    private int rpkType = 0;

    /**
     * Each converting constructor resets this to 0; only the copy constructor keeps the source's
     * count.
     */
    private int notifyCount;

    /**
     * In-memory bitmap; toContentValues does not write it and the copy constructor does not copy
     * it.
     */
    private Bitmap appIcon;

    /**
     * Written to the position column. Among the constructors only the copy constructor sets it, so
     * every other new item starts at 0.
     */
    private int position;

    private String path;

    private String pathHash;

    private String appType;

    private String iconUrl;

    private String url;

    private int detailType;

    private String showDetailUrl;

    private int exemptionType;

    /**
     * Starts at NO_SERVICE_TYPE. Only the InstalledAppItem constructor, the copy constructor and
     * setServiceType change it.
     */
    private int serviceType = NO_SERVICE_TYPE;

    private String channelId;

    private String callback;

    private String leagueAppId;

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setIconProcess(String iconProcessString) {
        this.iconProcess = iconProcessString;
    }

    public void setIcon(String iconString) {
        this.icon = iconString;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setServiceType(int isGame) {
        this.serviceType = isGame;
    }

    public void setLeagueAppId(String unionAppId) {
        this.leagueAppId = unionAppId;
    }

    public void setNotifyCount(int notifyCount) {
        this.notifyCount = notifyCount;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAppType() {
        return appType;
    }

    public String getAppId() {
        return appId;
    }

    public Bitmap getAppIcon() {
        return appIcon;
    }

    public String getCallback() {
        return callback;
    }

    public String getCertificateHash() {
        return certificateHash;
    }

    public String getAppName() {
        return appName;
    }

    public void setPathHash(String pathHash) {
        this.pathHash = pathHash;
    }

    public void setPackageName(String pkgName) {
        this.packageName = pkgName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRpkType(int rpkType) {
        this.rpkType = rpkType;
    }

    public void setShowDetailUrl(String showDetailUrl) {
        this.showDetailUrl = showDetailUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Maps each field to its column. Several keys match InstalledAppItem's columns (app_id,
     * app_icon, rpk_type, icon_url and others), but the path columns here are path and path_hash
     * rather than app_load_path.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("app_package_name", packageName);
        values.put("from_type", fromType);
        values.put("app_id", appId);
        values.put("app_name", appName);
        values.put("app_certificate_hash", certificateHash);
        values.put("app_icon", icon);
        values.put("app_icon_process", iconProcess);
        values.put("rpk_type", rpkType);
        values.put("notify_count", notifyCount);
        values.put("position", position);
        values.put("path", path);
        values.put("path_hash", pathHash);
        values.put("icon_url", iconUrl);
        values.put("url", url);
        values.put("app_type", appType);
        values.put("app_detail_type", detailType);
        values.put("app_show_detail_url", showDetailUrl);
        values.put("app_exemption_type", exemptionType);
        values.put("app_service_type", serviceType);
        values.put("hw_fapp_channel_id", channelId);
        values.put("callback", callback);
        values.put("league_app_id", leagueAppId);
        return values;
    }

    /**
     * Builds an InstalledAppItem from the same fields that MyAppItem(InstalledAppItem) reads,
     * leaving out the bitmap. path and pathHash become loadPath and loadPathHash. fromType,
     * notifyCount, position and url are dropped because InstalledAppItem has no field for them.
     */
    public InstalledAppItem toInstalledAppItem() {
        InstalledAppItem installedAppItem = new InstalledAppItem();
        installedAppItem.setPackageName(getPackageName());
        installedAppItem.setAppId(getAppId());
        installedAppItem.setAppName(getAppName());
        installedAppItem.setCertificateHash(getCertificateHash());
        installedAppItem.setIcon(getIcon());
        installedAppItem.setIconProcess(getIconProcess());
        installedAppItem.setRpkType(getRpkType());
        installedAppItem.setLoadPath(getPath());
        installedAppItem.setLoadPathHash(getPathHash());
        installedAppItem.setAppType(getAppType());
        installedAppItem.setDetailType(getDetailType());
        installedAppItem.setShowDetailUrl(getShowDetailUrl());
        installedAppItem.setExemptionType(getExemptionType());
        installedAppItem.setServiceType(getServiceType());
        installedAppItem.setIconUrl(getIconUrl());
        installedAppItem.setChannelId(getChannelId());
        installedAppItem.setCallback(getCallback());
        installedAppItem.setLeagueAppId(getLeagueAppId());
        return installedAppItem;
    }

    /**
     * The icon key carries iconUrl rather than the stored icon string.
     */
    public JSONObject toJson() {
        JSONObject appJsonObject = new JSONObject();
        appJsonObject.put("pkgName", packageName);
        appJsonObject.put("appName", appName);
        appJsonObject.put("icon", iconUrl);
        return appJsonObject;
    }

    /**
     * 类型转换
     */
    public RpkInfo toRpkInfo() {
        RpkInfo rpkInfo = new RpkInfo();
        rpkInfo.setPackageName(getPackageName());
        rpkInfo.setAppId(getAppId());
        rpkInfo.setAppName(getAppName());
        rpkInfo.setSha(getCertificateHash());
        rpkInfo.setRpkType(getRpkType());
        rpkInfo.setIconUrl(getIconUrl());
        rpkInfo.setUrl(getUrl());
        rpkInfo.setDetailType(getDetailType());
        rpkInfo.setShowDetailUrl(getShowDetailUrl());
        rpkInfo.setExemptionType(getExemptionType());
        return rpkInfo;
    }

    /**
     * Leaves all fields at their defaults: fromType FROM_INSTALLED_APP, serviceType
     * NO_SERVICE_TYPE, other numbers 0 and strings null.
     */
    public MyAppItem() {

    }

    public String getChannelId() {
        return channelId;
    }

    public int getDetailType() {
        return detailType;
    }

    public int getExemptionType() {
        return exemptionType;
    }

    public int getFromType() {
        return fromType;
    }

    public String getIconProcess() {
        return iconProcess;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getLeagueAppId() {
        return leagueAppId;
    }

    public int getNotifyCount() {
        return notifyCount;
    }

    public String getPath() {
        return path;
    }

    public String getPathHash() {
        return pathHash;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPosition() {
        return position;
    }

    public int getRpkType() {
        return rpkType;
    }

    public String getShowDetailUrl() {
        return showDetailUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setAppIcon(Bitmap appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String toString() {
        return "MyAppItem{" + "pkgName='" + packageName + '\'' + ", fromType=" + fromType
            + "', appId='" + appId + '\'' + ", appName='" + appName + '\'' + ", certificate='" + certificateHash + '\''
            + ", iconString='" + icon + '\'' + ", iconProcessString='" + iconProcess + '\'' + ", rpkType="
            + rpkType + ", notifyCount=" + notifyCount + ", position=" + position + ", path='" + path + '\''
            + ", pathHash='" + pathHash + '\'' + ", iconUrl='" + iconUrl + '\'' + ", url='" + url + '\''
            + ", appType='" + appType + '\'' + ", mDetailType=" + detailType + ", mShowDetailUrl='" + showDetailUrl
            + '\'' + ", mExemptionType=" + exemptionType + ", appIcon=" + appIcon + ", isGame=" + serviceType
            + ", mChannelId='" + channelId + '\'' + ", mCallback='" + callback + '\'' + '}';
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setCertificateHash(String certificate) {
        this.certificateHash = certificate;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setExemptionType(int exemptionType) {
        this.exemptionType = exemptionType;
    }

    /**
     * 拼装快应用信息
     */
    public MyAppItem(RpkInfo srcBean) {
        // A null source yields an empty item that still reads as FROM_INSTALLED_APP, because
        // fromType is set only inside this branch.
        if (srcBean != null) {
            setPackageName(srcBean.getPackageName());
            setFromType(FROM_RPK);
            setAppId(srcBean.getAppId());
            setAppName(srcBean.getAppName());
            setCertificateHash(srcBean.getSha());
            setRpkType(srcBean.getRpkType());
            // Only the remote icon URL is taken, so icon stays null. That empty icon is what
            // MyAppDBManager looks for when it downloads missing icons.
            setIconUrl(srcBean.getIconUrl());
            setUrl(srcBean.getUrl());
            this.notifyCount = 0;
            setDetailType(srcBean.getDetailType());
            setShowDetailUrl(srcBean.getShowDetailUrl());
            setExemptionType(srcBean.getExemptionType());
        }
    }

    public MyAppItem(InstalledAppItem installedAppItem) {
        if (installedAppItem != null) {
            setPackageName(installedAppItem.getPackageName());
            setFromType(FROM_INSTALLED_APP);
            setAppId(installedAppItem.getAppId());
            setAppName(installedAppItem.getAppName());
            setCertificateHash(installedAppItem.getCertificateHash());
            setIcon(installedAppItem.getIcon());
            setIconProcess(installedAppItem.getIconProcess());
            setRpkType(installedAppItem.getRpkType());
            this.notifyCount = 0;
            setPath(installedAppItem.getLoadPath());
            setPathHash(installedAppItem.getLoadPathHash());
            setAppType(installedAppItem.getAppType());
            setDetailType(installedAppItem.getDetailType());
            setShowDetailUrl(installedAppItem.getShowDetailUrl());
            setExemptionType(installedAppItem.getExemptionType());
            setServiceType(installedAppItem.getServiceType());
            setIconUrl(installedAppItem.getIconUrl());
            // The bitmap is carried over by reference here; toInstalledAppItem does not send it
            // back.
            setAppIcon(installedAppItem.getIconBitmap());
            setChannelId(installedAppItem.getChannelId());
            setCallback(installedAppItem.getCallback());
            setLeagueAppId(installedAppItem.getLeagueAppId());
        }
    }

    /**
     * Recommendations fill only identity and icon fields. The single icon value from
     * getIconProcessIcon goes to both icon and iconProcess, and fromType becomes FROM_RECOMMEND.
     */
    public MyAppItem(RecommendItem recommendItem) {
        if (recommendItem != null) {
            setPackageName(recommendItem.getPackageName());
            setFromType(FROM_RECOMMEND);
            setAppId(recommendItem.getAppId());
            setAppName(recommendItem.getAppName());
            setIconUrl(recommendItem.getIconUrl());
            setIcon(recommendItem.getIconProcessIcon());
            setIconProcess(recommendItem.getIconProcessIcon());
            this.notifyCount = 0;
        }
    }

    /**
     * Copies every field except the appIcon bitmap, including fromType, position and notifyCount.
     * item must be non-null, or the first getter call throws NullPointerException.
     */
    public MyAppItem(MyAppItem item) {
        this.packageName = item.getPackageName();
        this.fromType = item.getFromType();
        this.appId = item.getAppId();
        this.appName = item.getAppName();
        this.certificateHash = item.getCertificateHash();
        this.icon = item.getIcon();
        this.iconProcess = item.getIconProcess();
        this.rpkType = item.getRpkType();
        this.notifyCount = item.getNotifyCount();
        this.position = item.getPosition();
        this.path = item.getPath();
        this.pathHash = item.getPathHash();
        this.iconUrl = item.getIconUrl();
        this.url = item.getUrl();
        this.appType = item.getAppType();
        this.detailType = item.getDetailType();
        this.showDetailUrl = item.getShowDetailUrl();
        this.exemptionType = item.getExemptionType();
        this.serviceType = item.getServiceType();
        this.channelId = item.getChannelId();
        this.callback = item.getCallback();
        this.leagueAppId = item.getLeagueAppId();
    }
}

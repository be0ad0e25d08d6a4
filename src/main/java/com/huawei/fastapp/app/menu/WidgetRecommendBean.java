package com.huawei.fastapp.app.menu;

/**
 * 服务卡片推荐应用实体Bean
 */
public class WidgetRecommendBean {
    /**
     * Defaults to false until setAdd is called.
     */
    private boolean add;

    private String appId;

    private String appName;

    private String comment;

    private String detailId;

    private String downUrl;

    /**
     * This is the only field given a non-null default. The getter returns "" until a value is set,
     * while the other strings return null.
     */
    private String iconProcessString = "";

    private String iconUrl;

    private String memo;

    private String packageName;

    /**
     * Stays 0 when the source data has no update time.
     */
    private long updateTime;

    /**
     * 获取
     *
     * @return detailId
     */
    public String getDetailId() {
        return detailId;
    }

    /**
     * 获取
     *
     * @return appName
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 获取
     *
     * @return appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 获取
     *
     * @return downUrl
     */
    public String getDownUrl() {
        return downUrl;
    }

    /**
     * 获取
     *
     * @return iconProcessString
     */
    public String getIconProcessString() {
        return iconProcessString;
    }

    /**
     * 获取
     *
     * @return comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * 获取
     *
     * @return iconUrl
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * 获取
     *
     * @return memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * 获取
     *
     * @return packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取
     *
     * @return updateTime
     */
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * 是否已添加
     *
     * @return boolean
     */
    public boolean isAdd() {
        return add;
    }

    /**
     * 设置
     *
     * @param add boolean
     */
    public void setAdd(boolean add) {
        this.add = add;
    }

    /**
     * 设置
     *
     * @param appId String
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 设置
     *
     * @param appName String
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 设置
     *
     * @param comment String
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * 设置
     *
     * @param detailId String
     */
    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    /**
     * 设置
     *
     * @param downUrl String
     */
    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    /**
     * 设置
     *
     * @param iconProcessString String
     */
    public void setIconProcessString(String iconProcessString) {
        this.iconProcessString = iconProcessString;
    }

    /**
     * 设置
     *
     * @param iconUrl String
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * 设置
     *
     * @param memo String
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * 设置
     *
     * @param packageName String
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置
     *
     * @param updateTime long
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Only packageName and appName are included, with no separator between them. For example:
     * WidgetRecommendItem{packageName='com.a'appName='A'}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WidgetRecommendItem{");
        sb.append("packageName='").append(packageName).append('\'');
        sb.append("appName='").append(appName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

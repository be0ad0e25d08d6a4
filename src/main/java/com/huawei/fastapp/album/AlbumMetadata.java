package com.huawei.fastapp.album;

/**
 * 相册元数据，描述一个相册的属性信息.
 */
public class AlbumMetadata {
    /**
     * 封面图片链接.
     */
    private String coverUrl;

    /**
     * 相册创建时间.
     */
    private long createTime;

    /**
     * 相册更新时间.
     */
    private long updateTime;

    /**
     * 相册启用标签.
     */
    private boolean enabled;

    /**
     * 相册的起始时间.
     */
    private long startTime;

    /**
     * 相册的结束时间.
     */
    private long endTime;

    /**
     * 头像地址.
     */
    private String iconUrl;

    /**
     * 上传者的昵称.
     */
    private String uploaderName;

    /**
     * 标题.
     */
    private String titleText;

    /**
     * 链接地址.
     */
    private String linkUrl;

    /**
     * 缩略图地址.
     */
    private String thumbnailUrl;

    /**
     * 获取结束时间.
     *
     * @return {long}.
     */
    public long getEndTime() {
        // This is a plain holder with no validation. endTime is not compared with startTime, and
        // the times keep whatever unit the caller stored.
        return endTime;
    }

    /**
     * 获取链接Url.
     *
     * @return {String}.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * 获取缩略图url.
     *
     * @return {String}.
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * 获取创建时间.
     *
     * @return {long}.
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 获取enable.
     *
     * @return {boolean}.
     */
    public boolean isEnabled() {
        // Until setEnabled(true) is called, this is false. The numeric times default to 0 and the
        // strings to null.
        return enabled;
    }

    /**
     * 设置相册标题text.
     *
     * @param titleText titleText.
     */
    public void setTitleText(String titleText) {
        // Setters store values exactly as given, including null and empty strings.
        this.titleText = titleText;
    }

    /**
     * 设置头像图片地址.
     *
     * @param iconUrl iconUrl.
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * 设置开始时间.
     *
     * @param startTime startTime.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置结束时间.
     *
     * @param endTime endTime.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 设置是否开启.
     *
     * @param enabled 启用.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置链接地址.
     *
     * @param linkUrl linkUrl.
     */
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * 设置更新日期.
     *
     * @param updateTime updateTime.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 设置上传人的名字.
     *
     * @param uploaderName uploaderName.
     */
    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    /**
     * 设置缩略图地址.
     *
     * @param thumbnailUrl thumbnailUrl.
     */
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * 设置相册创建时间.
     *
     * @param createTime createTime.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 设置封面URL.
     *
     * @param coverUrl coverUrl.
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}

/*
 * A JsonBean subclass that carries the data for a share request and is the type
 * DetailShareService.share accepts. It is a plain mutable bean: each getter returns its field and
 * each setter overwrites it without checks. Most field names end in an underscore that the
 * accessors drop. Until set, flag reads -1, shareType 0 and isH5App false; the other ints read 0
 * and the strings null.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import com.huawei.appgallery.jsonkit.api.JsonBean;

public class DetailShareBean extends JsonBean {
    private String appIdType_;
    private String appId_;
    private String content_;
    private int ctype_;
    /**
     * deficon_ is an int kept apart from iconUrl_, and each is set and read on its own.
     */
    private int deficon_;
    private String detailId_;
    private String iconUrl_;
    private boolean isH5App_ = false;
    /**
     * Unlike the other fields, this one has no trailing underscore.
     */
    private int navigationColor;
    private String packageName_;
    private String shareUrl_;
    private String title_;
    /**
     * wapShareType_ and shareType_ are separate ints, and setting one leaves the other unchanged.
     */
    private int wapShareType_;
    private String fromWhere_;
    /**
     * -1 marks a flag that was never set, whereas DetailDisplayInfo reads 0 in that case.
     */
    private int flag_ = -1;
    private int shareType_ = 0;

    public String getFromWhere() {
        return this.fromWhere_;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere_ = fromWhere;
    }

    public String getPackageName() {
        return this.packageName_;
    }

    public void setPackageName(String packageName) {
        this.packageName_ = packageName;
    }

    public String getTitle() {
        return this.title_;
    }

    public void setTitle(String title) {
        this.title_ = title;
    }

    public String getAppId() {
        return this.appId_;
    }

    public void setAppId(String appId) {
        this.appId_ = appId;
    }

    public String getDetailId() {
        return this.detailId_;
    }

    public void setDetailId(String detailId) {
        this.detailId_ = detailId;
    }

    public String getIconUrl() {
        return this.iconUrl_;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl_ = iconUrl;
    }

    public int getDeficon() {
        return this.deficon_;
    }

    public void setDeficon(int deficon) {
        this.deficon_ = deficon;
    }

    public boolean isH5App() {
        return this.isH5App_;
    }

    public void setH5App(boolean h5App_) {
        this.isH5App_ = h5App_;
    }

    public int getWapShareType() {
        return this.wapShareType_;
    }

    public void setWapShareType(int wapShareType) {
        this.wapShareType_ = wapShareType;
    }

    public String getContent() {
        return this.content_;
    }

    public void setContent(String content) {
        this.content_ = content;
    }

    public int getCtype() {
        return this.ctype_;
    }

    public void setCtype(int ctype) {
        this.ctype_ = ctype;
    }

    public int getFlag() {
        return this.flag_;
    }

    /**
     * Accepts any int, including -1, so an explicit -1 looks the same as the unset default.
     */
    public void setFlag(int flag) {
        this.flag_ = flag;
    }

    public String getAppIdType() {
        return this.appIdType_;
    }

    public void setAppIdType(String appIdType) {
        this.appIdType_ = appIdType;
    }

    public String getShareUrl() {
        return this.shareUrl_;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl_ = shareUrl;
    }

    public int getShareType() {
        return this.shareType_;
    }

    public void setShareType(int shareType) {
        this.shareType_ = shareType;
    }

    public int getNavigationColor() {
        return this.navigationColor;
    }

    public void setNavigationColor(int navigationColor) {
        this.navigationColor = navigationColor;
    }
}

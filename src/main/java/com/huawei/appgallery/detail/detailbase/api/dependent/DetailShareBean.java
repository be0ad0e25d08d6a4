package com.huawei.appgallery.detail.detailbase.api.dependent;

import com.huawei.appgallery.jsonkit.api.JsonBean;

/**
 * Share payload given to DetailShareService.share. Setters store values as passed, null included,
 * with no checks. Fields not set stay null, 0 or false, except the two below.
 */
public class DetailShareBean extends JsonBean {
    private String appIdType_;
    private String appId_;
    private String content_;
    private int ctype_;
    private int deficon_;
    private String detailId_;
    private String iconUrl_;
    private boolean isH5App_ = false;
    private int navigationColor;
    private String packageName_;
    private String shareUrl_;
    private String title_;
    private int wapShareType_;
    private String fromWhere_;
    /**
     * Starts at -1, so an unset flag can be told apart from an explicit 0. DetailDisplayInfo's
     * flag starts at 0 instead.
     */
    private int flag_ = -1;
    /**
     * Starts at 0 explicitly, the same as the int default.
     */
    private int shareType_ = 0;

    public String getFromWhere() {
        return this.fromWhere_;
    }

    public void setFromWhere(String fromWhere_2) {
        this.fromWhere_ = fromWhere_2;
    }

    public String getPackageName() {
        return this.packageName_;
    }

    public void setPackageName(String packageName_2) {
        this.packageName_ = packageName_2;
    }

    public String getTitle() {
        return this.title_;
    }

    public void setTitle(String title_2) {
        this.title_ = title_2;
    }

    public String getAppId() {
        return this.appId_;
    }

    public void setAppId(String appId_2) {
        this.appId_ = appId_2;
    }

    public String getDetailId() {
        return this.detailId_;
    }

    public void setDetailId(String detailId_2) {
        this.detailId_ = detailId_2;
    }

    public String getIconUrl() {
        return this.iconUrl_;
    }

    public void setIconUrl(String iconUrl_2) {
        this.iconUrl_ = iconUrl_2;
    }

    public int getDeficon() {
        return this.deficon_;
    }

    public void setDeficon(int deficon_2) {
        this.deficon_ = deficon_2;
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

    public void setWapShareType(int wapShareType_2) {
        this.wapShareType_ = wapShareType_2;
    }

    public String getContent() {
        return this.content_;
    }

    public void setContent(String content_2) {
        this.content_ = content_2;
    }

    public int getCtype() {
        return this.ctype_;
    }

    public void setCtype(int ctype_2) {
        this.ctype_ = ctype_2;
    }

    public int getFlag() {
        return this.flag_;
    }

    public void setFlag(int flag_2) {
        this.flag_ = flag_2;
    }

    public String getAppIdType() {
        return this.appIdType_;
    }

    public void setAppIdType(String appIdType_2) {
        this.appIdType_ = appIdType_2;
    }

    public String getShareUrl() {
        return this.shareUrl_;
    }

    public void setShareUrl(String shareUrl_2) {
        this.shareUrl_ = shareUrl_2;
    }

    public int getShareType() {
        return this.shareType_;
    }

    public void setShareType(int shareType_2) {
        this.shareType_ = shareType_2;
    }

    public int getNavigationColor() {
        return this.navigationColor;
    }

    public void setNavigationColor(int navigationColor2) {
        this.navigationColor = navigationColor2;
    }
}

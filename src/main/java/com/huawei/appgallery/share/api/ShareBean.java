/*
 * Holds the parameters of one share request as a JSON bean that also serves as a protocol request.
 * Its fields are read and written only through plain getters and setters, with no validation. The
 * defaults are a flag of -1, a default icon of 0, a share type of SHARE_DEFAULT, the DEFAULT
 * content type and no H5 app.
 */
package com.huawei.appgallery.share.api;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;
import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.ArrayList;

public class ShareBean extends JsonBean implements Protocol.Request {

    /**
     * The three constants are the values the share type field can take; SHARE_DEFAULT is also the
     * field's starting value.
     */
    public static final int SHARE_DEFAULT = 0;
    public static final int SHARE_ALL = 1;
    public static final int SHARE_SYSTEM_ONLY = 2;

    private String packageName_;

    private String appIdType_;

    private String appId_;

    private String detailId_;

    @Nullable
    private String shareUrl_;

    @Nullable
    private String iconUrl_;

    @Nullable
    private String title_;

    @Nullable
    private String content_;

    private int deficon_ = 0;

    private int ctype_;

    /**
     * Starts at -1 rather than 0, so a bean whose flag was never set can be told apart from one
     * set to 0.
     */
    private int flag_ = -1;

    private String fromWhere_;

    private boolean isH5App_ = false;

    /**
     * Holds one of the SHARE_ constants above; setShareType accepts any int without checking it.
     */
    private int shareType_ = SHARE_DEFAULT;

    private int wapShareType_;

    @Nullable
    private String videoId;

    /**
     * Starts as DEFAULT, but the setter accepts null, so readers should allow for a null value
     * here.
     */
    @Nullable
    private ShareContentType shareContentType = ShareContentType.DEFAULT;

    private int navigationColor;

    /**
     * Stays null until set; the getter returns this same list object, so changes a caller makes to
     * it show up in the bean.
     */
    private ArrayList<Integer> shareDynamicList;

    private String shareData;

    public String getAppId() {
        return appId_;
    }

    /**
     * Marked nullable because the field has no default and may never be set.
     */
    @Nullable
    public String getAppIdType() {
        return appIdType_;
    }

    @Nullable
    public String getContent() {
        return content_;
    }

    public int getCtype() {
        return ctype_;
    }

    public int getDeficon() {
        return deficon_;
    }

    public String getDetailId() {
        return detailId_;
    }

    public int getFlag() {
        return flag_;
    }

    public String getFromWhere() {
        return fromWhere_;
    }

    @Nullable
    public String getIconUrl() {
        return iconUrl_;
    }

    public int getNavigationColor() {
        return navigationColor;
    }

    public String getPackageName() {
        return packageName_;
    }

    /**
     * May return null if the setter was given null, even though the field starts as DEFAULT.
     */
    public ShareContentType getShareContentType() {
        return shareContentType;
    }

    public String getShareData() {
        return shareData;
    }

    public ArrayList<Integer> getShareDynamicList() {
        return shareDynamicList;
    }

    public int getShareType() {
        return shareType_;
    }

    @Nullable
    public String getShareUrl() {
        return shareUrl_;
    }

    @Nullable
    public String getTitle() {
        return title_;
    }

    @Nullable
    public String getVideoId() {
        return videoId;
    }

    public int getWapShareType() {
        return wapShareType_;
    }

    public boolean isH5App() {
        return isH5App_;
    }

    public void setAppId(String appId) {
        this.appId_ = appId;
    }

    public void setAppIdType(String appIdType) {
        this.appIdType_ = appIdType;
    }

    public void setContent(String content) {
        this.content_ = content;
    }

    public void setCtype(int ctype) {
        this.ctype_ = ctype;
    }

    public void setDeficon(int deficon) {
        this.deficon_ = deficon;
    }

    public void setDetailId(String detailId) {
        this.detailId_ = detailId;
    }

    public void setFlag(int flag) {
        this.flag_ = flag;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere_ = fromWhere;
    }

    public void setH5App(boolean h5App) {
        this.isH5App_ = h5App;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl_ = iconUrl;
    }

    public void setNavigationColor(int navigationColor) {
        this.navigationColor = navigationColor;
    }

    public void setPackageName(String packageName) {
        this.packageName_ = packageName;
    }

    /**
     * Passing null clears the content type; ShareContentType.isVideo treats null as not video.
     */
    public void setShareContentType(@Nullable ShareContentType shareContentType) {
        this.shareContentType = shareContentType;
    }

    public void setShareData(String shareData) {
        this.shareData = shareData;
    }

    public void setShareDynamicList(ArrayList<Integer> shareDynamicList) {
        this.shareDynamicList = shareDynamicList;
    }

    public void setShareType(int shareType) {
        this.shareType_ = shareType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl_ = shareUrl;
    }

    public void setTitle(String title) {
        this.title_ = title;
    }

    public void setVideoId(@Nullable String videoId) {
        this.videoId = videoId;
    }

    public void setWapShareType(int wapShareType) {
        this.wapShareType_ = wapShareType;
    }
}

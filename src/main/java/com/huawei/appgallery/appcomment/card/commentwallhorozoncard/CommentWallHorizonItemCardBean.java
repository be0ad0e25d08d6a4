/*
 * Carries one comment in the horizontal wall as the item card reads it. It holds ids for the app,
 * the app's detail page, the comment and the comment detail, the app name and icon, the author's
 * avatar and nickname, an optional picture, the text, the star count and the approve and reply
 * counts. Fields marked NetworkTransmission are mapped from the network, and the avatar and
 * nickname are also tagged at the privacy level. The class is Serializable with a fixed
 * serialVersionUID.
 */
package com.huawei.appgallery.appcomment.card.commentwallhorozoncard;

import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.io.Serializable;

public class CommentWallHorizonItemCardBean extends BaseCommentBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable after class changes, as
     * long as the field changes stay serialization-compatible.
     */
    private static final long serialVersionUID = 2875245021982117808L;
    @NetworkTransmission
    private String appDetailId;
    @NetworkTransmission
    private String appIcon;
    @NetworkTransmission
    private String appId;
    @NetworkTransmission
    private String appName;
    /**
     * The approve count picks the plural form and fills the number in the card's counts line.
     */
    @NetworkTransmission
    private int approveCounts;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String avatar;
    /**
     * The card uses this id for its exposure entry and the click report. commentId is the one used
     * to open the reply page.
     */
    @NetworkTransmission
    private String commentDetailId;
    @NetworkTransmission
    private String commentId;
    @NetworkTransmission
    private String commentInfo;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String nickName;
    /**
     * When this is null the card shows appIcon instead. An empty string is not replaced and leaves
     * the picture unloaded.
     */
    @NetworkTransmission
    private String pic;
    @NetworkTransmission
    private int replyCounts;
    /**
     * The star count goes straight to the rating bar and chooses the plural form of the rating
     * description.
     */
    @NetworkTransmission
    private int stars;

    public String getAppDetailId() {
        return this.appDetailId;
    }

    public String getAppIcon() {
        return this.appIcon;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public int getApproveCounts() {
        return this.approveCounts;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getCommentDetailId() {
        return this.commentDetailId;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public String getCommentInfo() {
        return this.commentInfo;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getPic() {
        return this.pic;
    }

    public int getReplyCounts() {
        return this.replyCounts;
    }

    public int getStars() {
        return this.stars;
    }

    public void setAppDetailId(String appDetailId) {
        this.appDetailId = appDetailId;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setApproveCounts(int approveCounts) {
        this.approveCounts = approveCounts;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentDetailId(String commentDetailId) {
        this.commentDetailId = commentDetailId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentInfo(String commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setReplyCounts(int replyCounts) {
        this.replyCounts = replyCounts;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }
}

/*
 * Holds one lite game comment. It carries the account id and name, a nick name and photo address,
 * the comment text and rating, an approval count and a liked flag, an operation time stamp, and
 * two result codes. It extends BaseCommentBean, and every field is marked NetworkTransmission. No
 * method computes anything; each getter returns the field exactly as its setter left it, with no
 * validation or copying.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class CommentLiteGameBean extends BaseCommentBean {
    @NetworkTransmission
    private String accountId;
    @NetworkTransmission
    private String accountName;
    /**
     * approveCounts and liked are ints that read 0 when unset, so a missing count looks the same
     * as zero approvals.
     */
    @NetworkTransmission
    private int approveCounts;
    @NetworkTransmission
    private String commentId;
    @NetworkTransmission
    private String commentInfo;
    @NetworkTransmission
    private int liked;
    @NetworkTransmission
    private String nickName;
    /**
     * The time stamp is kept as a string, so sorting or formatting by time needs a parse that also
     * handles null.
     */
    @NetworkTransmission
    private String operTimeStamp;
    @NetworkTransmission
    private String photoUrl;
    /**
     * The rating is a string, unlike the int counts, and any numeric use must parse it.
     */
    @NetworkTransmission
    private String rating;
    /**
     * responseCode and rtnCode are separate ints that both default to 0. A bean that was never
     * filled in therefore looks the same as one where both codes were 0.
     */
    @NetworkTransmission
    private int responseCode;
    @NetworkTransmission
    private int rtnCode;

    public String getAccountId() {
        return this.accountId;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public int getApproveCounts() {
        return this.approveCounts;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public String getCommentInfo() {
        return this.commentInfo;
    }

    public int getLiked() {
        return this.liked;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getOperTimeStamp() {
        return this.operTimeStamp;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public String getRating() {
        return this.rating;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public int getRtnCode() {
        return this.rtnCode;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setApproveCounts(int approveCounts) {
        this.approveCounts = approveCounts;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentInfo(String commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOperTimeStamp(String operTimeStamp) {
        this.operTimeStamp = operTimeStamp;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }
}

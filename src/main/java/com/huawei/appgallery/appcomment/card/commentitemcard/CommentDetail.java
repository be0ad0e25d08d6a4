/*
 * Data bean for one comment's body and counters. Every field is @NetworkTransmission, and the id,
 * text, version name and rating are also flagged PRIVACY. The reply, approve and diss counts and
 * the collected, liked and dissed values are plain ints with no range checks, so they start at 0
 * and accept whatever a setter is given. The rating is held as a String and must be parsed before
 * any numeric use.
 */
package com.huawei.appgallery.appcomment.card.commentitemcard;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class CommentDetail extends BaseCardBean {

    /**
     * Plain int with no constants defined in this class, so its values are not interpreted here.
     */
    @NetworkTransmission
    private int auditState;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String commentId;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String commentInfo;
    @NetworkTransmission
    private int replyCounts;
    @NetworkTransmission
    private int collected;
    @NetworkTransmission
    private int approveCounts;
    @NetworkTransmission
    private int liked;
    @NetworkTransmission
    private int dissCounts;
    @NetworkTransmission
    private int dissed;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String versionName;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String rating;

    public int getAuditState() {
        return this.auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentInfo() {
        return this.commentInfo;
    }

    public void setCommentInfo(String commentInfo) {
        this.commentInfo = commentInfo;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getRating() {
        return this.rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public int getReplyCounts() {
        return this.replyCounts;
    }

    public void setReplyCounts(int replyCounts) {
        this.replyCounts = replyCounts;
    }

    public int getCollected() {
        return this.collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public int getLiked() {
        return this.liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getDissed() {
        return this.dissed;
    }

    public void setDissed(int dissed) {
        this.dissed = dissed;
    }

    public int getApproveCounts() {
        return this.approveCounts;
    }

    /**
     * Stores the value exactly as given with no lower bound; for example, a caller that takes 1
     * from a count of 0 stores -1.
     */
    public void setApproveCounts(int approveCounts) {
        this.approveCounts = approveCounts;
    }

    public int getDissCounts() {
        return this.dissCounts;
    }

    public void setDissCounts(int dissCounts) {
        this.dissCounts = dissCounts;
    }

}

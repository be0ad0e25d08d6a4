/*
 * Holds one comment's network fields (counts, like and dislike state, text, rating, version) as a
 * JSON bean, and recomputes the like and dislike counters on the device when the user toggles
 * them. The setters for liked, dissed, approveCounts and dissCounts each save the value the field
 * held before their first call as a baseline. setBackUpDatas forces that capture by setting each
 * field to itself. updateCommentDissAndDiss calls setBackUpDatas first, then derives every new
 * count from those first-seen baselines, so repeated toggles never pile up.
 */
package com.huawei.appgallery.appcomment.card.commentreplyheadcard;

import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class CommentDetail extends JsonBean {

    @NetworkTransmission
    private int approveCounts;
    @NetworkTransmission
    private int replyCounts; // 评论回复数量
    @NetworkTransmission
    private String commentId; // 评论ID
    @NetworkTransmission
    private int auditState;
    @NetworkTransmission
    private int dissCounts; // 评论不赞同数量
    @NetworkTransmission
    private int liked;
    @NetworkTransmission
    private int collected;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String commentInfo; // 评论内容
    @NetworkTransmission
    private String rating; // 评分数

    @NetworkTransmission
    private String versionName;
    @NetworkTransmission
    private int dissed;

    /**
     * Baselines captured by the four setters on their first call; each boolean flag beside them
     * makes the capture happen only once for the life of this object.
     */
    private int initialApproveCounts;

    private boolean isInitialApproveCounts = false;

    private int initialDissCounts;

    private boolean isInitialDissCounts = false;

    private int initialLiked;

    private boolean isInitialLiked = false;

    private int initialDissed;

    private boolean isInitialDissed = false;

    public int getApproveCounts() {
        return approveCounts;
    }

    public int getAuditState() {
        return auditState;
    }

    public int getCollected() {
        return collected;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentInfo() {
        return commentInfo;
    }

    public int getDissCounts() {
        return dissCounts;
    }

    public int getDissed() {
        return dissed;
    }

    public int getLiked() {
        return liked;
    }

    public String getRating() {
        return rating;
    }

    public int getReplyCounts() {
        return replyCounts;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Only the first call copies the old value into the baseline, so later calls, including those
     * from updateCommentDissAndDiss, change the shown count but never the reference point.
     */
    public void setApproveCounts(int approveCounts) {
        //第一次接口返回内容
        if (!isInitialApproveCounts) {
            initialApproveCounts = this.approveCounts;
            isInitialApproveCounts = true;
        }
        this.approveCounts = approveCounts;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    /**
     * 设置操作前备份
     */
    public void setBackUpDatas() {
        // Passing each field its own value changes nothing visible but snapshots it as the
        // baseline on first use; order is free since each setter touches only its own fields.
        setLiked(liked);
        setDissed(dissed);
        setApproveCounts(approveCounts);
        setDissCounts(dissCounts);
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentInfo(String commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setDissCounts(int dissCounts) {
        //第一次接口返回内容
        if (!isInitialDissCounts) {
            initialDissCounts = this.dissCounts;
            isInitialDissCounts = true;
        }
        this.dissCounts = dissCounts;
    }

    public void setDissed(int dissed) {
        //第一次接口返回内容
        if (!isInitialDissed) {
            initialDissed = this.dissed;
            isInitialDissed = true;
        }
        this.dissed = dissed;
    }

    public void setLiked(int liked) {
        //第一次接口返回内容
        if (!isInitialLiked) {
            initialLiked = this.liked;
            isInitialLiked = true;
        }
        this.liked = liked;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReplyCounts(int replyCounts) {
        this.replyCounts = replyCounts;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * 更新用户点赞点踩
     *
     * @param approvedReplyInfo 用户操作对象
     */
    public void updateCommentDissAndDiss(ApprovedReplyInfo approvedReplyInfo) {
        if (approvedReplyInfo == null) {
            return;
        }
        // Must run before the branches below, or on the first update initialLiked, initialDissed
        // and the initial counts would still hold their default 0.
        setBackUpDatas();
        //记录点赞次数
        int approvedCounts;
        // State equal to the baseline restores the original count, otherwise it moves by one from
        // the baseline. Example: baseline liked 0 and 10 approvals; state 1 gives 11, a later
        // state 0 gives 10 again, never 12.
        if (approvedReplyInfo.getResultState() == initialLiked) {
            approvedCounts = initialApproveCounts;
        } else if (approvedReplyInfo.getResultState() == 1) {
            approvedCounts = initialApproveCounts + 1;
        } else {
            approvedCounts = initialApproveCounts - 1;
        }
        //记录点踩次数
        int disApprovedCounts;
        // The dislike count is derived the same way, comparing getApproveCount() with the baseline
        // dissed value.
        if (approvedReplyInfo.getApproveCount() == initialDissed) {
            disApprovedCounts = initialDissCounts;
        } else if (approvedReplyInfo.getApproveCount() == 1) {
            disApprovedCounts = initialDissCounts + 1;
        } else {
            disApprovedCounts = initialDissCounts - 1;
        }
        //设置显示（选中，未选中）
        setLiked(approvedReplyInfo.getResultState());
        setDissed(approvedReplyInfo.getApproveCount());
        //设置点赞、点踩次数
        setApproveCounts(approvedCounts < 0 ? 0 : approvedCounts);
        setDissCounts(disApprovedCounts < 0 ? 0 : disApprovedCounts);
    }
}

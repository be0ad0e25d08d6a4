/*
 * Holds one reply as exchanged over the network, plus a snapshot of its first liked state and like
 * count. updateReplyLikes uses that snapshot to recompute the count from a server result, so
 * repeated results do not stack. setLiked and setLikeCounts take the snapshot on their first call
 * only, from the value the field held before that call.
 */
package com.huawei.appgallery.appcomment.card.commentreplyitemcard;

import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class ReplyDetail extends JsonBean {
    @NetworkTransmission
    private int auditState;
    @NetworkTransmission
    private String commentId;
    /**
     * Snapshot fields are filled once, on the first setLikeCounts or setLiked call, and are not
     * changed after that.
     */
    private int initialApproveCounts;
    private boolean isInitialApproveCounts = false;
    private boolean isInitialLiked = false;
    @NetworkTransmission
    private int likeCounts;
    @NetworkTransmission
    private int liked;
    private int initialLiked;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String replyContent;
    @NetworkTransmission
    private String replyId;

    public int getAuditState() {
        return this.auditState;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public int getLikeCounts() {
        return this.likeCounts;
    }

    public int getLiked() {
        return this.liked;
    }

    public String getReplyContent() {
        return this.replyContent;
    }

    public String getReplyId() {
        return this.replyId;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    /**
     * Passes each field its own value, which leaves the values unchanged but takes the snapshot if
     * it has not been taken yet.
     */
    public void setBackUpDatas() {
        setLiked(this.liked);
        setLikeCounts(this.likeCounts);
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setLikeCounts(int likeCounts2) {
        if (!this.isInitialApproveCounts) {
            this.initialApproveCounts = this.likeCounts;
            this.isInitialApproveCounts = true;
        }
        this.likeCounts = likeCounts2;
    }

    public void setLiked(int liked2) {
        if (!this.isInitialLiked) {
            this.initialLiked = this.liked;
            this.isInitialLiked = true;
        }
        this.liked = liked2;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void updateReplyLikes(ApprovedReplyInfo approvedReplyInfo) {
        if (approvedReplyInfo != null) {
            int i;
            setBackUpDatas();
            // Counts are computed from the snapshot. With initialLiked 0 and 5 likes, a result of
            // 1 gives 6 and a result of 0 gives 5. With initialLiked 1 and 5 likes, a result of 0
            // gives 4. Any result other than the initial one and 1 subtracts one.
            if (approvedReplyInfo.getResultState() == this.initialLiked) {
                i = this.initialApproveCounts;
            } else if (approvedReplyInfo.getResultState() == 1) {
                i = this.initialApproveCounts + 1;
            } else {
                i = this.initialApproveCounts - 1;
            }
            setLiked(approvedReplyInfo.getResultState());
            // Clamps at zero, so a snapshot count of 0 with an unlike result stays 0.
            if (i < 0) {
                i = 0;
            }
            setLikeCounts(i);
        }
    }
}

/*
 * Card bean for one row in a reply list. It adds to the base comment bean the replying user and
 * the user being replied to, a ReplyDetail with the reply's id, content, like and audit state,
 * plus a rating, the comment author's account id and a location value. CommentReplyItemCard reads
 * it to fill a row. That card shows a shield mask when the detail's audit state equals
 * CONTENT_SHIELD. It hides the respondent name when the respondent's account id equals
 * commentAccountId, meaning the reply targets the comment itself.
 */
package com.huawei.appgallery.appcomment.card.commentreplyitemcard;

import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.huawei.appgallery.appcomment.card.commentitemcard.User;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class CommentReplyItemBean extends BaseCommentBean {

    /**
     * 评论被屏蔽
     */
    public static final int CONTENT_SHIELD = 6;

    /**
     * The author of this reply. Its type decides whether the menu offers delete or report, and its
     * userType selects the role badge.
     */
    @NetworkTransmission
    private User replyUser;

    @NetworkTransmission
    private ReplyDetail replyDetail;

    /**
     * The user this reply answers. It is compared with commentAccountId to decide whether the
     * arrow and name are shown.
     */
    @NetworkTransmission
    private User respondentUser;

    @NetworkTransmission
    private String rating;

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String commentAccountId;

    @NetworkTransmission
    private String aglocation;

    /**
     * Overrides the base accessor, so reads and writes through this bean use this class's own
     * aglocation field. That value goes into delete and vote requests.
     */
    @Override
    public String getAglocation() {
        return aglocation;
    }

    public String getCommentAccountId() {
        return commentAccountId;
    }

    public String getRating() {
        return rating;
    }

    public ReplyDetail getReplyDetail() {
        return replyDetail;
    }

    public User getReplyUser() {
        return replyUser;
    }

    public User getRespondentUser() {
        return respondentUser;
    }

    @Override
    public void setAglocation(String aglocation) {
        this.aglocation = aglocation;
    }

    public void setCommentAccountId(String commentAccountId) {
        this.commentAccountId = commentAccountId;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReplyDetail(ReplyDetail replyDetail) {
        this.replyDetail = replyDetail;
    }

    public void setReplyUser(User replyUser) {
        this.replyUser = replyUser;
    }

    public void setRespondentUser(User respondentUser) {
        this.respondentUser = respondentUser;
    }

    /**
     * Static accessor returning the same constant, 6.
     */
    public static int getContentShield() {
        return CONTENT_SHIELD;
    }
}

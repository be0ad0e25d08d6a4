/*
 * Holds the server's reply-page response: the parent comment, a count, the list of replies and the
 * total page count. Each entry in the list is a ReplyComment, which adds account, audit, like and
 * respondent fields to CommentBaseInfo. Both classes only store values and run no checks, so every
 * field keeps its Java default, null or 0, until a setter fills it.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class GetReplyResBean extends BaseResponseBean {
    /**
     * The comment whose replies are listed, in the MyCommentCardBean form nested in
     * CommentCardBean.
     */
    private CommentCardBean.MyCommentCardBean commentInfo_;
    private int count_;
    private List<ReplyComment> list_;
    /**
     * Total number of pages the server reports; it stays 0 until setTotalPages_ is called.
     */
    private int totalPages_;

    public CommentCardBean.MyCommentCardBean getCommentInfo_() {
        return commentInfo_;
    }

    public int getCount_() {
        return count_;
    }

    public List<ReplyComment> getList_() {
        return list_;
    }

    public int getTotalPages_() {
        return totalPages_;
    }

    public void setCommentInfo_(CommentCardBean.MyCommentCardBean commentCardBean) {
        this.commentInfo_ = commentCardBean;
    }

    public void setCount_(int count_) {
        this.count_ = count_;
    }

    public void setList_(List<ReplyComment> list) {
        this.list_ = list;
    }

    public void setTotalPages_(int totalPages_) {
        this.totalPages_ = totalPages_;
    }

    /**
     * One reply entry. It overrides the account id accessors from CommentBaseInfo so that they
     * read and write this class's own accountId_, the field that carries the PRIVACY annotation.
     */
    public static class ReplyComment extends CommentBaseInfo {
        //敏感词
        public static final int CONTENT_SHIELD = 6;
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        private String accountId_;
        /**
         * Audit state as an int; it is 0 until setAuditState_ is called.
         */
        private int auditState_;
        private String commentAccountId;
        private int likeCounts_;
        /**
         * Like flag as an int; its accessors are named getLiked and setLiked, without the trailing
         * underscore.
         */
        private int liked_;
        private int position;
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        private String replyContent_;
        private int replyType_;
        private String respondentId_;
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        private String respondentNickName_;

        /**
         * Returns this subclass's accountId_, not any field of the same name in CommentBaseInfo.
         */
        @Override
        public String getAccountId_() {
            return accountId_;
        }

        /**
         * Writes only this subclass's accountId_, so the value is seen through these accessors.
         */
        @Override
        public void setAccountId_(String _accountId_) {
            accountId_ = _accountId_;
        }

        public int getAuditState_() {
            return auditState_;
        }

        public void setAuditState_(int _auditState_) {
            auditState_ = _auditState_;
        }

        public String getCommentAccountId() {
            return commentAccountId;
        }

        public void setCommentAccountId(String commentAccountId) {
            this.commentAccountId = commentAccountId;
        }

        public int getLikeCounts_() {
            return likeCounts_;
        }

        public void setLikeCounts_(int _likeCounts_) {
            likeCounts_ = _likeCounts_;
        }

        /**
         * Unlike most accessors here, the name drops the field's trailing underscore.
         */
        public int getLiked() {
            return liked_;
        }

        public void setLiked(int _liked_) {
            liked_ = _liked_;
        }

        /**
         * Position of the reply as a plain int; it is 0 until setPosition is called.
         */
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getReplyContent_() {
            return replyContent_;
        }

        public void setReplyContent_(String _replyContent_) {
            replyContent_ = _replyContent_;
        }

        public int getReplyType_() {
            return replyType_;
        }

        public void setReplyType_(int _replyType_) {
            replyType_ = _replyType_;
        }

        public String getRespondentId_() {
            return respondentId_;
        }

        public void setRespondentId_(String _respondentId_) {
            respondentId_ = _respondentId_;
        }

        public String getRespondentNickName_() {
            return respondentNickName_;
        }

        public void setRespondentNickName_(String _respondentNickName_) {
            respondentNickName_ = _respondentNickName_;
        }
    }
}

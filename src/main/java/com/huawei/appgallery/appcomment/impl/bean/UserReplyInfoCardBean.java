/*
 * Card data for one reply the user wrote. It pairs an app name with a nested ReviewReply, which in
 * turn nests the RepliedComment it answers. Two setters, setAppName_ and ReviewReply.setStatus_,
 * return this so calls can be chained; the other setters return nothing. getCardId returns null,
 * so the card supplies no id of its own.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class UserReplyInfoCardBean extends BaseDistCardBean {
    public static final int MASTER_VISIT_IN = 0;//个人主页非他人进入
    /**
     * A fixed serialVersionUID keeps serialized instances compatible across field changes;
     * changing it breaks reading previously serialized data.
     */
    private static final long serialVersionUID = -7182245216710889143L;
    private String appName_;
    private int dataType_;
    /**
     * Starts false; it is read and written through isAll and setAll.
     */
    private boolean isAll;
    private ReviewReply reviewReply_;

    /**
     * Always null: this card type supplies no card id.
     */
    @Override
    public String getCardId() {
        return null;
    }

    public String getAppName_() {
        return appName_;
    }

    /**
     * Returns this for chaining, e.g. bean.setAppName_(name).setDataType_(type), where the void
     * setter must come last.
     */
    public UserReplyInfoCardBean setAppName_(String appName) {
        this.appName_ = appName;
        return this;
    }

    public int getDataType_() {
        return dataType_;
    }

    public ReviewReply getReviewReply_() {
        return reviewReply_;
    }

    public void setReviewReply_(ReviewReply reviewReply) {
        this.reviewReply_ = reviewReply;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public void setDataType_(int dataType) {
        this.dataType_ = dataType;
    }

    /**
     * A reply with its like state, like count, type, respondent, text, ts_ and status; the comment
     * it answers sits in repliedComment_. It does not override the account id accessors from
     * CommentBaseInfo, unlike GetReplyResBean.ReplyComment.
     */
    public static class ReviewReply extends CommentBaseInfo {
        /**
         * Stays null until setRepliedComment_ is called, so readers of the parent comment have to
         * allow for null.
         */
        private RepliedComment repliedComment_;
        private int liked_;
        private int likeCounts_;
        private int replyType_;

        @FieldSecurity(security = SecurityLevel.PRIVACY)
        private String respondentId_;

        @FieldSecurity(security = SecurityLevel.PRIVACY)
        private String replyContent_;

        /**
         * ts_ is kept as the string received and is not parsed here.
         */
        private String ts_;

        @FieldSecurity(security = SecurityLevel.PRIVACY)
        private String respondentNickName_;
        /**
         * Status as an int; it is 0 until setStatus_ is called.
         */
        private int status_;

        public int getLiked_() {
            return liked_;
        }

        public void setLiked_(int liked) {
            this.liked_ = liked;
        }

        public int getLikeCounts_() {
            return likeCounts_;
        }

        public void setLikeCounts_(int likeCounts) {
            this.likeCounts_ = likeCounts;
        }

        public RepliedComment getRepliedComment_() {
            return repliedComment_;
        }

        public void setRepliedComment_(RepliedComment repliedComment) {
            this.repliedComment_ = repliedComment;
        }

        public int getReplyType_() {
            return replyType_;
        }

        public void setReplyType_(int replyType_) {
            this.replyType_ = replyType_;
        }

        public String getRespondentId_() {
            return respondentId_;
        }

        public void setRespondentId_(String respondentId_) {
            this.respondentId_ = respondentId_;
        }

        public String getRespondentNickName_() {
            return respondentNickName_;
        }

        public void setRespondentNickName_(String respondentNickName_) {
            this.respondentNickName_ = respondentNickName_;
        }

        public String getReplyContent_() {
            return replyContent_;
        }

        public void setReplyContent_(String replyContent_) {
            this.replyContent_ = replyContent_;
        }

        public String getTs_() {
            return ts_;
        }

        public void setTs_(String ts) {
            this.ts_ = ts;
        }

        public int getStatus_() {
            return status_;
        }

        /**
         * Returns this so the status can be set inline, e.g.
         * card.setReviewReply_(reply.setStatus_(status)).
         */
        public ReviewReply setStatus_(int status) {
            this.status_ = status;
            return this;
        }

        /**
         * The comment that the reply answers: its app id, comment id, text and comment type, all
         * on top of CommentBaseInfo.
         */
        public static class RepliedComment extends CommentBaseInfo {
            private String commentAppId_;
            private String commentId_;

            @FieldSecurity(security = SecurityLevel.PRIVACY)
            private String commentInfo_;

            /**
             * Comment type as an int; it is 0 until setCommentType_ is called.
             */
            private int commentType_;

            public String getCommentAppId_() {
                return commentAppId_;
            }

            public void setCommentAppId_(String commentAppId) {
                this.commentAppId_ = commentAppId;
            }

            public String getCommentId_() {
                return commentId_;
            }

            public void setCommentId_(String commentId) {
                this.commentId_ = commentId;
            }

            /**
             * Returns the replied-to comment's text, the field marked with the PRIVACY level.
             */
            public String getCommentInfo_() {
                return commentInfo_;
            }

            public void setCommentInfo_(String commentInfo) {
                this.commentInfo_ = commentInfo;
            }

            public int getCommentType_() {
                return commentType_;
            }

            public void setCommentType_(int commentType) {
                this.commentType_ = commentType;
            }
        }
    }
}

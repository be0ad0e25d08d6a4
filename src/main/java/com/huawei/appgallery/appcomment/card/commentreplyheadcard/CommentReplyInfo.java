/*
 * JSON bean for a single reply, holding its id, its text and the replying User. All three fields
 * are marked for network transmission, and the text is also flagged at privacy security level.
 */
package com.huawei.appgallery.appcomment.card.commentreplyheadcard;

import com.huawei.appgallery.appcomment.card.commentitemcard.User;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class CommentReplyInfo extends JsonBean {

    @NetworkTransmission
    private String replyId;

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String replyContent;

    @NetworkTransmission
    private User replyUser;

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyId() {
        return replyId;
    }

    public User getReplyUser() {
        return replyUser;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setReplyUser(User replyUser) {
        this.replyUser = replyUser;
    }
}

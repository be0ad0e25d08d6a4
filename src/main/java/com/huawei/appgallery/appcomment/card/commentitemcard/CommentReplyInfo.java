/*
 * Bean for one reply under a comment, carried in CommentItemCardBean's reply list. It holds the
 * User who wrote the reply, the reply text and the User being answered, each network-mapped and
 * flagged PRIVACY. The accessors store and return references as given, so both users and the text
 * may be null.
 */
package com.huawei.appgallery.appcomment.card.commentitemcard;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class CommentReplyInfo extends BaseCardBean {

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private User replyUser;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String replyContent;
    /**
     * A second User reference kept apart from replyUser; the two may hold different users.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private User respondentUser;

    public User getReplyUser() {
        return this.replyUser;
    }

    public void setReplyUser(User replyUser) {
        this.replyUser = replyUser;
    }

    public String getReplyContent() {
        return this.replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public User getRespondentUser() {
        return this.respondentUser;
    }

    public void setRespondentUser(User respondentUser) {
        this.respondentUser = respondentUser;
    }
}

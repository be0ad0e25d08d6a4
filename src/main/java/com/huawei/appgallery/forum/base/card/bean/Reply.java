/*
 * JSON bean for a reply from one user to another, with its id, content, time and status; both user
 * fields carry the PRIVACY security level.
 */
package com.huawei.appgallery.forum.base.card.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.io.Serializable;

public class Reply extends JsonBean implements Serializable {
    private static final long serialVersionUID = -2147548767005793937L;

    long id_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    User fromUser_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    User toUser_;

    String content_;

    PostTime postTime_;
    /**
     * Defaults to 0; the shown code does not tie this int to the ReplyStatus constants.
     */
    int status_;

    /**
     * The three constants are distinct anonymous instances with no members, so they can only be
     * told apart by reference comparison.
     */
    public interface ReplyStatus {
        ReplyStatus FIRST = new ReplyStatus() {
        };

        ReplyStatus SECOND = new ReplyStatus() {
        };

        ReplyStatus THIRD = new ReplyStatus() {
        };
    }

    public String getContent_() {
        return content_;
    }

    public User getFromUser_() {
        return fromUser_;
    }

    public long getId_() {
        return id_;
    }

    public PostTime getPostTime_() {
        return postTime_;
    }

    public int getStatus_() {
        return status_;
    }

    public User getToUser_() {
        return toUser_;
    }

    public void setContent_(String content_) {
        this.content_ = content_;
    }

    public void setFromUser_(User fromUser_) {
        this.fromUser_ = fromUser_;
    }

    public void setId_(long id_) {
        this.id_ = id_;
    }

    public void setPostTime_(PostTime postTime_) {
        this.postTime_ = postTime_;
    }

    public void setStatus_(int status_) {
        this.status_ = status_;
    }

    public void setToUser_(User toUser_) {
        this.toUser_ = toUser_;
    }

}

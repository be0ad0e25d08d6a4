/*
 * JSON bean for a referenced comment: author, content, detail id, title, image flag, type, status,
 * section name and stamps. The author and content fields carry the PRIVACY security level. Only
 * type and status have setters; the rest are read-only from outside the package.
 */
package com.huawei.appgallery.forum.base.card.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.io.Serializable;
import java.util.List;

public class CommentReference extends JsonBean implements Serializable {
    private static final long serialVersionUID = 249568477636861218L;
    private static final int NON_IMG = 0;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    User user_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    String content_;
    String detailId_;
    String title_;
    /**
     * Kept as an int, with getHasImg_ turning any nonzero value into true, e.g. 0 gives false and
     * 2 gives true.
     */
    int hasImg_ = NON_IMG;
    /**
     * Private and without the trailing underscore the other fields use; read and written only
     * through getType and setType.
     */
    private int type;
    /**
     * Starts at 0 until the JSON or setStatus_ changes it.
     */
    int status_ = 0;

    String sectionName_;

    List<String> stamps_;

    public String getContent_() {
        return content_;
    }

    public String getDetailId_() {
        return detailId_;
    }

    public boolean getHasImg_() {
        return hasImg_ != NON_IMG;
    }

    public String getSectionName_() {
        return sectionName_;
    }

    public List<String> getStamps_() {
        return stamps_;
    }

    public int getStatus_() {
        return status_;
    }

    public String getTitle_() {
        return title_;
    }

    public int getType() {
        return type;
    }

    public User getUser_() {
        return user_;
    }

    public void setStatus_(int status_) {
        this.status_ = status_;
    }

    public void setType(int type) {
        this.type = type;
    }

}

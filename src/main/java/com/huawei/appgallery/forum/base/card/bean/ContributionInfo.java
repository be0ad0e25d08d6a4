/*
 * JSON bean for contribution data with a detail id, open and show flags and a numeric value marked
 * as PRIVACY.
 */
package com.huawei.appgallery.forum.base.card.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.io.Serializable;

public class ContributionInfo extends JsonBean implements Serializable {
    private static final long serialVersionUID = -2186696528574313171L;
    /**
     * Both constants equal 1 and are meant for comparing isOpen_ and isShow_ respectively.
     */
    public static final int CONTRIBUTION_OPEN = 1;
    public static final int CONTRIBUTION_SHOW = 1;

    private String detailId_;
    private int isOpen_;
    private int isShow_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private long value_ = -1;

    public String getDetailId_() {
        return detailId_;
    }

    public int getIsOpen_() {
        return isOpen_;
    }

    public int getIsShow_() {
        return isShow_;
    }

    public long getValue_() {
        return value_;
    }

    public void setDetailId_(String detailId_) {
        this.detailId_ = detailId_;
    }

    public void setIsOpen_(int isOpen_) {
        this.isOpen_ = isOpen_;
    }

    public void setIsShow_(int isShow_) {
        this.isShow_ = isShow_;
    }

    public void setValue_(long value_) {
        this.value_ = value_;
    }

}

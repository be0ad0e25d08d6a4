/*
 * Holds one sort choice: an id, a display name and a default flag. The flag is kept as the raw int
 * and read back only as a boolean through isDefault_().
 */
package com.huawei.appgallery.forum.base.card.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

public class SortInfo extends JsonBean implements Serializable {

    private static final long serialVersionUID = -3745542348691976856L;

    private static final int DEFAULT = 1;

    String sortId_;

    String sortName_;
    /**
     * 0：不默认名称
     * 1：默认名称
     */
    int isDefault_;

    public SortInfo() {
    }

    public String getSortId_() {
        return sortId_;
    }

    public String getSortName_() {
        return sortName_;
    }

    /**
     * Only the value 1 counts as default, so 0 or any other number reads as false.
     */
    public boolean isDefault_() {
        return isDefault_ == DEFAULT;
    }

    public void setIsDefault_(int isDefault_) {
        this.isDefault_ = isDefault_;
    }

    public void setSortId_(String sortId_) {
        this.sortId_ = sortId_;
    }

    public void setSortName_(String sortName_) {
        this.sortName_ = sortName_;
    }

}

/*
 * JSON bean for one banner entry holding an icon, a detail id, a name and a second icon, each with
 * a plain getter and setter.
 */
package com.huawei.appgallery.forum.base.card.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

public class BannerItem extends JsonBean implements Serializable {
    private static final long serialVersionUID = 7479400277084561127L;
    private static final int THREE_PICTURE = 3;
    private static final int TWO_PICTURE = 2;
    private static final int ONE_PICTURE = 1;

    /**
     * These fields are package-private with no initial value, so any field the JSON did not fill
     * reads back as null through its getter.
     */
    String icon_;

    String detailId_;

    String name_;

    String bloodIcon_;

    public String getBloodIcon() {
        return bloodIcon_;
    }

    public String getDetailId() {
        return detailId_;
    }

    public String getIcon() {
        return icon_;
    }

    public String getName() {
        return name_;
    }

    public void setBloodIcon(String bloodIcon_) {
        this.bloodIcon_ = bloodIcon_;
    }

    public void setDetailId(String detailId_) {
        this.detailId_ = detailId_;
    }

    public void setIcon(String icon_) {
        this.icon_ = icon_;
    }

    public void setName(String name_) {
        this.name_ = name_;
    }

}

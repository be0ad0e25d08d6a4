/*
 * Holds three icon strings, for app quality, VR and watch, as a Serializable JsonBean with one
 * getter and one setter each; all of them are null until set.
 */
package com.huawei.appgallery.foundation.card.base.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

public class WatchVRInfoBean extends JsonBean implements Serializable {
    /**
     * The UID is fixed so stored or passed serialized instances stay compatible while it is
     * unchanged.
     */
    private static final long serialVersionUID = 8829595127651704378L;
    private String appQualityIcon_;
    private String vrIcon_;
    private String watchIcon_;

    public String getAppQualityIcon() {
        return this.appQualityIcon_;
    }

    public String getVrIcon() {
        return this.vrIcon_;
    }

    public String getWatchIcon() {
        return this.watchIcon_;
    }

    public void setAppQualityIcon(String appQualityIcon) {
        this.appQualityIcon_ = appQualityIcon;
    }

    public void setVrIcon(String vrIcon) {
        this.vrIcon_ = vrIcon;
    }

    public void setWatchIcon(String watchIcon) {
        this.watchIcon_ = watchIcon;
    }
}

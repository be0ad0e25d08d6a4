/*
 * Plain data holder for a card: title, subtitle, detail text, an enabled flag and an image held as
 * a PostWapParamCreator, each read and written through its own getter and setter with no checks.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;

public class CardInfo {
    private boolean enabled;
    private PostWapParamCreator image;
    private String subtitle;
    private String detail;
    private String title;

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Reads the detail field; there is no getDetail, so setDetail pairs with this getter.
     */
    public String getDescription() {
        return this.detail;
    }

    public PostWapParamCreator getImage() {
        return this.image;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setImage(PostWapParamCreator image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

package com.huawei.appgallery.usercenter.personal.api;

/**
 * Update for a personal-page card that tells whether the card has content to show. hasContent is
 * null until set.
 */
public class PersonalInfoState extends BaseGridCardItemEvent {
    private Boolean hasContent;

    public Boolean getHasContent() {
        return hasContent;
    }

    public void setHasContent(Boolean hasContent) {
        this.hasContent = hasContent;
    }
}

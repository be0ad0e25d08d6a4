/*
 * Holds a card's title, icon, id, URL and description as plain strings set and read through
 * accessors; in this code, AudioSessionManager.parseLoaderInfo sets the title, id, URL and icon.
 */
package com.huawei.fastapp.api.module.audio;

public class AudioCardInfo {

    private String cardTitle;
    private String cardIcon;
    private String cardId;
    private String cardUrl;
    /**
     * Starts as an empty string rather than null, unlike the other fields, which stay null until
     * their setter runs.
     */
    private String cardDescription = "";

    public AudioCardInfo() {
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCardIcon() {
        return cardIcon;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardDescription() {
        return cardDescription;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setCardIcon(String cardIcon) {
        this.cardIcon = cardIcon;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }
}

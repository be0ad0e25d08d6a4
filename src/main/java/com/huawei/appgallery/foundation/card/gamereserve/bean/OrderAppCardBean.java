/*
 * A data holder for one card, built on BaseDecorateAppCardBean, whose fields are stored and
 * returned exactly as given, with no checks or derived values. Four of the fields start with
 * non-zero or non-null defaults, so a freshly built bean already reports those values. Equality
 * and hashing are left entirely to the parent class.
 */
package com.huawei.appgallery.foundation.card.gamereserve.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class OrderAppCardBean extends BaseDecorateAppCardBean {
    private static final long serialVersionUID = 6522344796339893835L;

    @NetworkTransmission
    private int actionType;
    private long alphaTestTimestamp_;
    private String backgroundImg_;
    /**
     * Starts as "" rather than null, so getDescription_ returns an empty string until set, though
     * setDescription_ will still store a null it is given.
     */
    private String description_ = "";
    /**
     * orderState starts at 0, shareType at 1 and followState at -1; a new bean reports these until
     * the matching setters run.
     */
    private int orderState = 0;
    private int orderVersionCode_;
    private String portalUrl_;
    private String relatedDetailId_;
    @NetworkTransmission
    private String searchWord;
    @NetworkTransmission
    private int shareType = 1;
    private String sourceUri;
    private int state_;
    private String title_;
    private int followState = -1;

    public int getActionType() {
        return this.actionType;
    }

    /**
     * Both accessors for this value are overridden, so reads and writes through them use this
     * class's own alphaTestTimestamp_ field.
     */
    @Override
    public long getAlphaTestTimestamp_() {
        return this.alphaTestTimestamp_;
    }

    public String getBackgroundImg_() {
        return this.backgroundImg_;
    }

    public String getDescription_() {
        return this.description_;
    }

    public int getFollowState() {
        return this.followState;
    }

    public int getOrderState() {
        return this.orderState;
    }

    public int getOrderVersionCode_() {
        return this.orderVersionCode_;
    }

    public String getPortalUrl_() {
        return this.portalUrl_;
    }

    public String getRelatedDetailId_() {
        return this.relatedDetailId_;
    }

    public String getSearchWord() {
        return this.searchWord;
    }

    public int getShareType() {
        return this.shareType;
    }

    public String getSourceUri() {
        return this.sourceUri;
    }

    public int getState_() {
        return this.state_;
    }

    public String getTitle_() {
        return this.title_;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public void setAlphaTestTimestamp_(long alphaTestTimestamp_) {
        this.alphaTestTimestamp_ = alphaTestTimestamp_;
    }

    public void setBackgroundImg_(String backgroundImg_) {
        this.backgroundImg_ = backgroundImg_;
    }

    public void setDescription_(String description_) {
        this.description_ = description_;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setOrderVersionCode_(int orderVersionCode_) {
        this.orderVersionCode_ = orderVersionCode_;
    }

    public void setPortalUrl_(String portalUrl_) {
        this.portalUrl_ = portalUrl_;
    }

    public void setRelatedDetailId_(String relatedDetailId_) {
        this.relatedDetailId_ = relatedDetailId_;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setSourceUri(String sourceUri) {
        this.sourceUri = sourceUri;
    }

    public void setState_(int state_) {
        this.state_ = state_;
    }

    public void setTitle_(String title_) {
        this.title_ = title_;
    }

    /**
     * Both equals and hashCode delegate to the parent, which keeps them consistent as a pair; no
     * field declared here is compared by this class itself.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}

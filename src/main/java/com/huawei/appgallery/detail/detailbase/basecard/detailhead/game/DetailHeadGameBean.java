/*
 * Holds the data for the game detail head card: name, pinned value, icon URI, developer, time
 * text, tag list, follow state, section id, extra icons, ctype and app type. Each field has a
 * plain getter and setter with no checks. Fields that are never set keep the defaults written
 * here.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailhead.game;

import com.huawei.appgallery.foundation.card.base.bean.WatchVRInfoBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.List;

public class DetailHeadGameBean extends BaseCardBean {


    /**
     * These constants give names to the values of appType_; nothing in this class compares
     * appType_ with them.
     */
    public static final int APP_TYPE_DEFAULT = 0;
    public static final int APP_TYPE_GAME = 1;

    /**
     * name_ and pinned_ back the overridden BaseCardBean accessors, so code that calls getName_ or
     * getPinned_ through the base type reads these fields.
     */
    private String name_;
    /**
     * pinned_ starts at 2 instead of the int default of 0.
     */
    private int pinned_ = 2;

    @Override
    public void setName_(String name_) {
        this.name_ = name_;
    }

    @Override
    public String getName_() {
        return name_;
    }

    @Override
    public void setPinned_(int pinned_) {
        this.pinned_ = pinned_;
    }

    @Override
    public int getPinned_() {
        return pinned_;
    }

    /**
     * One tag entry in tags_, pairing a detail id with the tag text.
     */
    public static class Tag extends JsonBean {

        public String getDetailId_() {
            return detailId_;
        }

        public void setDetailId_(String detailId_) {
            this.detailId_ = detailId_;
        }

        public String getTag_() {
            return tag_;
        }

        public void setTag_(String tag_) {
            this.tag_ = tag_;
        }

        private String detailId_;
        private String tag_;
    }

    private String icoUri_;

    private String developer_;

    private String timeDesc_;

    /**
     * tags_ is null until it is set, and the getter returns the stored list itself.
     */
    private List<Tag> tags_;

    public List<Tag> getTags_() {
        return tags_;
    }

    public void setTags_(List<Tag> tags_) {
        this.tags_ = tags_;
    }

    /**
     * followState_ and sectionId_ start at -1, so an unset value reads differently from 0.
     */
    private int followState_ = -1;

    private int sectionId_ = -1;

    private WatchVRInfoBean exIcons_;

    private int ctype_ = 0;

    /**
     * appType_ starts equal to APP_TYPE_DEFAULT.
     */
    private int appType_ = 0;

    public int getAppType_() {
        return appType_;
    }

    public void setAppType_(int appType_) {
        this.appType_ = appType_;
    }

    public int getCtype_() {
        return ctype_;
    }

    public void setCtype_(int ctype_) {
        this.ctype_ = ctype_;
    }

    public WatchVRInfoBean getExIcons_() {
        return exIcons_;
    }

    public void setExIcons_(WatchVRInfoBean exIcons_) {
        this.exIcons_ = exIcons_;
    }

    public int getSectionId_() {
        return sectionId_;
    }

    public void setSectionId_(int sectionId_) {
        this.sectionId_ = sectionId_;
    }

    public int getFollowState_() {
        return followState_;
    }

    public void setFollowState_(int followState_) {
        this.followState_ = followState_;
    }

    public String getDeveloper_() {
        return developer_;
    }

    public void setDeveloper_(String developer_) {
        this.developer_ = developer_;
    }

    public String getTimeDesc_() {
        return timeDesc_;
    }

    public void setTimeDesc_(String timeDesc_) {
        this.timeDesc_ = timeDesc_;
    }

    public String getIcoUri_() {
        return icoUri_;
    }

    public void setIcoUri_(String icoUri_) {
        this.icoUri_ = icoUri_;
    }

}

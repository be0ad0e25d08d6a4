/*
 * JSON bean for a forum section: name, id, description, icon and colours, counts, follow state,
 * follow support and who may post. updateFollow keeps followCount_ in step with the follow state,
 * so a caller that changes follow_ directly through setFollow_ leaves the count unchanged.
 */
package com.huawei.appgallery.forum.base.card.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

public class Section extends JsonBean implements Serializable {

    private static final long serialVersionUID = 7168492034590270349L;

    /**
     * follow_ holds 0 or 1; isFollow treats only 1 as followed.
     */
    public static final int UNFOLLOW = 0;//未关注状态

    public static final int FOLLOWED = 1;//已关注状态

    /**
     * followSupport_ holds 1 when following is supported and 0 when not.
     */
    public static final int SUPPORTFOLLOW = 1; // 支持关注

    public static final int UNSUPPORTFOLLOW = 0; // 不支持关注

    /**
     * Values for postEnable_: 0 lets everyone post, 1 limits posting to moderators.
     */
    public static final int POST_ENABLE_ALL = 0;

    public static final int POST_ENABLE_MODERATORONLY = 1;

    String sectionName_;

    int sectionId_;

    String description_;

    String icon_;

    String iconColor_;

    long todayCount_;

    private long topicCount_;

    int follow_;

    private int followCount_;

    private int followSupport_; // 是否支持关注

    String detailId_;

    String bgColor_;

    /**
     * Defaults to POST_ENABLE_ALL, so a section without this field lets everyone post.
     */
    int postEnable_ = POST_ENABLE_ALL;

    public String getBgColor_() {
        return bgColor_;
    }

    public String getDescription_() {
        return description_;
    }

    public String getDetailId_() {
        return detailId_;
    }

    public int getFollowCount_() {
        return followCount_;
    }

    public int getFollowSupport() {
        return followSupport_;
    }

    public int getFollow_() {
        return follow_;
    }

    public String getIconColor_() {
        return iconColor_;
    }

    public String getIcon_() {
        return icon_;
    }

    public int getPostEnable_() {
        return postEnable_;
    }

    public int getSectionId_() {
        return sectionId_;
    }

    public String getSectionName_() {
        return sectionName_;
    }

    public long getTodayCount_() {
        return todayCount_;
    }

    public long getTopicCount_() {
        return topicCount_;
    }

    public boolean isFollow() {
        return FOLLOWED == follow_;
    }

    public void setBgColor_(String bgColor_) {
        this.bgColor_ = bgColor_;
    }

    public void setFollowCount_(int followCount_) {
        this.followCount_ = followCount_;
    }

    public void setFollowSupport(int followSupport) {
        this.followSupport_ = followSupport;
    }

    public void setFollow_(int follow_) {
        this.follow_ = follow_;
    }

    public void setIconColor_(String iconColor_) {
        this.iconColor_ = iconColor_;
    }

    public void setPostEnable_(int postEnable_) {
        this.postEnable_ = postEnable_;
    }

    public void setSectionId_(int sectionId_) {
        this.sectionId_ = sectionId_;
    }

    public void setTopicCount_(long topicCount_) {
        this.topicCount_ = topicCount_;
    }

    /**
     * Nothing changes when the state is already the same. Switching to 0 lowers the count by one
     * and switching to 1 raises it by one. Any other value, e.g. 2, is stored without touching the
     * count. For example, follow_ 0 with count 10 and updateFollow(1) gives follow_ 1 and count
     * 11; a second updateFollow(1) leaves both as they are.
     */
    public void updateFollow(int follow) {
        if (this.follow_ != follow) {
            if (follow == 0) {
                this.followCount_ = this.followCount_ - 1;
            } else if (follow == 1) {
                this.followCount_ = this.followCount_ + 1;
            }
            this.follow_ = follow;
        }
    }
}

/*
 * Holds one forum user's profile as raw int flags and strings: identity, follow state, roles,
 * level, counts and auth level. The boolean helpers each compare one int field against a named
 * constant. The numeric fields stay as plain ints and are never turned into enums. Identity,
 * title, nickname, icon and auth level are tagged PRIVACY through FieldSecurity.
 */
package com.huawei.appgallery.forum.base.card.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.io.Serializable;

public class User extends JsonBean implements Serializable {
    /**
     * 0：普通用户
     * 1：认证用户
     * 2：官方用户
     */
    public static final int AUTHLEVEL_PERSONAL = 1;

    public static final int AUTHLEVEL_OFFICIAL = 2;
    private static final long serialVersionUID = 8922023338523103871L;

    /**
     * These three codes describe follow_; no helper in this class compares follow_ against them,
     * so callers read getFollow_() and check the raw int themselves.
     */
    public static final int UNFOLLOW = 0;
    public static final int FOLLOW = 1;
    public static final int MUTUAL_FOLLOW = 2;     //互相关注

    public static final int NORMAL = 0;     //0：普通用户
    /**
     * MYSELF, DELETED, MODERATOR and HOST all equal 1, but each one is checked against its own
     * field: type_, delete_, isModerator_ and isHost_.
     */
    public static final int MYSELF = 1;
    public static final int DELETED = 1;    // 1：该用户已注销，不能访问该用户详情
    public static final int MODERATOR = 1;
    public static final int HOST = 1;
    /**
     * 1：我自己
     * 其他：非我
     */
    int type_;

    /**
     * Has no setter here; hasDeleted() is its only reader.
     */
    int delete_;


    /**
     * 0：否
     * 1：是，版主
     */
    int isModerator_;

    /**
     * 0：否
     * 1：是，板块托
     */
    int isHost_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    String userId_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String detailId_;

    /**
     * 是否已经关注
     * 0:未关注
     * 1:已关注
     */
    int follow_;

    String flag_;

    /**
     * 用户等级
     */
    int level_;

    /**
     * 头衔
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    String duties_;

    /**
     * 点赞
     */
    int likeCount_;

    /**
     * 粉丝数
     */
    int fansCount_;

    /**
     * 关注数
     */
    int followCount_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    String hashUid_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    String nickName_;

    /**
     * 头像icon
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    String icon_;

    /**
     * 用户等级icon
     */
    String levelIcon_;

    /**
     * 用户等级跳转的url
     */
    String levelDetailUrl_;

    /**
     * 用户的认证等级
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    int authLevel_;

    public int getAuthLevel_() {
        return authLevel_;
    }

    public void setAuthLevel_(int authLevel_) {
        this.authLevel_ = authLevel_;
    }

    /**
     * True only when authLevel_ is exactly 1. isOfficialLevel() needs exactly 2, so both helpers
     * can never be true at once.
     */
    public boolean isPersonalLevel() {
        return authLevel_ == AUTHLEVEL_PERSONAL;
    }

    public boolean isOfficialLevel() {
        return authLevel_ == AUTHLEVEL_OFFICIAL;
    }

    /**
     * True only when delete_ is 1. The default 0 and any other value count as not deleted.
     */
    public boolean hasDeleted() {
        return delete_ == DELETED;
    }

    public int getType_() {
        return type_;
    }

    public String getLevelDetailUrl_() {
        return levelDetailUrl_;
    }

    public String getUserId_() {
        return userId_;
    }

    public String getDetailId_() {
        return detailId_;
    }

    public int getFollow_() {
        return follow_;
    }

    @Deprecated
    public String getFlag_() {
        return flag_;
    }

    public int getLevel_() {
        return level_;
    }

    public String getDuties_() {
        return duties_;
    }

    public int getLikeCount_() {
        return likeCount_;
    }

    public int getIsModerator_() {
        return isModerator_;
    }

    public int getFansCount_() {
        return fansCount_;
    }

    public int getFollowCount_() {
        return followCount_;
    }

    public String getHashUid_() {
        return hashUid_;
    }

    public String getNickName_() {
        return nickName_;
    }

    public String getIcon_() {
        return icon_;
    }

    public String getLevelIcon_() {
        return levelIcon_;
    }

    public int getIsHost_() {
        return isHost_;
    }

    /**
     * True only when type_ is 1; 0 and every other value mean some other user.
     */
    public boolean isMySelf() {
        return type_ == MYSELF;
    }

    public boolean isModerator() {
        return isModerator_ == MODERATOR;
    }

    public boolean isHost() {
        return isHost_ == HOST;
    }

    public void setUserId_(String userId_) {
        this.userId_ = userId_;
    }

    /**
     * Unlike the other setters it returns this, so the call can be chained right after
     * construction or another call on the same object.
     */
    public User setDetailId_(String detailId_) {
        this.detailId_ = detailId_;
        return this;
    }

    public void setFollow_(int follow_) {
        this.follow_ = follow_;
    }

    @Deprecated
    public void setFlag_(String flag_) {
        this.flag_ = flag_;
    }

    public void setDuties_(String duties_) {
        this.duties_ = duties_;
    }

    public void setIsModerator_(int isModerator_) {
        this.isModerator_ = isModerator_;
    }

    public void setFansCount_(int fansCount_) {
        this.fansCount_ = fansCount_;
    }

    public void setFollowCount_(int followCount_) {
        this.followCount_ = followCount_;
    }


    public void setType_(int type_) {
        this.type_ = type_;
    }

    public void setIsHost_(int isHost_) {
        this.isHost_ = isHost_;
    }

    public void setNickName_(String nickName_) {
        this.nickName_ = nickName_;
    }

    public void setIcon_(String icon_) {
        this.icon_ = icon_;
    }
}

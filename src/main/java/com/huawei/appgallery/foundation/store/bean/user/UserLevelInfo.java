/*
 * Holds level details for a user: level number, title, pay state, gift limit, two money figures,
 * privilege text, user type and a related app id. GetPersonalInfoResBean carries this object as
 * its userLevel_ field. Each getter and setter only reads or writes its own field, with no checks
 * or conversion. Strings start null and ints start at 0 until set.
 */
package com.huawei.appgallery.foundation.store.bean.user;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class UserLevelInfo extends JsonBean {
    /**
     * isPay_ is an int rather than a boolean, and this class puts no limit on its values.
     */
    private int isPay_;
    /**
     * levelUrl_, monthMoney_, needMoney_ and userId_ are the four fields marked PRIVACY with
     * FieldSecurity, while level_, title_ and the rest carry no such mark.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String levelUrl_;
    private int level_;
    private int limitGiftNum_;
    /**
     * monthMoney_ and needMoney_ are plain ints, and this class fixes no unit or range for them.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private int monthMoney_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private int needMoney_;
    private String privilege_;
    private String relatedAppId_;
    private String title_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String userId_;
    private String userType_;

    public int getIsPay_() {
        return this.isPay_;
    }

    public void setIsPay_(int isPay) {
        this.isPay_ = isPay;
    }

    public String getPrivilege_() {
        return this.privilege_;
    }

    public void setPrivilege_(String privilege) {
        this.privilege_ = privilege;
    }

    public String getLevelUrl_() {
        return this.levelUrl_;
    }

    public void setLevelUrl_(String levelUrl) {
        this.levelUrl_ = levelUrl;
    }

    public int getLimitGiftNum_() {
        return this.limitGiftNum_;
    }

    public void setLimitGiftNum_(int limitGiftNum) {
        this.limitGiftNum_ = limitGiftNum;
    }

    public String getUserType_() {
        return this.userType_;
    }

    public void setUserType_(String userType) {
        this.userType_ = userType;
    }

    public String getTitle_() {
        return this.title_;
    }

    public void setTitle_(String title) {
        this.title_ = title;
    }

    public int getLevel_() {
        return this.level_;
    }

    public void setLevel_(int level) {
        this.level_ = level;
    }

    public String getRelatedAppId_() {
        return this.relatedAppId_;
    }

    public void setRelatedAppId_(String relatedAppId) {
        this.relatedAppId_ = relatedAppId;
    }

    public String getUserId_() {
        return this.userId_;
    }

    public void setUserId_(String userId) {
        this.userId_ = userId;
    }

    public int getNeedMoney_() {
        return this.needMoney_;
    }

    public void setNeedMoney_(int needMoney) {
        this.needMoney_ = needMoney;
    }

    public int getMonthMoney_() {
        return this.monthMoney_;
    }

    public void setMonthMoney_(int monthMoney) {
        this.monthMoney_ = monthMoney;
    }
}

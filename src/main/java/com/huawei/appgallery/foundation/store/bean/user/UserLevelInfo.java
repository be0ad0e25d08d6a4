package com.huawei.appgallery.foundation.store.bean.user;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

/**
 * Nested in GetPersonalInfoResBean as userLevel_, which is itself marked PRIVACY. Inside it,
 * levelUrl_, monthMoney_, needMoney_ and userId_ are also marked PRIVACY one by one.
 */
public class UserLevelInfo extends JsonBean {
    /**
     * An int, not a boolean, and no constants for its values are defined here.
     */
    private int isPay_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String levelUrl_;
    private int level_;
    private int limitGiftNum_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private int monthMoney_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private int needMoney_;
    /**
     * privilege_ is a plain string. Its relation to hasPrivilege_ in the response is not fixed by
     * this class.
     */
    private String privilege_;
    private String relatedAppId_;
    private String title_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String userId_;
    private String userType_;

    public int getIsPay_() {
        return this.isPay_;
    }

    public void setIsPay_(int i) {
        this.isPay_ = i;
    }

    public String getPrivilege_() {
        return this.privilege_;
    }

    public void setPrivilege_(String str) {
        this.privilege_ = str;
    }

    public String getLevelUrl_() {
        return this.levelUrl_;
    }

    public void setLevelUrl_(String str) {
        this.levelUrl_ = str;
    }

    public int getLimitGiftNum_() {
        return this.limitGiftNum_;
    }

    public void setLimitGiftNum_(int i) {
        this.limitGiftNum_ = i;
    }

    public String getUserType_() {
        return this.userType_;
    }

    public void setUserType_(String str) {
        this.userType_ = str;
    }

    public String getTitle_() {
        return this.title_;
    }

    public void setTitle_(String str) {
        this.title_ = str;
    }

    public int getLevel_() {
        return this.level_;
    }

    public void setLevel_(int i) {
        this.level_ = i;
    }

    public String getRelatedAppId_() {
        return this.relatedAppId_;
    }

    public void setRelatedAppId_(String str) {
        this.relatedAppId_ = str;
    }

    public String getUserId_() {
        return this.userId_;
    }

    public void setUserId_(String str) {
        this.userId_ = str;
    }

    public int getNeedMoney_() {
        return this.needMoney_;
    }

    public void setNeedMoney_(int i) {
        this.needMoney_ = i;
    }

    public int getMonthMoney_() {
        return this.monthMoney_;
    }

    public void setMonthMoney_(int i) {
        this.monthMoney_ = i;
    }
}

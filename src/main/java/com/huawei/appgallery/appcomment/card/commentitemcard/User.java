/*
 * Bean describing a user in comment data, used as a comment's author and as the writer or target
 * of a reply. Every field is network-mapped, and all except type are flagged PRIVACY. Accessors
 * store and return values with no checks, so the strings stay null and the ints 0 until set.
 */
package com.huawei.appgallery.appcomment.card.commentitemcard;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class User extends BaseCardBean {

    /**
     * Constant with value 1; nothing in this class compares it with userType or type.
     */
    public static final int MYSELF = 1;
    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String accountId;
    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String accountName;
    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String nickName;
    /**
     * Kept as a String, not a number, so sorting by it compares text unless it is parsed first.
     */
    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String operTimeStamp;
    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String phone;
    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String photoUrl;
    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private int userType;
    /**
     * The only field without the PRIVACY flag.
     */
    @NetworkTransmission
    private int type;

    public String getAccountId() {
        return this.accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getNickName() { return this.nickName; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public String getOperTimeStamp() {
        return this.operTimeStamp;
    }

    public void setOperTimeStamp(String operTimeStamp) {
        this.operTimeStamp = operTimeStamp;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getUserType() {
        return this.userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Reads type, not userType; the two ints are stored and set separately.
     */
    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

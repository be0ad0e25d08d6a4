/*
 * Serializable holder for a user profile: display name, head picture URL, open id, mobile number
 * and union id, each kept in a field with a getter and setter and no checks.
 */
package com.huawei.fastapp.api.service.hmsaccount.auth.bean;

import java.io.Serializable;

public class ProfileBean implements Serializable {
    private static final long serialVersionUID = 6321099514219022763L;

    /**
     * All fields start null, and the setters accept any value, including null or empty strings.
     */
    private String displayName;

    private String headPictureURL;

    private String openId;

    private String mobileNumber;

    private String unionId;

    public String getDisplayName() {
        return displayName;
    }

    public String getHeadPictureURL() {
        return headPictureURL;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHeadPictureURL(String headPictureURL) {
        this.headPictureURL = headPictureURL;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}

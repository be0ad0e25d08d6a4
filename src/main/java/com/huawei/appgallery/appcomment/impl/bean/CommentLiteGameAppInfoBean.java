/*
 * Carries app summary data for a comment page: id, name, icon, score, stars, review total, version
 * code and version name, each marked NetworkTransmission. It extends BaseResponseBean, so it fits
 * where a server reply type is expected. Every field is a plain value with an unchecked getter and
 * setter; strings stay null and the int stays 0 when not filled in.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class CommentLiteGameAppInfoBean extends BaseResponseBean {
    @NetworkTransmission
    private String appId;
    @NetworkTransmission
    private String appName;
    @NetworkTransmission
    private String icon;
    /**
     * score and stars are kept as strings, so any numeric use must parse them and handle a null or
     * non-numeric value.
     */
    @NetworkTransmission
    private String score;
    @NetworkTransmission
    private String stars;
    /**
     * totalReviews is the only int field and reads 0 when absent, which cannot be told apart from
     * a real zero.
     */
    @NetworkTransmission
    private int totalReviews;
    @NetworkTransmission
    private String versionCode;
    @NetworkTransmission
    private String versionName;

    public String getAppId() {
        return this.appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getScore() {
        return this.score;
    }

    public String getStars() {
        return this.stars;
    }

    public int getTotalReviews() {
        return this.totalReviews;
    }

    /**
     * versionCode is a string here too, so version comparisons need their own parsing.
     */
    public String getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public void setTotalReviews(int totalReviews) {
        this.totalReviews = totalReviews;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

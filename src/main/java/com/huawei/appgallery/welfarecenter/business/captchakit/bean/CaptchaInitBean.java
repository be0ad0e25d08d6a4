/*
 * Parcelable holder for captcha identifiers and challenge values, so they can travel as an Intent
 * extra. writeToParcel and the Parcel constructor must read and write the same fields in the same
 * order, and Android uses CREATOR to rebuild instances on the receiving side. The tag lists and
 * extraInfo have no setters, so a bean built with the no-argument constructor carries them as
 * null.
 */
package com.huawei.appgallery.welfarecenter.business.captchakit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CaptchaInitBean implements Parcelable {
    private String captchaAppId;
    private String captchaBusId;
    private String captchaSceneId;
    private String captchaType;
    private String[] tagList;
    private String[] tagListExtra;
    private String extraInfo;
    private String challenge;
    private long hct;
    private String hcg;

    /**
     * Reads must mirror writeToParcel field for field. Moving or adding a field on only one side
     * shifts every later read, so hct would be taken from a slot written as a string.
     */
    protected CaptchaInitBean(Parcel in) {
        this.captchaAppId = in.readString();
        this.captchaBusId = in.readString();
        this.captchaSceneId = in.readString();
        this.captchaType = in.readString();
        // A null array written by writeStringArray comes back as null from createStringArray, so
        // these two fields survive the round trip whether set or not.
        this.tagList = in.createStringArray();
        this.tagListExtra = in.createStringArray();
        this.extraInfo = in.readString();
        this.challenge = in.readString();
        // hct is a primitive, so a bean that never had it set still parcels and restores it as 0.
        this.hct = in.readLong();
        this.hcg = in.readString();
    }

    /**
     * Used when building a bean field by field with the setters; every field starts as null or 0.
     */
    public CaptchaInitBean() {
    }

    public String getCaptchaAppId() {
        return captchaAppId;
    }

    public String getCaptchaBusId() {
        return captchaBusId;
    }

    public String getChallenge() {
        return challenge;
    }

    public String getHcg() {
        return hcg;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(captchaAppId);
        dest.writeString(captchaBusId);
        dest.writeString(captchaSceneId);
        dest.writeString(captchaType);
        dest.writeStringArray(tagList);
        dest.writeStringArray(tagListExtra);
        dest.writeString(extraInfo);
        dest.writeString(challenge);
        dest.writeLong(hct);
        dest.writeString(hcg);
    }

    /**
     * Android finds this static field by its exact name when unparcelling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<CaptchaInitBean> CREATOR = new Creator<CaptchaInitBean>() {
        @Override
        public CaptchaInitBean createFromParcel(Parcel in) {
            return new CaptchaInitBean(in);
        }

        @Override
        public CaptchaInitBean[] newArray(int size) {
            return new CaptchaInitBean[size];
        }
    };

    public long getHct() {
        return hct;
    }

    public String getCaptchaSceneId() {
        return captchaSceneId;
    }

    public String getCaptchaType() {
        return captchaType;
    }

    public void setCaptchaAppId(String captchaAppId) {
        this.captchaAppId = captchaAppId;
    }

    public void setCaptchaBusId(String captchaBusId) {
        this.captchaBusId = captchaBusId;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setHcg(String hcg) {
        this.hcg = hcg;
    }

    public void setHct(long hct) {
        this.hct = hct;
    }

    public void setCaptchaSceneId(String captchaSceneId) {
        this.captchaSceneId = captchaSceneId;
    }

    public void setCaptchaType(String captchaType) {
        this.captchaType = captchaType;
    }
}

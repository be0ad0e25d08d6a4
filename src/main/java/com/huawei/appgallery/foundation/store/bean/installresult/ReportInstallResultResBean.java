/*
 * Holds the server's reply to an install-result report: a result description, point figures, a
 * game flag, gift time and unit, a WLAN return code and prompt, and a signature string. It extends
 * BaseResponseBean, and every field is read and written through plain accessors. A nested GameInfo
 * bean holding one package string is defined alongside it.
 */
package com.huawei.appgallery.foundation.store.bean.installresult;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class ReportInstallResultResBean extends BaseResponseBean {

    private String resultDesc_;

    /**
     * Marked PRIVACY, as are userPoints_ and greenSignature_.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String points_;

    private int isGame_;

    private int giftTime_;

    private int giftUnit_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String userPoints_;

    /**
     * Held as a string, apart from the codes BaseResponseBean carries itself.
     */
    private String wlanRtnCode_;

    private String wlanPrompt_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String greenSignature_;

    public int getGiftTime_() {
        return this.giftTime_;
    }

    public int getGiftUnit_() {
        return this.giftUnit_;
    }

    public String getGreenSignature_() {
        return this.greenSignature_;
    }

    public int getIsGame_() {
        return this.isGame_;
    }

    public String getPoints_() {
        return this.points_;
    }

    public String getResultDesc_() {
        return this.resultDesc_;
    }

    public String getUserPoints_() {
        return this.userPoints_;
    }

    public String getWlanPrompt_() {
        return this.wlanPrompt_;
    }

    public String getWlanRtnCode_() {
        return this.wlanRtnCode_;
    }

    public void setGiftTime_(int giftTime_) {
        this.giftTime_ = giftTime_;
    }

    public void setGiftUnit_(int giftUnit_) {
        this.giftUnit_ = giftUnit_;
    }

    public void setGreenSignature_(String greenSignature_) {
        this.greenSignature_ = greenSignature_;
    }

    public void setIsGame_(int isGame_) {
        this.isGame_ = isGame_;
    }

    public void setPoints_(String points_) {
        this.points_ = points_;
    }

    public void setResultDesc_(String resultDesc_) {
        this.resultDesc_ = resultDesc_;
    }

    public void setUserPoints_(String userPoints_) {
        this.userPoints_ = userPoints_;
    }

    public void setWlanPrompt_(String wlanPrompt_) {
        this.wlanPrompt_ = wlanPrompt_;
    }

    public void setWlanRtnCode_(String wlanRtnCode_) {
        this.wlanRtnCode_ = wlanRtnCode_;
    }

    @Override
    public String toString() {
        // Reads through the getters and prints only resultDesc_ and points_; a null value appears
        // as the text null.
        return "ReportInstallResultResBean [resultDesc_=" + getResultDesc_() + ", points_=" + getPoints_() + "]";
    }

    /**
     * A separate bean nested here, extending JsonBean directly rather than BaseResponseBean, with
     * one string field and its accessors.
     */
    public static class GameInfo extends JsonBean {
        private String pkgStr_;

        public String getPkgStr_() {
            return this.pkgStr_;
        }

        public void setPkgStr_(String pkgStr_) {
            this.pkgStr_ = pkgStr_;
        }
    }
}

/*
 * Holds the share information for one app: identity and version, download size and checksum,
 * display text, screenshots and snapshots, adaptation notes, detail-page settings and subpackages.
 * Values are filled one at a time through setters and read through getters or as a single string
 * from toString. state starts at 0, and isActive reports true only for state 1. game starts at -1
 * until setGame is called.
 */
package com.tortetia.litegames;

import com.huawei.qgplayablebusiness.api.bean.rpkinfo.SubpackageInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareInfoResponseBean {
    /**
     * Set to 0 by the constructor, which matches the int default. Only the value 1 counts as
     * active.
     */
    private int state;
    private String appId;
    private String pkgName;
    private String versionCode;
    private String versionName;
    private String appName;
    private String sha256;
    private String ensize;
    private String icon;

    private String url;
    /**
     * Holds whatever list reference setScreenShots receives. toString prints it with the list's
     * own toString, so a null list prints as null.
     */
    private List<String> screenShots;
    private String oneSentence;
    /**
     * Set through setRpkType but read only by toString. appIntro, nonAdaptIcon and nonAdaptDesc
     * are handled the same way.
     */
    private int rpkType;
    private String snapShot;
    private String streamInfo;
    private String appIntro;
    private String developer;

    private String tagName;

    private int nonAdaptType;
    private String nonAdaptIcon;
    private String nonAdaptDesc;

    private int detailType;
    private String showDetailUrl;
    private int exemptionType;
    /**
     * Stays -1 until setGame is called. toString prints it under the label isGame.
     */
    private int game = -1;
    private String sourceTag;

    /**
     * Public and preset to an empty list, so it is not null unless a caller reassigns it. toString
     * does not include it.
     */
    public List<SubpackageInfo> subpackages = new ArrayList<>();

    public ShareInfoResponseBean() {
        this.state = 0;
    }

    public void setEnsize(String ensize) {
        this.ensize = ensize;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setGame(int game) {
        this.game = game;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setNonAdaptDesc(String nonAdaptDesc) {
        this.nonAdaptDesc = nonAdaptDesc;
    }

    public void setNonAdaptIcon(String nonAdaptIcon) {
        this.nonAdaptIcon = nonAdaptIcon;
    }

    public void setNonAdaptType(int nonAdaptType) {
        this.nonAdaptType = nonAdaptType;
    }

    public void setOneSentence(String oneSentence) {
        this.oneSentence = oneSentence;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRpkType(int rpkType) {
        this.rpkType = rpkType;
    }

    public void setScreenShots(List<String> screenShots) {
        this.screenShots = screenShots;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setSnapShot(String snapShot) {
        this.snapShot = snapShot;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStreamInfo(String streamInfo) {
        this.streamInfo = streamInfo;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setExemptionType(int exemptionType) {
        this.exemptionType = exemptionType;
    }

    public void setShowDetailUrl(String showDetailUrl) {
        this.showDetailUrl = showDetailUrl;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getDeveloper() {
        return this.developer;
    }

    public String getEnsize() {
        return this.ensize;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getGame() {
        return this.game;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public int getNonAdaptType() {
        return this.nonAdaptType;
    }

    public String getOneSentence() {
        return this.oneSentence;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public String getSha256() {
        return this.sha256;
    }

    public String getSnapShot() {
        return this.snapShot;
    }

    public int getState() {
        return this.state;
    }

    public String getStreamInfo() {
        return this.streamInfo;
    }

    public String getTagName() {
        return this.tagName;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public int getDetailType() {
        return detailType;
    }

    public int getExemptionType() {
        return exemptionType;
    }

    /**
     * Builds a one-line dump with string fields wrapped in single quotes, so a null string prints
     * as 'null'. Several labels differ from the field names: mNonAdaptType, mDetailType,
     * mShowDetailUrl, mExemptionType and isGame. sourceTag and subpackages are left out.
     */
    @Override
    public String toString() {
        return new StringBuffer("ShareInfoResponseBean{")
                .append("state=").append(this.state)
                .append(", appId='").append(this.appId).append('\'')
                .append(", pkgName='").append(this.pkgName).append('\'')
                .append(", versionCode='").append(this.versionCode).append('\'')
                .append(", versionName='").append(this.versionName).append('\'')
                .append(", appName='").append(this.appName).append('\'')
                .append(", sha256='").append(this.sha256).append('\'')
                .append(", ensize='").append(this.ensize).append('\'')
                .append(", icon='").append(this.icon).append('\'')
                .append(", url='").append(this.url).append('\'')
                .append(", screenShots=").append(this.screenShots)
                .append(", oneSentence='").append(this.oneSentence).append('\'')
                .append(", rpkType=").append(this.rpkType)
                .append(", snapShot='").append(this.snapShot).append('\'')
                .append(", streamInfo='").append(this.streamInfo).append('\'')
                .append(", appIntro='").append(this.appIntro).append('\'')
                .append(", developer='").append(this.developer).append('\'')
                .append(", tagName='").append(this.tagName).append('\'')
                .append(", mNonAdaptType=").append(this.nonAdaptType)
                .append(", nonAdaptIcon='").append(this.nonAdaptIcon).append('\'')
                .append(", nonAdaptDesc='").append(this.nonAdaptDesc).append('\'')
                .append(", mDetailType=").append(this.detailType)
                .append(", mShowDetailUrl='").append(this.showDetailUrl).append('\'')
                .append(", mExemptionType=").append(this.exemptionType)
                .append(", isGame=").append(this.game)
                .append('}')
                .toString();
    }

    public String getShowDetailUrl() {
        return showDetailUrl;
    }

    /**
     * True only for state 1. The default 0 and every other value give false.
     */
    public boolean isActive() {
        return this.state == 1;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppIntro(String appIntro) {
        this.appIntro = appIntro;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }
}

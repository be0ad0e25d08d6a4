/*
 * Holds the app details a caller fills in for sharing: package, version, name, hash, size, icon,
 * screenshots, intro text, adaptation and detail settings, plus a state code that says whether the
 * reply was usable. The state uses three int constants, and isNormal, isNoData and isHttpError
 * each compare state against one of them, so a caller sets state once and then branches on those
 * checks. Every other member only stores or returns its field without validation, and toString
 * gathers most fields into one line of text.
 */
package com.huawei.fastapp.app.share.bean;

import com.huawei.qgplayablebusiness.api.bean.rpkinfo.SubpackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 从服务端获取的数据
 */
public class ShareInfoResponseBean {

    /**
     * 状态：正常，请求的数据为空，http请求错误
     */
    private int state = 0;

    /**
     * These static accessors return the same values as STATE_NORMAL, STATE_NO_DATA and HTTP_ERROR;
     * the constants are compile-time values, so referring to them above their declaration is
     * legal.
     */
    public static int getStateNormal() {
        return STATE_NORMAL;
    }

    public static int getStateNoData() {
        return STATE_NO_DATA;
    }

    public static int getHttpError() {
        return HTTP_ERROR;
    }

    /**
     * Allowed values of state; the field starts at 0, so a new bean reads as STATE_NORMAL until
     * setState changes it.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_NO_DATA = 1;
    public static final int HTTP_ERROR = 2;

    /**
     * Each check is a plain equality test, so a state outside 0 to 2 makes all three checks return
     * false.
     */
    public boolean isNormal() {
        return state == STATE_NORMAL;
    }

    public boolean isNoData() {
        return state == STATE_NO_DATA;
    }

    public boolean isHttpError() {
        return state == HTTP_ERROR;
    }

    /**
     * Stored and returned but left out of toString.
     */
    private String leagueAppId;

    /**
     * 游戏包名
     */
    private String pkgName;

    /**
     * 游戏版本号
     */
    private String versionCode;

    /**
     * 游戏版本名称
     */
    private String versionName;

    /**
     * 游戏名称
     */
    private String appName;

    /**
     * 游戏包SHA-256
     */
    private String sha256;

    /**
     * 游戏包大小
     */
    private String ensize;

    /**
     * 游戏图标url
     */
    private String icon;

    /**
     * ShareToMoreHandler builds its share link from pkgName and the share_url_prefix resource, not
     * from this field.
     */
    private String url;

    /**
     * 游戏截图
     */
    private List<String> screenShots;

    /**
     * 游戏一句话简介
     */
    private String oneSentence;

    private int rpkType;

    /**
     * 快游戏快照
     */
    private String snapShot;

    /**
     * 小游戏ID
     */
    private String appId;

    private String streamInfo;

    /**
     * 快游戏介绍
     */
    private String appIntro;

    /**
     * 快游戏开发商
     */
    private String developer;

    /**
     * 快游戏tag名称
     */
    private String tagName;

    /**
     * 不适配类型
     */
    private int mNonAdaptType;

    /**
     * 不兼容Icon
     */
    private String nonAdaptIcon;

    /**
     * 不兼容描述
     */
    private String nonAdaptDesc;

    /**
     * 详情类型
     */
    private int mDetailType;

    /**
     * 详情Url
     */
    private String mShowDetailUrl;

    /**
     * 名单类型
     */
    private int mExemptionType;

    /**
     * 判断是否为game类型
     */
    private int isGame = -1;

    /**
     * Public and created empty with the bean, so callers can add entries without a null check; it
     * has no getter or setter and toString leaves it out.
     */
    public List<SubpackageInfo> subpackageInfoList = new ArrayList<>();

    /**
     * Every field keeps its declared default, so a new bean has state 0 (STATE_NORMAL), isGame -1
     * and null strings and lists.
     */
    public ShareInfoResponseBean() {
    }

    public String getAppId() {
        return appId;
    }

    public String getAppIntro() {
        return appIntro;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getEnsize() {
        return ensize;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns -1 when setIsGame was never called, so callers can tell an unset value from 0.
     */
    public int getIsGame() {
        return isGame;
    }

    public String getLeagueAppId() {
        return leagueAppId;
    }

    public String getNonAdaptDesc() {
        return nonAdaptDesc;
    }

    public String getNonAdaptIcon() {
        return nonAdaptIcon;
    }

    /**
     * Both getNonAdaptType and getmNonAdaptType read mNonAdaptType, so they always return the same
     * value.
     */
    public int getNonAdaptType() {
        return mNonAdaptType;
    }

    public String getOneSentence() {
        return oneSentence;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getRpkType() {
        return rpkType;
    }

    /**
     * Returns the stored list reference itself, so a caller's changes show up in this bean; null
     * until setScreenShots is called.
     */
    public List<String> getScreenShots() {
        return screenShots;
    }

    public String getSha256() {
        return sha256;
    }

    public String getSnapShot() {
        return snapShot;
    }

    public int getState() {
        return state;
    }

    public String getStreamInfo() {
        return streamInfo;
    }

    public String getTagName() {
        return tagName;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getmDetailType() {
        return mDetailType;
    }

    public int getmExemptionType() {
        return mExemptionType;
    }

    /**
     * Same field as getNonAdaptType.
     */
    public int getmNonAdaptType() {
        return mNonAdaptType;
    }

    public String getmShowDetailUrl() {
        return mShowDetailUrl;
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

    public void setEnsize(String ensize) {
        this.ensize = ensize;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsGame(int isGame) {
        this.isGame = isGame;
    }

    public void setLeagueAppId(String leagueAppId) {
        this.leagueAppId = leagueAppId;
    }

    public void setNonAdaptDesc(String nonAdaptDesc) {
        this.nonAdaptDesc = nonAdaptDesc;
    }

    public void setNonAdaptIcon(String nonAdaptIcon) {
        this.nonAdaptIcon = nonAdaptIcon;
    }

    /**
     * Writes the same field as setmNonAdaptType; whichever of the two is called last wins.
     */
    public void setNonAdaptType(int nonAdaptType) {
        this.mNonAdaptType = nonAdaptType;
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

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setScreenShots(List<String> screenShots) {
        this.screenShots = screenShots;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setSnapShot(String snapShot) {
        this.snapShot = snapShot;
    }

    /**
     * Any int is accepted; only 0, 1 and 2 make one of isNormal, isNoData or isHttpError true.
     */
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

    public void setmDetailType(int mDetailType) {
        this.mDetailType = mDetailType;
    }

    public void setmExemptionType(int mExemptionType) {
        this.mExemptionType = mExemptionType;
    }

    public void setmNonAdaptType(int mNonAdaptType) {
        this.mNonAdaptType = mNonAdaptType;
    }

    public void setmShowDetailUrl(String mShowDetailUrl) {
        this.mShowDetailUrl = mShowDetailUrl;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes even when null, and the screenshot list
        // prints through its own toString without quotes; for example, a bean with only appName
        // set to X prints as ShareInfoResponseBean{state=0, appId='null', ... appName='X', ...}.
        StringBuffer buf = new StringBuffer("ShareInfoResponseBean{");
        buf.append("state=").append(this.state).append(", appId='").append(this.appId).append('\'').append(", pkgName='")
                .append(this.pkgName).append('\'').append(", versionCode='").append(this.versionCode).append('\'')
                .append(", versionName='").append(this.versionName).append('\'').append(", appName='")
                .append(this.appName).append('\'').append(", sha256='").append(this.sha256).append('\'')
                .append(", ensize='").append(this.ensize).append('\'').append(", icon='").append(this.icon)
                .append('\'').append(", url='").append(this.url).append('\'').append(", screenShots=")
                .append(this.screenShots).append(", oneSentence='").append(this.oneSentence).append('\'')
                .append(", rpkType=").append(this.rpkType).append(", snapShot='").append(this.snapShot).append('\'')
                .append(", streamInfo='").append(this.streamInfo).append('\'').append(", appIntro='")
                .append(this.appIntro).append('\'').append(", developer='").append(this.developer).append('\'')
                .append(", tagName='").append(this.tagName).append('\'').append(", mNonAdaptType=")
                .append(this.mNonAdaptType).append(", nonAdaptIcon='").append(this.nonAdaptIcon).append('\'')
                .append(", nonAdaptDesc='").append(this.nonAdaptDesc).append('\'').append(", mDetailType=")
                .append(this.mDetailType).append(", mShowDetailUrl='").append(this.mShowDetailUrl).append('\'')
                .append(", mExemptionType=").append(this.mExemptionType).append(", isGame=").append(this.isGame)
                .append('}');
        return buf.toString();
    }
}

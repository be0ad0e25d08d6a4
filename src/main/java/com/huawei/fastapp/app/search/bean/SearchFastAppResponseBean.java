/*
 * Holds one fast app search result as a mutable bean. Every field has a plain getter and setter
 * with no validation, so whatever is set is returned unchanged. A nested SearchSafeDetectorBean
 * carries a separate block of detector text and an icon. The two nested enums map named constants
 * to the ints 0 and 1, the same int form the exemptionType and detailType fields hold.
 */
package com.huawei.fastapp.app.search.bean;

import java.util.List;

/**
 * SearchFastAppResponseBean
 */
public class SearchFastAppResponseBean {
    private String appId;

    private String appName;

    private String icon;

    private String packageName;

    private String versionCode;

    private String versionName;

    private String oneSentence;

    private String localExtra;

    /**
     * Stored as a primitive while getFavorite and setFavorite use Boolean: the getter autoboxes,
     * and passing null to setFavorite throws NullPointerException during unboxing.
     */
    private boolean favorite;

    /**
     * The setter and getter pass the list reference straight through, so later changes to the
     * caller's list show up here and the reverse.
     */
    private List<String> screenShots;

    private String url;

    private String sha256;

    private String tagName;

    /**
     * rpkType, exemptionType and detailType read 0 when never set, which equals the NORMAL value
     * of both nested enums for the latter two.
     */
    private int rpkType;

    private int exemptionType;

    private int detailType;

    private String showDetailUrl;

    private String leagueAppId;

    /**
     * Defaults to -1 rather than 0, so a bean whose game value was never set can be told apart
     * from one set to 0.
     */
    private int game = -1;

    private int nonAdaptType;

    private String nonAdaptIcon;

    private String nonAdaptDesc;

    /**
     * Kept as text, not a number; getExtendedSize returns it unparsed.
     */
    private String extendedSize;

    /**
     * Null until setSafeDetector is called, and getSafeDetector returns that null as is, so
     * readers must check before dereferencing.
     */
    private SearchSafeDetectorBean safeDetector;

    /**
     * The parameter is named appId but only leagueAppId is written; the appId field is set solely
     * through setAppId.
     */
    public void setLeagueAppId(String appId) {
        this.leagueAppId = appId;
    }

    public void setLocalExtra(String localExtra) {
        this.localExtra = localExtra;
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

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRpkType(int rpkType) {
        this.rpkType = rpkType;
    }

    public String getExtendedSize() {
        return extendedSize;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public int getDetailType() {
        return detailType;
    }

    public int getExemptionType() {
        return exemptionType;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setSafeDetector(SearchSafeDetectorBean safeDetector) {
        this.safeDetector = safeDetector;
    }

    public void setScreenShots(List<String> screenShots) {
        this.screenShots = screenShots;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setShowDetailUrl(String showDetailUrl) {
        this.showDetailUrl = showDetailUrl;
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

    public String getIcon() {
        return this.icon;
    }

    public int getGame() {
        return this.game;
    }

    public String getLeagueAppId() {
        return leagueAppId;
    }

    public String getLocalExtra() {
        return localExtra;
    }

    public String getNonAdaptDesc() {
        return nonAdaptDesc;
    }

    public String getNonAdaptIcon() {
        return nonAdaptIcon;
    }

    public int getNonAdaptType() {
        return nonAdaptType;
    }

    public String getOneSentence() {
        return oneSentence;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getRpkType() {
        return rpkType;
    }

    public SearchSafeDetectorBean getSafeDetector() {
        return safeDetector;
    }

    public List<String> getScreenShots() {
        return screenShots;
    }

    public String getSha256() {
        return sha256;
    }

    public String getShowDetailUrl() {
        return showDetailUrl;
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

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setExtendedSize(String extendedSize) {
        this.extendedSize = extendedSize;
    }

    public void setExemptionType(int exemptionType) {
        this.exemptionType = exemptionType;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setGame(int game) {
        this.game = game;
    }

    /**
     * detail type
     */
    public enum DetailType {
        /**
         * getType returns the int given to the constructor, e.g. H5APP.getType() is 1; detailType
         * stores such ints rather than the enum itself.
         */
        NORMAL(0), H5APP(1);

        private int type;

        DetailType(int name) {
            type = name;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * exemption type
     */
    public enum ExemptionType {
        /**
         * As with DetailType, getType returns the constructor int (NORMAL 0, DIALOG 1), the same
         * int form exemptionType holds.
         */
        NORMAL(0), DIALOG(1);

        private int type;

        ExemptionType(int name) {
            type = name;
        }

        public int getType() {
            return type;
        }

    }
}

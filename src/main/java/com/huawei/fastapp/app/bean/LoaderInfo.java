package com.huawei.fastapp.app.bean;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.protocol.RpkPageInfo;
import com.tortetia.litegames.ExtraParamsUtils;

/**
 * Loader info
 */
public class LoaderInfo {
    /**
     * Run modes
     */
    public static final int MODE_DEFAULT = 0;

    /**
     * MODE_REMOTE and MODE_CACHED are the only values for which isSpecialRunMode returns true.
     */
    public static final int MODE_REMOTE = 1;

    public static final int MODE_CACHED = 2;

    public static final int MODE_LOCAL = 3;

    public static final int MODE_DEBUG = 4;

    /**
     * Starts as an empty string rather than null, so getSource returns "" until setSource is
     * called. setSource can still store null.
     */
    private String source = "";

    private String packageName;

    private String appId;

    private String uri;

    /**
     * Null until setDeeplinkSrc is called.
     */
    private String deeplinkSrc = null;

    private String hash;

    /**
     * Only assigned through setExtraParams, so it always holds what
     * ExtraParamsUtils.processExtraParams returned, not the caller's object as passed.
     */
    private JSONObject extraParams;

    /**
     * Defaults to true, so checking is on unless a caller turns it off.
     */
    private boolean needCheck = true;

    /**
     * Starts at -1, the value of LoaderType.TYPE_UNSET, so it can be told apart from TYPE_DEFAULT
     * (0).
     */
    private int loadType = -1;

    /**
     * Starts at -1, the value of CacheType.CACHE_UNSET, which is distinct from CACHE_NONE (0).
     */
    private int cacheType = -1;

    /**
     * Not initialised, so it is 0 (MODE_DEFAULT) until setRunMode is called.
     */
    private int runMode;

    private String pageUri;

    private String originalUri;

    /**
     * Starts at 2, not the int default 0.
     */
    private int needShortcut = 2;

    private boolean hintFastAppCenter = false;

    private RpkPageInfo rpkPageInfo;

    private String streamInfo;

    private String snapShot;

    private int rpkType;

    private boolean loadCache = false;

    private String localUri;

    /**
     * Path of the rpk file that the app is loaded from, and its hash as the install record keeps
     * it.
     */
    private String loadPath;

    private String loadPathHash;

    /**
     * fastapp, fastgame or webapp; null until the type is known.
     */
    private String appType;

    private int versionCode;

    private String versionName;

    private int sourceType;

    private String type;

    private int detailType;

    /**
     * An int rather than a boolean. It starts at -1 so the unset state differs from 0.
     */
    private int isGame = -1;

    private String showDetailUrl;

    private int exemptionType;

    /**
     * Starts at -1 until setNonAdaptType is called.
     */
    private int nonAdaptType = -1;

    private boolean needConfirmPassword;

    private String taskDescriptionTitle;

    private String iconUrl;

    private String rpkName;

    private AppInfo appInfo;

    private boolean forceUpdate = false;

    private String leagueAppId;

    private LocalRpkInfo localRpkInfo = null;

    /**
     * Starts at 0 until setRpkStatus is called.
     */
    private int rpkStatus = 0;

    private String iconString;

    private String tagName;

    private String detailId;

    private String debugSoDir;

    private String adShow;

    private int agingLevel;

    private int launchMode;

    /**
     * Bit flags of how the package is loaded; 2 and 4 mark a package unpacked on disk.
     */
    private int loadFlags;

    /**
     * 0 when the package lies in internal storage.
     */
    private int locationType;

    private int loadStatus;

    private int verifyResult;

    private int debugMode;

    private int launchType;

    private String rpkPath;

    private boolean localDebug;

    private int debugLoadType;

    /**
     * Only uri is set here. Every other field keeps its declared default, e.g. needCheck true and
     * loadType -1.
     */
    public LoaderInfo(String uri) {
        this.uri = uri;
    }

    public LoaderInfo() {
    }

    /**
     * The returned object replaces the argument, so any change ExtraParamsUtils makes is what
     * getExtraParams later returns.
     */
    private JSONObject processExtraParams(JSONObject extraParams) {
        return ExtraParamsUtils.processExtraParams(extraParams);
    }

    /**
     * getSource
     *
     * @return source
     */
    public String getSource() {
        return source;
    }

    /**
     * setType
     *
     * @param type type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * getStreamInfo
     *
     * @return streamInfo
     */
    public String getStreamInfo() {
        return streamInfo;
    }

    /**
     * setUri
     *
     * @param uri uri
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * getTagName
     *
     * @return tagName
     */
    public String getTagName() {
        return tagName;
    }

    /**
     * getTaskDescriptionTitle
     *
     * @return taskDescriptionTitle
     */
    public String getTaskDescriptionTitle() {
        return taskDescriptionTitle;
    }

    /**
     * getType
     *
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * getUri
     *
     * @return uri
     */
    public String getUri() {
        return uri;
    }

    /**
     * isHintFastAppCenter
     *
     * @return hintFastAppCenter
     */
    public boolean isHintFastAppCenter() {
        return hintFastAppCenter;
    }

    /**
     * isForceUpdate
     *
     * @return forceUpdate
     */
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * getLaunchMode
     *
     * @return launchMode
     */
    public int getLaunchMode() {
        return launchMode;
    }

    /**
     * setLaunchMode
     *
     * @param launchMode launch mode of the rpk page
     */
    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }

    /**
     * getAgingLevel
     *
     * @return AgingLevel
     */
    public int getAgingLevel() {
        return agingLevel;
    }

    /**
     * getadShow
     *
     * @return adShow
     */
    public String getAdShow() {
        return adShow;
    }

    /**
     * getApp ID
     *
     * @return appid
     */
    public String getAppId() {
        return appId;
    }

    /**
     * get App Information
     *
     * @return appInfo
     */
    public AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * getDetailId
     *
     * @return DetailId
     */
    public String getDetailId() {
        return detailId;
    }

    /**
     * isLoadCache
     *
     * @return loadCache
     */
    public boolean isLoadCache() {
        return loadCache;
    }

    /**
     * RPK load mode
     *
     * @return true if the run mode is remote or cached
     */
    public boolean isSpecialRunMode() {
        // True only for MODE_REMOTE (1) or MODE_CACHED (2). MODE_DEFAULT, MODE_LOCAL and
        // MODE_DEBUG all give false.
        return runMode == MODE_REMOTE || runMode == MODE_CACHED;
    }

    /**
     * isNeedCheck
     *
     * @return needCheck
     */
    public boolean isNeedCheck() {
        return needCheck;
    }

    /**
     * getNeedShortcut
     *
     * @return needShortcut
     */
    public int getNeedShortcut() {
        return needShortcut;
    }

    /**
     * setAdShow
     *
     * @param adShow adShow param
     */
    public void setAdShow(String adShow) {
        this.adShow = adShow;
    }

    /**
     * setDetailId
     *
     * @param detailId detail id
     */
    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    /**
     * setAgingLevel
     *
     * @param agingLevel aging level
     */
    public void setAgingLevel(int agingLevel) {
        this.agingLevel = agingLevel;
    }

    /**
     * setAppId
     *
     * @param appId appID
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * setAppInfo
     *
     * @param appInfo add App Information object
     */
    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * setCacheType
     *
     * @param cacheType cacheType
     */
    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    /**
     * setRunMode
     *
     * @param runMode runMode
     */
    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }

    /**
     * setDebugSoDir
     *
     * @param debugSoDir so dir
     */
    public void setDebugSoDir(String debugSoDir) {
        this.debugSoDir = debugSoDir;
    }

    /**
     * setDeeplinkSrc
     *
     * @param deeplinkSrc deeplink src
     */
    public void setDeeplinkSrc(String deeplinkSrc) {
        this.deeplinkSrc = deeplinkSrc;
    }

    /**
     * setDetailType
     *
     * @param detailType detail type
     */
    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    /**
     * setExemptionType
     *
     * @param exemptionType exemption type
     */
    public void setExemptionType(int exemptionType) {
        this.exemptionType = exemptionType;
    }

    /**
     * set extraParams
     *
     * @param extraParams extraParams
     */
    public void setExtraParams(JSONObject extraParams) {
        // Stores the processed result, not the argument itself.
        this.extraParams = processExtraParams(extraParams);
    }

    /**
     * setForceUpdate
     *
     * @param forceUpdate force update flag
     */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * setHash
     *
     * @param hash uri hash
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * getCacheType
     *
     * @return cacheType
     */
    public int getCacheType() {
        return cacheType;
    }

    /**
     * setHintFastAppCenter
     *
     * @param hintFastAppCenter hintFastAppCenter flag
     */
    public void setHintFastAppCenter(boolean hintFastAppCenter) {
        this.hintFastAppCenter = hintFastAppCenter;
    }

    /**
     * getRunMode
     *
     * @return runMode
     */
    public int getRunMode() {
        return runMode;
    }

    /**
     * setIconString
     *
     * @param iconString iconString
     */
    public void setIconString(String iconString) {
        this.iconString = iconString;
    }

    /**
     * getDebugSoDir
     *
     * @return debugSoDir
     */
    public String getDebugSoDir() {
        return debugSoDir;
    }

    /**
     * setIconUrl
     *
     * @param iconUrl icon url
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * getDeeplinkSrc
     *
     * @return deeplinkSrc
     */
    public String getDeeplinkSrc() {
        return deeplinkSrc;
    }

    /**
     * set IsGame
     *
     * @param isGame isGame
     */
    public void setIsGame(int isGame) {
        this.isGame = isGame;
    }

    /**
     * get Detail Type
     *
     * @return detailType
     */
    public int getDetailType() {
        return detailType;
    }

    /**
     * set LeagueAppId
     *
     * @param leagueAppId league AppId
     */
    public void setLeagueAppId(String leagueAppId) {
        this.leagueAppId = leagueAppId;
    }

    /**
     * get Exemption Type
     *
     * @return exemptionType
     */
    public int getExemptionType() {
        return exemptionType;
    }

    /**
     * set loadCache
     *
     * @param loadCache load cache
     */
    public void setLoadCache(boolean loadCache) {
        this.loadCache = loadCache;
    }

    /**
     * get Extra
     *
     * @return extraParams
     */
    public JSONObject getExtraParams() {
        return extraParams;
    }

    /**
     * set loadType
     *
     * @param loadType load type
     */
    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    /**
     * get hash
     *
     * @return hash
     */
    public String getHash() {
        return hash;
    }

    /**
     * set LocalRpkInfo
     *
     * @param localRpkInfo local Rpk Info
     */
    public void setLocalRpkInfo(LocalRpkInfo localRpkInfo) {
        this.localRpkInfo = localRpkInfo;
    }

    /**
     * get Icon String
     *
     * @return iconString
     */
    public String getIconString() {
        return iconString;
    }

    /**
     * set LocalUri
     *
     * @param localUri local Uri
     */
    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setLoadPath(String loadPath) {
        this.loadPath = loadPath;
    }

    public String getLoadPath() {
        return loadPath;
    }

    public void setLoadPathHash(String loadPathHash) {
        this.loadPathHash = loadPathHash;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    /**
     * get Icon Url
     *
     * @return iconUrl
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * set NeedCheck
     *
     * @param needCheck need Check
     */
    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    /**
     * get IsGame
     *
     * @return isGame
     */
    public int getIsGame() {
        return isGame;
    }

    /**
     * set NeedConfirmPassword
     *
     * @param needConfirmPassword need Confirm Password
     */
    public void setNeedConfirmPassword(boolean needConfirmPassword) {
        this.needConfirmPassword = needConfirmPassword;
    }

    /**
     * get LeagueAppId
     *
     * @return leagueAppId
     */
    public String getLeagueAppId() {
        return leagueAppId;
    }

    /**
     * set Need Shortcut
     *
     * @param needShortcut need Shortcut
     */
    public void setNeedShortcut(int needShortcut) {
        this.needShortcut = needShortcut;
    }

    /**
     * get LoadType
     *
     * @return loadType
     */
    public int getLoadType() {
        return loadType;
    }

    /**
     * Set Non Adapt Type
     *
     * @param nonAdaptType non adapt type
     */
    public void setNonAdaptType(int nonAdaptType) {
        this.nonAdaptType = nonAdaptType;
    }

    /**
     * getLocalRpkInfo
     *
     * @return localRpkInfo
     */
    public LocalRpkInfo getLocalRpkInfo() {
        return localRpkInfo;
    }

    /**
     * Set Original URI
     *
     * @param originalUri original uri
     */
    public void setOriginalUri(String originalUri) {
        this.originalUri = originalUri;
    }

    /**
     * getLocalUri
     *
     * @return localUri
     */
    public String getLocalUri() {
        return localUri;
    }

    /**
     * set PackageName
     *
     * @param packageName package name
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * is NeedConfirmPassword
     *
     * @return boolean
     */
    public boolean isNeedConfirmPassword() {
        return needConfirmPassword;
    }

    /**
     * set PageUri
     *
     * @param pageUri page uri
     */
    public void setPageUri(String pageUri) {
        this.pageUri = pageUri;
    }

    /**
     * get Non Adapt Type
     *
     * @return type
     */
    public int getNonAdaptType() {
        return nonAdaptType;
    }

    /**
     * set RpkName
     *
     * @param rpkName rpk name
     */
    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    /**
     * get Original URI
     *
     * @return uri
     */
    public String getOriginalUri() {
        return originalUri;
    }

    /**
     * set RpkPageInfo
     *
     * @param rpkPageInfo info
     */
    public void setRpkPageInfo(RpkPageInfo rpkPageInfo) {
        this.rpkPageInfo = rpkPageInfo;
    }

    /**
     * get PackageName
     *
     * @return packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * set Rpk Status
     *
     * @param rpkStatus rpk status
     */
    public void setRpkStatus(int rpkStatus) {
        this.rpkStatus = rpkStatus;
    }

    /**
     * get PageUri
     *
     * @return pageUri
     */
    public String getPageUri() {
        return pageUri;
    }

    /**
     * set rpk type
     *
     * @param rpkType rpk type
     */
    public void setRpkType(int rpkType) {
        this.rpkType = rpkType;
    }

    /**
     * Nested objects (extraParams, rpkPageInfo, appInfo, localRpkInfo) print through their own
     * toString. runMode is labelled "mode". tagName, detailId, debugSoDir, adShow, agingLevel and
     * forceUpdate are not printed.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("LoaderInfo{");
        sb.append("packageName='").append(packageName).append('\'');
        sb.append(", appId='").append(appId).append('\'');
        sb.append(", uri='").append(uri).append('\'');
        sb.append(", source='").append(source).append('\'');
        sb.append(", deeplinkSrc='").append(deeplinkSrc).append('\'');
        sb.append(", hash='").append(hash).append('\'');
        sb.append(", extraParams=").append(extraParams);
        sb.append(", needCheck=").append(needCheck);
        sb.append(", loadType=").append(loadType);
        sb.append(", cacheType=").append(cacheType);
        sb.append(", mode=").append(runMode);
        sb.append(", pageUri='").append(pageUri).append('\'');
        sb.append(", originalUri='").append(originalUri).append('\'');
        sb.append(", needShortcut=").append(needShortcut);
        sb.append(", hintFastAppCenter=").append(hintFastAppCenter);
        sb.append(", rpkPageInfo=").append(rpkPageInfo);

        sb.append(", streamInfo='").append(streamInfo).append('\'');
        sb.append(", snapShot='").append(snapShot).append('\'');
        sb.append(", rpkType=").append(rpkType);
        sb.append(", loadCache=").append(loadCache);
        sb.append(", localUri='").append(localUri).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", mDetailType=").append(detailType);
        sb.append(", mShowDetailUrl='").append(showDetailUrl).append('\'');
        sb.append(", mExemptionType=").append(exemptionType);
        sb.append(", mNonAdaptType=").append(nonAdaptType);
        sb.append(", mIsNeedConfirmPassword=").append(needConfirmPassword);
        sb.append(", taskDescriptionTitle='").append(taskDescriptionTitle).append('\'');
        sb.append(", isGame=").append(isGame);
        sb.append(", iconUrl='").append(iconUrl).append('\'');
        sb.append(", rpkName='").append(rpkName).append('\'');
        sb.append(", appInfo=").append(appInfo);
        sb.append(", leagueAppId='").append(leagueAppId).append('\'');
        sb.append(", localRpkInfo=").append(localRpkInfo);
        sb.append(", mRpkStatus=").append(rpkStatus);
        sb.append(", iconString=").append(iconString);
        sb.append('}');
        return sb.toString();
    }

    /**
     * get RpkName
     *
     * @return rpkName
     */
    public String getRpkName() {
        return rpkName;
    }

    /**
     * set ShowDetailUrl
     *
     * @param showDetailUrl show detail URL
     */
    public void setShowDetailUrl(String showDetailUrl) {
        this.showDetailUrl = showDetailUrl;
    }

    /**
     * get RpkPageInfo
     *
     * @return rpkPageInfo
     */
    public RpkPageInfo getRpkPageInfo() {
        return rpkPageInfo;
    }

    /**
     * set SnapShot
     *
     * @param snapShot snap Shot
     */
    public void setSnapShot(String snapShot) {
        this.snapShot = snapShot;
    }

    /**
     * get rpkStatus
     *
     * @return rpkStatus
     */
    public int getRpkStatus() {
        return rpkStatus;
    }

    /**
     * set source
     *
     * @param source source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * get Rpk Type
     *
     * @return rpkType
     */
    public int getRpkType() {
        return rpkType;
    }

    /**
     * set StreamInfo
     *
     * @param streamInfo stream Info
     */
    public void setStreamInfo(String streamInfo) {
        this.streamInfo = streamInfo;
    }

    /**
     * get ShowDetailUrl
     *
     * @return showDetailUrl
     */
    public String getShowDetailUrl() {
        return showDetailUrl;
    }

    /**
     * set TagName
     *
     * @param tagName tag name
     */
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * get SnapShot
     *
     * @return snapShot
     */
    public String getSnapShot() {
        return snapShot;
    }

    /**
     * set TaskDescriptionTitle
     *
     * @param taskDescriptionTitle task Description Title
     */
    public void setTaskDescriptionTitle(String taskDescriptionTitle) {
        this.taskDescriptionTitle = taskDescriptionTitle;
    }

    public int getLoadFlags() {
        return loadFlags;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public void setVerifyResult(int verifyResult) {
        this.verifyResult = verifyResult;
    }

    /**
     * Debug mode is on for any non-zero value of the "debugmode" extra.
     */
    public boolean isDebugMode() {
        return debugMode != 0;
    }

    public void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }

    public void setLaunchType(int launchType) {
        this.launchType = launchType;
    }

    public void setRpkPath(String rpkPath) {
        this.rpkPath = rpkPath;
    }

    public void setLocalDebug(boolean localDebug) {
        this.localDebug = localDebug;
    }

    public int getDebugLoadType() {
        return debugLoadType;
    }

    /**
     * Need-shortcut values 0 and 3 never prompt for a shortcut.
     */
    public boolean isShortcutPromptSkipped() {
        return needShortcut == 0 || needShortcut == 3;
    }

    /**
     * Local Rpk Info
     */
    public static class LocalRpkInfo {
        public String cachePath = null;

        public String oldCertificate = null;

        public String signature = null;

        /**
         * Held as a long and defaults to 0 until set.
         */
        public long certificateValidityTime = 0;

        public int firstType = 0;

        /**
         * get OldCertificate
         *
         * @return oldCertificate
         */
        public String getOldCertificate() {
            return oldCertificate;
        }

        /**
         * get CertificateValidityTime
         *
         * @return certificateValidityTime
         */
        public long getCertificateValidityTime() {
            return certificateValidityTime;
        }

        /**
         * getCachePath
         *
         * @return cachePath
         */
        public String getCachePath() {
            return cachePath;
        }

        /**
         * get Signature
         *
         * @return signature
         */
        public String getSignature() {
            return signature;
        }

        /**
         * setCachePath
         *
         * @param mCachePath cache path
         */
        public void setCachePath(String mCachePath) {
            this.cachePath = mCachePath;
        }

        /**
         * get FirstType
         *
         * @return firstType
         */
        public int getFirstType() {
            return firstType;
        }

        /**
         * set CertificateValidityTime
         *
         * @param certificateValidityTime certificate Validity Time
         */
        public void setCertificateValidityTime(long certificateValidityTime) {
            this.certificateValidityTime = certificateValidityTime;
        }

        /**
         * set FirstType
         *
         * @param firstType first type
         */
        public void setFirstType(int firstType) {
            this.firstType = firstType;
        }

        /**
         * set OldCertificate
         *
         * @param oldCertificate old certificate
         */
        public void setOldCertificate(String oldCertificate) {
            this.oldCertificate = oldCertificate;
        }

        /**
         * set Signature
         *
         * @param signature signature
         */
        public void setSignature(String signature) {
            this.signature = signature;
        }

        @Override
        public String toString() {
            // Numeric fields are also wrapped in single quotes here, unlike in the outer toString.
            final StringBuffer sb = new StringBuffer("LoaderInfoLocal{");
            sb.append("mCachePath='").append(cachePath).append('\'');
            sb.append(", oldCertificate='").append(oldCertificate).append('\'');
            sb.append(", signature='").append(signature).append('\'');
            sb.append(", certificateValidityTime='").append(certificateValidityTime).append('\'');
            sb.append(", firstType='").append(firstType).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * LoaderInfo Source
     */
    public interface Source {
        String HISTORY_OTHER = "history_other";

        String HISTORY_LIST = "historyList";

        String SEARCH_RECOMMEND = "searchRecommend";

        String FASTAPP_OTHER = "com.huawei.fastapp_other";

        String SEARCH_RECOMMEND_LIST = "searchRecommendList";

        String SEARCH_URL = "search_url";

        String QUICK_SEARCH = "quickSearch";

        String DISCOVERY = "discovery";

        String MY_APPS = "myapps";

        String CARD_APPS = "cardapps";

        String SEARCH_CARD_APPS = "searchCardapps";

        String DISCOVERY_CARD_APPS = "discoveryCardapps";

        String PLUGIN_OTHER = "plugin_other";

        String PWA_BROWSER = "pwa_browser";

        String FASTAPP_LIST_OTHER = "fastappList_other";

        String NOTIFICATION = "notification";

        String PUSH_NOTIFICATION = "pushNotification";

        String DETAIL_PAGE = "detailPage";

        String SHORTCUT_API = "shortcut_api";

        String SHORTCUT_INTERFACE = "shortcut_interface";

        String SHORTCUT_DIALOG = "shortcut_dialog";

        String HISTORY_RECOMMEND = "historyRecommend";

        String HOME_HISTORY = "homeHistory";

        String HOME_MYAPPS = "homeMyapps";

        String UNIFIED_MENU_COMMONLY_USED = "unifiedmenu_commonlyused_";

        String UNIFIED_MENU_HOT_SERVICE_DETAIL_PAGE = "unifiedmenu_hotservice_detailpage_";

        String UNIFIED_MENU_HOT_SERVICE = "unifiedmenu_hotservice_";
    }

    /**
     * Load Type
     */
    public interface LoaderType {
        /**
         * TYPE_UNSET is the initial value of LoaderInfo.loadType.
         */
        int TYPE_DEFAULT = 0;

        int TYPE_UNSET = -1;
    }

    /**
     * CacheType
     */
    public interface CacheType {
        /**
         * CACHE_UNSET is the initial value of LoaderInfo.cacheType.
         */
        int CACHE_NONE = 0;

        int CACHE_ENABLED = 1;

        int CACHE_UNSET = -1;
    }
}

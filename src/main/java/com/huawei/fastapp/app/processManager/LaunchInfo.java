package com.huawei.fastapp.app.processManager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.databasemanager.AppProcessItem;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.protocol.RpkPageInfo;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;
import com.huawei.fastapp.app.share.http.RpkInfoManager;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;

import java.util.List;

/**
 * LaunchInfo
 * <br> used to analyze launch info
 * <br><b>Filename:</b> LaunchInfo.java
 * <b>Package:</b> com.huawei.fastapp.app.processManager
 */
public class LaunchInfo implements RpkLoaderEntryConstant {
    private static final String TAG = "LaunchInfo";

    private RpkPageInfo rpkPageInfo;

    private String pwaManifestUrl;

    private String appId;

    private String packageName;

    private String source;

    private String deeplinkSource;

    private String srcPackageName;

    private String launchMode;

    private boolean isH5Rpk;

    /**
     * Not read from the intent; only setAdRpk changes it.
     */
    private boolean isAdRpk;

    private String rpkPath;

    private String hash;

    private String pageUri;

    private String streamInfo;

    private int detailType;

    private String showDetailUrl;

    private int exemptionType;

    private int rpkDetailInto;

    private int cacheType;

    private int nonAdaptType;

    private String shotFileString;

    private int isGame;

    private String iconUrl;

    private String rpkName;

    /**
     * Only set through setRpkLocalInfo; null until then.
     */
    private LoaderInfo.LocalRpkInfo rpkLocalInfo;

    private long rpkMainProcessOpenTime;

    private boolean rpkReopen;

    private String leagueAppId;

    private String detailId;

    private String authorization;

    private boolean needFinishAnim;

    private boolean syncGameData = false;

    private String gameLoginOption = "";

    /**
     * This list and aliveProcessInfos are null until loadFromDb or their setters run.
     */
    private List<AppProcessItem> appProcessItems;

    private List<ActivityManager.RunningAppProcessInfo> aliveProcessInfos;

    private InstalledAppItem installedAppItem;

    private FastAppDBManager dbManager;

    private String callingPkg;

    private String gameOrientation;

    /**
     * Not read from the intent; only setRpkStatus changes it.
     */
    private int rpkStatus = 0;

    /**
     * Only set through setTagName; null until then.
     */
    private String tagName;

    /**
     * Leaves every field at its declared default. Callers fill in values through the setters.
     */
    LaunchInfo() {

    }

    /**
     * LaunchInfo
     * <br>construction
     *
     * @param intent intent of the class
     */
    LaunchInfo(Intent intent) {
        // With a null intent every field keeps its declared default: strings are null except
        // gameLoginOption (""), ints are 0 (so cacheType, nonAdaptType and isGame are 0 here, not
        // -1), and booleans are false.
        if (intent == null) {
            return;
        }
        // Order matters: parseExtraInfo uses the packageName resolved by parseBasicInfo for
        // streamInfo, isH5Rpk and the snapshot lookup.
        parseBasicInfo(intent);
        parseExtraInfo(intent);
    }

    private void parseBasicInfo(Intent intent) {
        try {
            // If the cast throws, rpkPageInfo stays null. Every resolver below then works from the
            // intent extras alone.
            rpkPageInfo = CommonUtils.checkedCast(intent.getSerializableExtra(RPK_LOAD_PAGE), RpkPageInfo.class, true);
        } catch (NullPointerException | ClassCastException e) {
            FastLogUtils.e(TAG, "cast rpkPageInfo error");
        }

        pwaManifestUrl = intent.getStringExtra("pwa_manifest_url");

        appId = intent.getStringExtra(RPK_LOAD_APP_ID);

        // rpkPageInfo must already be parsed here. Package name precedence: RPK_LOAD_PACKAGE
        // extra, then the page info's package name, then "pwa_pkg_name".
        packageName = ParseUtil.resolvePackageName(intent, rpkPageInfo);
        if (TextUtils.isEmpty(packageName)) {
            packageName = intent.getStringExtra("pwa_pkg_name");
        }

        source = ParseUtil.resolveSource(intent, rpkPageInfo);
        deeplinkSource = ParseUtil.resolveDeeplinkSource(intent, rpkPageInfo);
        srcPackageName = ParseUtil.resolveSrcQuickAppPkgName(intent, rpkPageInfo);
        launchMode = ParseUtil.resolveLaunchMode(rpkPageInfo);
        rpkPath = intent.getStringExtra(RPK_LOAD_PATH);
        hash = intent.getStringExtra(RPK_LOAD_HASH);
        pageUri = intent.getStringExtra(RPK_LOAD_PAGEURI);
        detailType = intent.getIntExtra(RPK_DETAIL_TYPE, 0);
        showDetailUrl = intent.getStringExtra(RPK_SHOW_DETAIL_URL);
        exemptionType = intent.getIntExtra(RPK_EXEMPTION_TYPE, 0);
        rpkDetailInto = intent.getIntExtra(RPK_DETAIL_INTO_PATH, 0);

        // cacheType and nonAdaptType default to -1 when the extra is absent, unlike the detail and
        // exemption fields above, which default to 0.
        cacheType = intent.getIntExtra(RPK_LAUNCH_CACHETYPE, -1);
        nonAdaptType = intent.getIntExtra(RPK_NONADAPT_TYPE, -1);
    }

    private void parseExtraInfo(Intent intent) {
        // packageName may still be null or empty at this point. It is passed as is to the
        // RpkInfoManager fallback.
        streamInfo = ParseUtil.resolveStreamInfo(intent, packageName);

        isH5Rpk = ProcessUtils.isH5GeneratedPackage(packageName);

        shotFileString = ParseUtil.resolveSnapShot(intent, packageName);

        // -1 means the extra was not supplied.
        isGame = intent.getIntExtra(IS_GAME, -1);
        iconUrl = intent.getStringExtra(RPK_LOAD_ICON_URL);
        rpkName = intent.getStringExtra(RPK_LOAD_NAME);
        rpkMainProcessOpenTime = intent.getLongExtra(RPK_MAIN_PROCESS_OPEN_TIME, 0L);
        rpkReopen = intent.getBooleanExtra(RPK_REOPEN, false);
        leagueAppId = intent.getStringExtra(RPK_LOAD_LEAGUE_APP_ID);
        detailId = intent.getStringExtra(RPK_LOCAL_DETAIL_ID);
        authorization = intent.getStringExtra(RPK_LOCAL_AUTHORIZATION);
        needFinishAnim = intent.getBooleanExtra(RPK_IS_NEED_FINISH_ANIM, false);
        syncGameData = intent.getBooleanExtra(SYNC_GAME_DATA, false);
        // getStringExtra returns null for a missing key, so this overwrites the "" default of
        // gameLoginOption with null.
        gameLoginOption = intent.getStringExtra(GAME_LOGIN_OPTION);
        callingPkg = intent.getStringExtra(CALLING_PKG);
        gameOrientation = intent.getStringExtra(GAME_ORIENTATION);
    }

    /**
     * loadFromDb
     * <br> load info from DB
     * param context  context for load
     */
    public void loadFromDb(final Context context) {
        // A new manager is created on every call, replacing any instance given through
        // setDbManager. The queries below run on the calling thread.
        dbManager = new FastAppDBManager(context);

        appProcessItems = dbManager.queryAllWidgets();

        aliveProcessInfos = GetProcessNameTask.getAliveProcesses(context);

        // Lookup by package name is preferred. appId is used only when no package name was
        // resolved, and it may itself be null or empty.
        if (TextUtils.isEmpty(packageName)) {
            installedAppItem = dbManager.queryInstalledAppByAppId(appId);
        } else {
            installedAppItem = dbManager.queryInstalledAppByName(packageName);
        }

        // appId is filled from the installed record only when the intent gave none. An appId from
        // the intent is never replaced.
        if (TextUtils.isEmpty(appId) && installedAppItem != null) {
            appId = installedAppItem.getAppId();
        }
    }

    /**
     * isAdRpk
     * <br> get isAdRpk
     *
     * @return get isAdRpk
     */
    public boolean isAdRpk() {
        return isAdRpk;
    }

    /**
     * isH5Rpk
     * <br> get isH5Rpk
     *
     * @return get isH5Rpk
     */
    public boolean isH5Rpk() {
        return isH5Rpk;
    }

    public String getAuthorization() {
        return authorization;
    }

    /**
     * getAppId
     * <br> get appId
     *
     * @return get appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * getAliveProcessInfos
     * <br> get aliveProcessInfos
     *
     * @return get aliveProcessInfos
     */
    public List<ActivityManager.RunningAppProcessInfo> getAliveProcessInfos() {
        return aliveProcessInfos;
    }

    /**
     * getCacheType
     * <br> get cacheType
     *
     * @return get cacheType
     */
    public int getCacheType() {
        return cacheType;
    }

    public String getCallingPkg() {
        return callingPkg;
    }

    public List<AppProcessItem> getAppProcessItems() {
        return appProcessItems;
    }

    public boolean isNeedFinishAnim() {
        return needFinishAnim;
    }

    /**
     * isRpkReopen
     * <br> get isRpkReopen
     *
     * @return get isRpkReopen
     */
    public boolean isRpkReopen() {
        return rpkReopen;
    }

    /**
     * isSyncGameData
     * <br> get isSyncGameData
     *
     * @return get isSyncGameData
     */
    public boolean isSyncGameData() {
        return syncGameData;
    }

    /**
     * setAdRpk
     * <br> set isAdRpk
     *
     * @param adRpk the value to isAdRpk
     */
    public void setAdRpk(boolean adRpk) {
        isAdRpk = adRpk;
    }

    /**
     * setAliveProcessInfos
     * <br> set aliveProcessInfos
     *
     * @param aliveProcessInfos the value to aliveProcessInfos
     */
    public void setAliveProcessInfos(List<ActivityManager.RunningAppProcessInfo> aliveProcessInfos) {
        this.aliveProcessInfos = aliveProcessInfos;
    }

    /**
     * setAppId
     * <br> set appId
     *
     * @param appId the value to appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * setAppProcessItems
     * <br> set appProcessInfos
     *
     * @param appProcessInfos the value to appProcessInfos
     */
    public void setAppProcessItems(List<AppProcessItem> appProcessInfos) {
        this.appProcessItems = appProcessInfos;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    /**
     * setCacheType
     * <br> set cacheType
     *
     * @param cacheType the value to cacheType
     */
    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public void setCallingPkg(String callingPkg) {
        this.callingPkg = callingPkg;
    }

    /**
     * setDbManager
     * <br> set dbManager
     *
     * @param dbManager the value to dbManager
     */
    public void setDbManager(FastAppDBManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * setDeeplinkSource
     * <br> set deeplinkSource
     * param deeplinkSource the value to deeplinkSource
     */
    public void setDeeplinkSource(String deeplinkSource) {
        this.deeplinkSource = deeplinkSource;
    }

    /**
     * setDetailId
     * <br> set detailId
     * param detailID the value to detailId
     */
    public void setDetailId(String detailID) {
        this.detailId = detailID;
    }

    /**
     * setDetailType
     * <br> set detailType
     *
     * @param detailType the value to detailType
     */
    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    /**
     * setExemptionType
     * <br> set exemptionType
     *
     * @param exemptionType the value to exemptionType
     */
    public void setExemptionType(int exemptionType) {
        this.exemptionType = exemptionType;
    }

    /**
     * setH5Rpk
     * <br> set isH5Rpk
     *
     * @param h5Rpk the value to isH5Rpk
     */
    public void setH5Rpk(boolean h5Rpk) {
        isH5Rpk = h5Rpk;
    }

    /**
     * setHash
     * <br> set hash
     * param hash the value to hash
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * setIconUrl
     * <br> set iconUrl
     * param iconUrl the value to iconUrl
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * getDbManager
     * <br> get dbManager
     *
     * @return get dbManager
     */
    public FastAppDBManager getDbManager() {
        return dbManager;
    }

    public void setInstalledAppItem(InstalledAppItem installedAppItem) {
        this.installedAppItem = installedAppItem;
    }

    /**
     * getDeeplinkSource
     * <br> get deeplinkSource
     *
     * @return get deeplinkSource
     */
    public String getDeeplinkSource() {
        return deeplinkSource;
    }

    /**
     * setIsGame
     * <br> set isGame
     *
     * @param isGame the value to isGame
     */
    public void setIsGame(int isGame) {
        this.isGame = isGame;
    }

    public String getDetailId() {
        return detailId;
    }

    /**
     * setLaunchMode
     * <br> set launchMode
     *
     * @param launchMode the value to launchMode
     */
    public void setLaunchMode(String launchMode) {
        this.launchMode = launchMode;
    }

    /**
     * getDetailType
     * <br> get detailType
     *
     * @return get detailType
     */
    public int getDetailType() {
        return detailType;
    }

    /**
     * setLeagueAppId
     * <br> set leagueAppId
     *
     * @param leagueAppId the value to leagueAppId
     */
    public void setLeagueAppId(String leagueAppId) {
        this.leagueAppId = leagueAppId;
    }

    /**
     * getExemptionType
     * <br> get exemptionType
     *
     * @return get exemptionType
     */
    public int getExemptionType() {
        return exemptionType;
    }

    /**
     * setNeedFinishAnim
     * <br> set needFinishAnim
     *
     * @param needFinishAnim the value to needFinishAnim
     */
    public void setNeedFinishAnim(boolean needFinishAnim) {
        this.needFinishAnim = needFinishAnim;
    }

    /**
     * getGameOrientation
     * <br> get gameOrientation
     *
     * @return get gameOrientation
     */
    public String getGameOrientation() {
        return gameOrientation;
    }

    /**
     * setNonAdaptType
     * <br> set nonAdaptType
     *
     * @param nonAdaptType the value to nonAdaptType
     */
    public void setNonAdaptType(int nonAdaptType) {
        this.nonAdaptType = nonAdaptType;
    }

    /**
     * getHash
     * <br> get hash
     *
     * @return get hash
     */
    public String getHash() {
        return hash;
    }

    /**
     * setPackageName
     * <br> set packageName
     *
     * @param packageName the value to packageName
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * getIconUrl
     * <br> get iconUrl
     *
     * @return get iconUrl
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * setPageUri
     * <br> set pageUri
     *
     * @param pageUri the value to pageUri
     */
    public void setPageUri(String pageUri) {
        this.pageUri = pageUri;
    }

    /**
     * getInstalledAppItem
     * <br> get installedAppItem
     *
     * @return get installedAppItem
     */
    public InstalledAppItem getInstalledAppItem() {
        return installedAppItem;
    }

    /**
     * setPwaManifestUrl
     * <br> set pwaManifestUrl
     *
     * @param pwaManifestUrl the value to pwaManifestUrl
     */
    public void setPwaManifestUrl(String pwaManifestUrl) {
        this.pwaManifestUrl = pwaManifestUrl;
    }

    /**
     * getIsGame
     * <br> get isGame
     *
     * @return get isGame
     */
    public int getIsGame() {
        return isGame;
    }

    /**
     * setRpkDetailInto
     * <br> set rpkDetailInto
     *
     * @param rpkDetailInto the value to rpkDetailInto
     */
    public void setRpkDetailInto(int rpkDetailInto) {
        this.rpkDetailInto = rpkDetailInto;
    }

    /**
     * getLaunchMode
     * <br> get launchMode
     *
     * @return get launchMode
     */
    public String getLaunchMode() {
        return launchMode;
    }

    /**
     * setRpkLocalInfo
     * <br> set rpkLocalInfo
     *
     * @param rpkLocalInfo the value to rpkLocalInfo
     */
    public void setRpkLocalInfo(LoaderInfo.LocalRpkInfo rpkLocalInfo) {
        this.rpkLocalInfo = rpkLocalInfo;
    }

    /**
     * getLeagueAppId
     * <br> get leagueAppId
     *
     * @return get leagueAppId
     */
    public String getLeagueAppId() {
        return leagueAppId;
    }

    /**
     * setRpkMainProcessOpenTime
     * <br> set rpkMainProcessOpenTime
     *
     * @param rpkMainProcessOpenTime the value to rpkMainProcessOpenTime
     */
    public void setRpkMainProcessOpenTime(long rpkMainProcessOpenTime) {
        this.rpkMainProcessOpenTime = rpkMainProcessOpenTime;
    }

    /**
     * getGameLoginOption
     * <br> get gameLoginOption
     *
     * @return get gameLoginOption
     */
    public String getGameLoginOption() {
        return gameLoginOption;
    }

    /**
     * setRpkName
     * <br> set rpkName
     *
     * @param rpkName the value to rpkName
     */
    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    /**
     * getNonAdaptType
     * <br> get nonAdaptType
     *
     * @return get nonAdaptType
     */
    public int getNonAdaptType() {
        return nonAdaptType;
    }

    /**
     * setRpkPageInfo
     * <br> set rpkPageInfo
     *
     * @param rpkPageInfo the value to rpkPageInfo
     */
    public void setRpkPageInfo(RpkPageInfo rpkPageInfo) {
        this.rpkPageInfo = rpkPageInfo;
    }

    /**
     * getPackageName
     * <br> get packageName
     *
     * @return get packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * setRpkPath
     * <br> set rpkPath
     *
     * @param rpkPath the value to rpkPath
     */
    public void setRpkPath(String rpkPath) {
        this.rpkPath = rpkPath;
    }

    /**
     * getPageUri
     * <br> get pageUri
     *
     * @return get pageUri
     */
    public String getPageUri() {
        return pageUri;
    }

    public void setRpkStatus(int status){
        this.rpkStatus = status;
    }

    /**
     * getPwaManifestUrl
     * <br> get pwaManifestUrl
     *
     * @return get pwaManifestUrl
     */
    public String getPwaManifestUrl() {
        return pwaManifestUrl;
    }

    /**
     * setShotFileString
     * <br> set shotFileString
     *
     * @param shotFileString the value to shotFileString
     */
    public void setShotFileString(String shotFileString) {
        this.shotFileString = shotFileString;
    }

    /**
     * getRpkDetailInto
     * <br> get rpkDetailInto
     *
     * @return get rpkDetailInto
     */
    public int getRpkDetailInto() {
        return rpkDetailInto;
    }

    /**
     * setShowDetailUrl
     * <br> set showDetailUrl
     *
     * @param showDetailUrl the value to showDetailUrl
     */
    public void setShowDetailUrl(String showDetailUrl) {
        this.showDetailUrl = showDetailUrl;
    }

    /**
     * getRpkLocalInfo
     * <br> get rpkLocalInfo
     *
     * @return get rpkLocalInfo
     */
    public LoaderInfo.LocalRpkInfo getRpkLocalInfo() {
        return rpkLocalInfo;
    }

    /**
     * setSource
     * <br> set source
     *
     * @param source the value to source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * getRpkMainProcessOpenTime
     * <br> get rpkMainProcessOpenTime
     *
     * @return get rpkMainProcessOpenTime
     */
    public long getRpkMainProcessOpenTime() {
        return rpkMainProcessOpenTime;
    }

    /**
     * setSrcPackageName
     * <br> set srcPackageName
     *
     * @param srcPackageName the value to srcPackageName
     */
    public void setSrcPackageName(String srcPackageName) {
        this.srcPackageName = srcPackageName;
    }

    @Override
    public String toString() {
        // Not every field is listed. deeplinkSource, srcPackageName, leagueAppId, detailId,
        // authorization, callingPkg, gameOrientation, tagName and the database-loaded state are
        // left out.
        return "LaunchInfo{"
                + "rpkPageInfo=" + rpkPageInfo
                + ", pwaManifestUrl='" + pwaManifestUrl + '\''
                + ", appId='" + appId + '\''
                + ", packageName='" + packageName + '\''
                + ", source='" + source + '\''
                + ", launchMode='" + launchMode + '\''
                + ", isH5Rpk=" + isH5Rpk
                + ", isAdRpk=" + isAdRpk
                + ", rpkPath='" + rpkPath + '\''
                + ", hash='" + hash + '\''
                + ", pageUri='" + pageUri + '\''
                + ", streamInfo='" + streamInfo + '\''
                + ", detailType=" + detailType
                + ", showDetailUrl='" + showDetailUrl + '\''
                + ", exemptionType=" + exemptionType
                + ", rpkDetailInto=" + rpkDetailInto
                + ", cacheType=" + cacheType
                + ", nonAdaptType=" + nonAdaptType
                + ", shotFileString='" + shotFileString + '\''
                + ", isGame=" + isGame
                + ", iconUrl='" + iconUrl + '\''
                + ", rpkStatus ='" + rpkStatus + '\''
                + ", rpkMainProcessOpenTime=" + rpkMainProcessOpenTime
                + '}';
    }

    /**
     * getRpkName
     * <br> get rpkName
     *
     * @return get rpkName
     */
    public String getRpkName() {
        return rpkName;
    }

    /**
     * setStreamInfo
     * <br> set streamInfo
     *
     * @param streamInfo the value to streamInfo
     */
    public void setStreamInfo(String streamInfo) {
        this.streamInfo = streamInfo;
    }

    /**
     * getSource
     * <br> get source
     *
     * @return get source
     */
    public String getSource() {
        return source;
    }

    /**
     * getSrcPackageName
     * <br> get srcPackageName
     *
     * @return get srcPackageName
     */
    public String getSrcPackageName() {
        return srcPackageName;
    }

    /**
     * getStreamInfo
     * <br> get streamInfo
     *
     * @return get streamInfo
     */
    public String getStreamInfo() {
        return streamInfo;
    }

    /**
     * getRpkPageInfo
     * <br> get rpkPageInfo
     *
     * @return get rpkPageInfo
     */
    public RpkPageInfo getRpkPageInfo() {
        return rpkPageInfo;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * getRpkPath
     * <br> get rpkPath
     * @return get rpkPath
     */
    public String getRpkPath() {
        return rpkPath;
    }

    /**
     * getRpkStatus
     * @return return rpk status
     */
    public int getRpkStatus() {
        return rpkStatus;
    }

    /**
     * getShotFileString
     * <br> get shotFileString
     * @return get shotFileString
     */
    public String getShotFileString() {
        return shotFileString;
    }

    /**
     * getShowDetailUrl
     * <br> get showDetailUrl
     * @return get showDetailUrl
     */
    public String getShowDetailUrl() {
        return showDetailUrl;
    }

    /**
     * Each resolver returns the intent extra when it is non-empty. Otherwise it falls back to the
     * page info or the share cache, and it may still return null or an empty string.
     */
    static class ParseUtil {
        static String resolveSnapShot(Intent intent, String packageName) {
            String snapshot = intent.getStringExtra(RPK_SNAPSHOT_FILE);

            // For example, when RPK_SNAPSHOT_FILE is missing and the cache has no valid entry for
            // the package, null is returned.
            if (TextUtils.isEmpty(snapshot)) {
                ShareInfoResponseBean bean = RpkInfoManager.getInstance().getValidInfo(packageName);
                if (bean != null) {
                    snapshot = bean.getSnapShot();
                }
            }

            return snapshot;
        }

        /**
         * The result is "standard" unless the page param flag is exactly "clearTask" or "clearTop"
         * (case-sensitive). For example, a flag of "ClearTop" is only logged and "standard" is
         * kept.
         */
        static String resolveLaunchMode(RpkPageInfo rpkPageInfo) {
            String mode = "standard";

            if (rpkPageInfo != null) {
                JSONObject pageParam = rpkPageInfo.getPageParam();
                if (pageParam != null && pageParam.containsKey("___PARAM_LAUNCH_FLAG___")) {
                    if ("clearTask".equals(pageParam.getString("___PARAM_LAUNCH_FLAG___"))) {
                        mode = "clearTask";
                    } else if ("clearTop".equals(pageParam.getString("___PARAM_LAUNCH_FLAG___"))) {
                        mode = "clearTop";
                    } else {
                        FastLogUtils.d(TAG, "Default launch mode is standard");
                    }
                }
            }

            return mode;
        }

        static String resolveDeeplinkSource(Intent intent, RpkPageInfo rpkPageInfo) {
            String deeplinkSource = intent.getStringExtra(RPK_LOAD_DEEPLINK_SOURCE);

            // Uses the intent value if non-empty, else the page info's deeplink source when page
            // info exists. Otherwise the null or empty intent value is returned.
            deeplinkSource = TextUtils.isEmpty(deeplinkSource) ? rpkPageInfo == null ? deeplinkSource : rpkPageInfo
                    .getDeeplinkOpenSrc() : deeplinkSource;
            return deeplinkSource;
        }

        static String resolveSource(Intent intent, RpkPageInfo rpkPageInfo) {
            String source = intent.getStringExtra(RPK_LOAD_SOURCE);
            if (TextUtils.isEmpty(source)) {
                // Source precedence: RPK_LOAD_SOURCE, then the page info's source, then its source
                // package. For example, if the extra is empty, getSource() is "" and
                // getSourcePackage() is "a.b", the result is "a.b".
                source = rpkPageInfo == null ? source : rpkPageInfo.getSource();
                source = TextUtils.isEmpty(source) ? rpkPageInfo == null ? source : rpkPageInfo.getSourcePackage()
                        : source;
            }
            return source;
        }

        static String resolveSrcQuickAppPkgName(Intent intent, RpkPageInfo rpkPageInfo) {
            String srcPackageName = intent.getStringExtra(RPK_LOAD_SRC_QUICKAPP_PACKAGENAME);
            // Same precedence as the deeplink source: a non-empty intent extra wins, else the page
            // info value, else the original null or empty extra.
            srcPackageName =
                    TextUtils.isEmpty(srcPackageName) ? rpkPageInfo == null ? srcPackageName : rpkPageInfo
                            .getSourcePackage() : srcPackageName;
            return srcPackageName;
        }

        static String resolvePackageName(Intent intent, RpkPageInfo rpkPageInfo) {
            String packageName = intent.getStringExtra(RPK_LOAD_PACKAGE);
            if (TextUtils.isEmpty(packageName)) {
                // The result can still be empty. The caller then tries "pwa_pkg_name".
                packageName = rpkPageInfo == null ? packageName : rpkPageInfo.getPackageName();
            }
            return packageName;
        }

        static String resolveStreamInfo(Intent intent, String packageName) {
            String streamInfo = intent.getStringExtra(RPK_STREAM_INFO);
            // Falls back to the cached share info only when the extra is null or empty. The result
            // is null when no valid entry exists.
            if (TextUtils.isEmpty(streamInfo)) {
                ShareInfoResponseBean bean = RpkInfoManager.getInstance().getValidInfo(packageName);
                if (bean != null) {
                    streamInfo = bean.getStreamInfo();
                }
            }
            return streamInfo;
        }


    }
}

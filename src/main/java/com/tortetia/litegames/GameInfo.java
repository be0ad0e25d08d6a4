package com.tortetia.litegames;

import com.alibaba.fastjson.JSONObject;

/**
 * The launch data of one quick game: filled by the loader activity from the package it loaded and
 * the launch intent, then held by QuickGameLoader for the game's run (shortcuts, reports, runtime
 * options). Unset values stay null, 0 or false.
 */
public class GameInfo {
    private String appId;

    private String packageName;

    private String appName;

    private String iconUrl;

    private String certificate;

    private String appPath;

    private String loadPath;

    private String loadHash;

    private int loadType;

    private String openSource;

    private JSONObject deeplinkParams;

    private String detailId;

    private int detailType;

    private String showDetailUrl;

    private int exemptionType;

    private String callingPkg;

    private boolean debugEnabled;

    private String coreSoDir;

    private String logLevel;

    private boolean printExceptionLog;

    private boolean fullScreen;

    private boolean fromLoader;

    private String shortcutOption;

    private String virtualPackage;

    private String pluginsValue;

    private boolean gridAdEnabled;

    private String gameTag;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    /**
     * The directory the game's package was unpacked to; its resources and sub-packages live there.
     */
    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    /**
     * The package file the loader was started with ("rpk_load_path").
     */
    public String getLoadPath() {
        return loadPath;
    }

    public void setLoadPath(String loadPath) {
        this.loadPath = loadPath;
    }

    /**
     * The signing hash the package was checked against ("rpk_load_hash").
     */
    public String getLoadHash() {
        return loadHash;
    }

    public void setLoadHash(String loadHash) {
        this.loadHash = loadHash;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    /**
     * Where the game was opened from ("rpk_load_source").
     */
    public String getOpenSource() {
        return openSource;
    }

    public void setOpenSource(String openSource) {
        this.openSource = openSource;
    }

    public JSONObject getDeeplinkParams() {
        return deeplinkParams;
    }

    public void setDeeplinkParams(JSONObject deeplinkParams) {
        this.deeplinkParams = deeplinkParams;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public int getDetailType() {
        return detailType;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public String getShowDetailUrl() {
        return showDetailUrl;
    }

    public void setShowDetailUrl(String showDetailUrl) {
        this.showDetailUrl = showDetailUrl;
    }

    public int getExemptionType() {
        return exemptionType;
    }

    public void setExemptionType(int exemptionType) {
        this.exemptionType = exemptionType;
    }

    /**
     * The package that started the game, or null when the launch did not say.
     */
    public String getCallingPkg() {
        return callingPkg;
    }

    public void setCallingPkg(String callingPkg) {
        this.callingPkg = callingPkg;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /**
     * The directory of a debug engine build; only read when debugging is enabled.
     */
    public String getCoreSoDir() {
        return coreSoDir;
    }

    public void setCoreSoDir(String coreSoDir) {
        this.coreSoDir = coreSoDir;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public boolean isPrintExceptionLog() {
        return printExceptionLog;
    }

    public void setPrintExceptionLog(boolean printExceptionLog) {
        this.printExceptionLog = printExceptionLog;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setFromLoader(boolean fromLoader) {
        this.fromLoader = fromLoader;
    }

    public String getShortcutOption() {
        return shortcutOption;
    }

    public void setShortcutOption(String shortcutOption) {
        this.shortcutOption = shortcutOption;
    }

    public String getVirtualPackage() {
        return virtualPackage;
    }

    public void setVirtualPackage(String virtualPackage) {
        this.virtualPackage = virtualPackage;
    }

    /**
     * The game's plugin list as the runtime takes it ("rt_game_plugin_value").
     */
    public String getPluginsValue() {
        return pluginsValue;
    }

    public void setPluginsValue(String pluginsValue) {
        this.pluginsValue = pluginsValue;
    }

    public boolean isGridAdEnabled() {
        return gridAdEnabled;
    }

    public void setGridAdEnabled(boolean gridAdEnabled) {
        this.gridAdEnabled = gridAdEnabled;
    }

    public String getGameTag() {
        return gameTag;
    }

    public void setGameTag(String gameTag) {
        this.gameTag = gameTag;
    }
}

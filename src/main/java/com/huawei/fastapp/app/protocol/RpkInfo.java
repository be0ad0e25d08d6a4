/*
 * Mutable value holder for an app package's identity and load details, read and written only
 * through plain getters and setters. The public string constants are key names kept next to the
 * fields; nothing in this class reads them. Both constructors leave snapshotFile as an empty
 * string, and setSnapshotFile turns null into empty, so that field is never null. The other fields
 * have no such guard and can be null.
 */
package com.huawei.fastapp.app.protocol;

public class RpkInfo {
    public static final String PACKAGE_NAME = "packageName";
    public static final String APPID = "appid";
    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String VERSION_CODE = "versionCode";
    public static final String DIGEST = "digest";
    public static final String RPK_LOAD_SOURCE = "rpk_load_source";
    public static final String RPK_SNAPSHOT_FILE = "rpk_snapshot_file";
    public static final String RPK_LOAD_PAGEURI = "rpk_load_pageuri";
    public static final String RPK_STREAM_INFO = "rpk_stream_info";
    public static final String RPK_LOAD_TYPE = "rpk_load_type";
    public static final String RPK_LOAD_ICON_URL = "rpk_load_icon_url";
    public static final String RPK_LOAD_NAME = "rpk_load_name";

    private String packageName;

    private String appid;

    private String versionCode;

    private String digest;

    private String downloadUrl;

    private String source;

    private String pageUri;

    private String streamInfo;

    private String iconUrl;

    /**
     * Kept non-null by both constructors and its setter, so readers can test for empty without a
     * null check.
     */
    private String snapshotFile;

    private String appType;

    private String rpkName;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDigest() {
        return digest;
    }

    public String getAppType() {
        return appType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPageUri() {
        return pageUri;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getRpkName() {
        return rpkName;
    }

    public String getAppid() {
        return appid;
    }

    public String getSnapshotFile() {
        return snapshotFile;
    }

    public String getSource() {
        return source;
    }

    public String getStreamInfo() {
        return streamInfo;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPageUri(String pageUri) {
        this.pageUri = pageUri;
    }

    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setSnapshotFile(String snapshotFile) {
        // Null is stored as an empty string, keeping snapshotFile non-null.
        this.snapshotFile = snapshotFile == null ? "" : snapshotFile;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStreamInfo(String streamInfo) {
        this.streamInfo = streamInfo;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Starts snapshotFile and source as empty strings; every other field stays null until set.
     */
    public RpkInfo() {
        this.snapshotFile = "";
        this.source = "";
    }

    /**
     * Source is stored as given, so unlike the no-argument constructor it may be null here;
     * pageUri, streamInfo, appType and rpkName are not set and stay null.
     */
    public RpkInfo(String packageName, String appid, String downloadUrl, String versionCode,
        String digest, String source, String iconUrl) {
        this.snapshotFile = "";
        this.packageName = packageName;
        this.appid = appid;
        this.downloadUrl = downloadUrl;
        this.versionCode = versionCode;
        this.digest = digest;
        this.source = source;
        this.iconUrl = iconUrl;
    }
}

/*
 * Data holder for a package's title, size, version, download and icon addresses, name, and MD5 and
 * SHA-256 values.
 */
package com.tortetia.litegames;

public class PackageInfoBean {
    /**
     * The String fields start as "" and fileSize starts at 0, so the getters return non-null
     * values until a setter passes null.
     */
    private String title = "";
    private long fileSize = 0;
    private String versionName = "";
    private String downloadUrl = "";
    private String md5 = "";
    private String iconUrl = "";
    private String packageName = "";
    private String sha256 = "";

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getSha256() {
        return sha256;
    }

    public String getTitle() {
        return title;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * No range check is made; any long, including a negative one, is stored as given.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}

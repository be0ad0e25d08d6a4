package com.huawei.qgbase.download.bean;

/**
 * The independent subpackage of a game to download and install as a playable: its names, the
 * version, address, hash and size the server reports, the rpk file name to write, the path it was
 * installed to and the process that asked for it.
 */
public class PlayableSubpackageInfo {
    private String packageName;

    private String subpackageName;

    private String versionCode;

    private String url;

    private String hash;

    private long size;

    private String rpkName;

    private String installPath;

    private String callerProcess;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSubpackageName() {
        return subpackageName;
    }

    public void setSubpackageName(String subpackageName) {
        this.subpackageName = subpackageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getRpkName() {
        return rpkName;
    }

    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public String getCallerProcess() {
        return callerProcess;
    }

    public void setCallerProcess(String callerProcess) {
        this.callerProcess = callerProcess;
    }

    /**
     * The name the downloaded rpk is stored under until it is installed:
     * "&lt;subpackageName&gt;_temp.rpk.&lt;versionCode&gt;", so the version can be read back from the
     * file name's last dot-separated field.
     */
    public String calcTempRpkName() {
        return subpackageName + "_temp.rpk." + versionCode;
    }
}

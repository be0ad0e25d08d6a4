/*
 * Pairs a status code with a package name, the value AgdDownloadButton.getAppStatus returns. The
 * constants name the possible codes, and both fields are set only by the constructor.
 */
package com.huawei.appgallery.agd.api;

public final class InstallResult {
    /**
     * The only negative code; 0 is DOWNLOAD_CANCEL, so a zero code is a real status rather than an
     * unset one.
     */
    public static final int DOWNLOAD = -1;
    public static final int DOWNLOADING = 4;
    public static final int DOWNLOAD_CANCEL = 0;
    public static final int DOWNLOAD_FAIL = 1;
    public static final int DOWNLOAD_FINISH = 6;
    public static final int DOWNLOAD_PAUSE = 5;
    public static final int INSTALLING = 8;
    public static final int INSTALL_FAIL = 2;
    public static final int INSTALL_START = 7;
    public static final int INSTALL_SUCCESS = 3;
    private final int code;
    private String packageName;

    public InstallResult(int code, String packageName) {
        this.code = code;
        this.packageName = packageName;
    }

    public int getCode() {
        return this.code;
    }

    public String getPackageName() {
        return this.packageName;
    }
}

package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.location.lite.common.util.filedownload.f;

/**
 * Keeps the version of a file already on the device and decides, through the download check it
 * hands out, whether the server's copy is worth downloading: only a newer version is.
 */
class DownloadVersionManager {
    /**
     * Version of the local copy; empty when there is none yet.
     */
    final String localVersion;

    private final boolean versionCheckEnabled;

    DownloadVersionManager(String localVersion, boolean versionCheckEnabled) {
        this.localVersion = localVersion;
        this.versionCheckEnabled = versionCheckEnabled;
    }

    boolean isVersionCheckEnabled() {
        return versionCheckEnabled;
    }

    /**
     * The check given to the file download: it refuses a server file that is not newer.
     */
    f getDownloadCheck() {
        return new DownloadVersionChecker(this);
    }

    /**
     * A server version is accepted when there is no local copy, or when it is higher than the
     * local one (dotted parts compared as numbers). A server file without a version is refused.
     */
    static boolean isVersionAccepted(DownloadVersionManager manager, String version, String localVersion) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        if (TextUtils.isEmpty(localVersion)) {
            return true;
        }
        return ShareUtils.compareVersion(version, localVersion) > 0;
    }
}

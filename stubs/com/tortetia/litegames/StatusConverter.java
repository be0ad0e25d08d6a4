// Stand-in for the AGD kit's mapping from a download button's status to the install result that
// apps are told.
package com.tortetia.litegames;

import com.huawei.appgallery.agd.api.InstallResult;

public final class StatusConverter {
    private StatusConverter() {
    }

    /**
     * The same mapping serves polled statuses and status callbacks; null for a status that has no
     * install result.
     */
    public static InstallResult toInstallResult(AppDownloadStatus status, boolean isFromCallback) {
        if (status == null) {
            return null;
        }
        int code;
        switch (status.status) {
            case 0:
                code = InstallResult.DOWNLOAD;
                break;
            case 1:
                code = InstallResult.DOWNLOADING;
                break;
            case 2:
                code = InstallResult.DOWNLOAD_PAUSE;
                break;
            case 3:
                code = InstallResult.INSTALLING;
                break;
            case 4:
            case 9:
                code = InstallResult.INSTALL_SUCCESS;
                break;
            case 5:
                code = InstallResult.DOWNLOAD_FAIL;
                break;
            case 6:
                code = InstallResult.INSTALL_FAIL;
                break;
            case 8:
                code = InstallResult.DOWNLOAD_CANCEL;
                break;
            default:
                return null;
        }
        return new InstallResult(code, status.packageName);
    }
}

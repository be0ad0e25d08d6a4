/*
 * Download filter hook: a(bean) returns false only when the owner's version check is enabled and
 * the bean's version is not accepted against the owner's local version; otherwise it returns true.
 */
package com.tortetia.litegames;

import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;

class DownloadVersionChecker implements com.huawei.location.lite.common.util.filedownload.f {
    final DownloadVersionManager owner;

    DownloadVersionChecker(DownloadVersionManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean a(DownLoadFileBean bean) {
        String version = bean.getFileAccessInfo().getVersion();
        if (this.owner.isVersionCheckEnabled()
                && !DownloadVersionManager.isVersionAccepted(this.owner, version, this.owner.localVersion)) {
            return false;
        }
        return true;
    }
}

package com.tortetia.litegames;

import com.huawei.appgallery.packagemanager.api.callback.CancelCheck;
import com.huawei.appmarket.service.predownload.bean.PreDownloadTaskConfig;

/**
 * Task listener that the start-up hands to the PackageManager module. The module reads it to
 * decide whether installs may use the shared directory: true only while the server's share-dir
 * switch in PreDownloadTaskConfig is on.
 */
public class PackageTaskListener implements CancelCheck {
    @Override
    public boolean isCancelled() {
        return PreDownloadTaskConfig.getInstance().isShareDirEnabled();
    }
}

// Stand-in for the AGD kit's listener for the store app's download and install statuses.
package com.huawei.appgallery.agd.base.api;

public interface IAppStatusListener {
    void onStatusChange(DownloadStatus status);
}

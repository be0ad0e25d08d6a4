// Stand-in for the AGD kit's listener of a download button: told when the app's status changes and
// when the user starts, pauses, resumes or cancels the download or opens the app.
package com.huawei.appgallery.agd.api;

import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;

public interface OnAppStatusChangedListener {
    void onStatusChanged(InstallResult result, StartDownloadV2IPCRequest request);

    void onUserDownload(StartDownloadV2IPCRequest request);

    void onUserPause(StartDownloadV2IPCRequest request);

    void onUserResume(StartDownloadV2IPCRequest request);

    void onUserCancel(StartDownloadV2IPCRequest request);

    void onUserOpen(StartDownloadV2IPCRequest request);
}

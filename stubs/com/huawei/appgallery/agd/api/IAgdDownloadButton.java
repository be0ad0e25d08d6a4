// Stand-in for the AGD kit's public face of its download button: what an app may set on the
// button and ask of it.
package com.huawei.appgallery.agd.api;

import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;

public interface IAgdDownloadButton {
    InstallResult getAppStatus();

    void refreshStatus();

    void setAgdDownloadButtonStyle(AgdDownloadButtonStyle style);

    void setAppStatusChangedListener(OnAppStatusChangedListener listener);

    void setButtonType(@ButtonType int type);

    void setIdleText(@IdleText int idleText);

    void setStartDownloadV2IPCRequest(StartDownloadV2IPCRequest request);

    void setTextSize(int textSize);
}

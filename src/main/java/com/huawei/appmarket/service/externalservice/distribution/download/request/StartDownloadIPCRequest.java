/*
 * Request object that carries only the package name to the service's first start-download method;
 * AutoParcelable sends it across the process boundary.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.request;

import android.os.Parcelable;

import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.agd.internal.support.parcelable.EnableAutoParcel;

/**
 * Starts the download of a package under "method.startDownloadTask" (the first version of the
 * call; StartDownloadV2IPCRequest carries more).
 */
public class StartDownloadIPCRequest extends BaseIPCRequest {
    public static final Parcelable.Creator<StartDownloadIPCRequest> CREATOR = new AutoParcelable.AutoCreator<>(StartDownloadIPCRequest.class);

    @EnableAutoParcel(1)
    private String mPackageName;

    @Override
    public String getMethod() {
        // This string selects the first-version handler; the V2 request uses a different string.
        return "method.startDownloadTask";
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }
}

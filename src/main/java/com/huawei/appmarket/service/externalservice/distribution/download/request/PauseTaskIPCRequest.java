/*
 * Builds a request to another process that carries one package name and names the remote operation
 * "method.pauseTask". The receiving side can then pause that package's download task.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.request;

import android.os.Parcelable;

import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.agd.internal.support.parcelable.EnableAutoParcel;

public class PauseTaskIPCRequest extends BaseIPCRequest {
    public static final Parcelable.Creator<PauseTaskIPCRequest> CREATOR = new AutoParcelable.AutoCreator<>(PauseTaskIPCRequest.class);

    /**
     * Marked for automatic parceling with index 1, so the package name travels with the request
     * when it is written to a Parcel.
     */
    @EnableAutoParcel(1)
    private String mPackageName;

    @Override
    public String getMethod() {
        return "method.pauseTask";
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }
}

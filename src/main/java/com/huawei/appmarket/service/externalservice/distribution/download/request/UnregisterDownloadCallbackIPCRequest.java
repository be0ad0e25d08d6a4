/*
 * Builds a request to another process that names the remote operation
 * "method.unregisterDownloadCallback". It carries the callback to remove and an optional package
 * name, both written by automatic parceling.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.request;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.agd.internal.support.parcelable.EnableAutoParcel;
import com.huawei.appmarket.service.externalservice.distribution.download.IDownloadCallback;

public class UnregisterDownloadCallbackIPCRequest extends BaseIPCRequest {
    public static final Parcelable.Creator<UnregisterDownloadCallbackIPCRequest> CREATOR = new AutoParcelable.AutoCreator<>(UnregisterDownloadCallbackIPCRequest.class);

    /**
     * Index 2 in the parcel layout, after the package name at index 1, so the two fields keep
     * fixed, distinct positions.
     */
    @EnableAutoParcel(2)
    private IDownloadCallback mCallback;

    @EnableAutoParcel(1)
    private String mPackageName;

    @Override
    public String getMethod() {
        return "method.unregisterDownloadCallback";
    }

    /**
     * Unlike the register request, this setter carries no non-null annotation on the callback.
     */
    public void setCallback(IDownloadCallback callback) {
        this.mCallback = callback;
    }

    public void setPackageName(@Nullable String packageName) {
        this.mPackageName = packageName;
    }
}

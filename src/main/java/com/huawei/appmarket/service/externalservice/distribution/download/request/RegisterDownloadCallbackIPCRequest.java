/*
 * Builds a request to another process that names the remote operation
 * "method.registerDownloadCallback". It carries a download callback and an optional package name,
 * and both are written by automatic parceling.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.request;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.agd.internal.support.parcelable.EnableAutoParcel;
import com.huawei.appmarket.service.externalservice.distribution.download.IDownloadCallback;

public class RegisterDownloadCallbackIPCRequest extends BaseIPCRequest {
    public static final Parcelable.Creator<RegisterDownloadCallbackIPCRequest> CREATOR = new AutoParcelable.AutoCreator<>(RegisterDownloadCallbackIPCRequest.class);

    /**
     * Index 2 in the parcel layout, after the package name at index 1. Each field keeps a fixed,
     * distinct position when the request is parceled.
     */
    @EnableAutoParcel(2)
    private IDownloadCallback mCallback;

    @EnableAutoParcel(1)
    private String mPackageName;

    @Override
    public String getMethod() {
        return "method.registerDownloadCallback";
    }

    /**
     * The callback is annotated non-null, while the package name may be left null.
     */
    public void setCallback(@NonNull IDownloadCallback callback) {
        this.mCallback = callback;
    }

    public void setPackageName(@Nullable String packageName) {
        this.mPackageName = packageName;
    }
}

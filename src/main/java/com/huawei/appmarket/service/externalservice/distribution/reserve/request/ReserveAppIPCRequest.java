/*
 * Request object that carries one package name to the service's reservation method; AutoParcelable
 * sends it across the process boundary.
 */
package com.huawei.appmarket.service.externalservice.distribution.reserve.request;

import android.os.Parcelable;

import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.agd.internal.support.parcelable.EnableAutoParcel;

/**
 * Reserves a coming app under "method.reserveApp".
 */
public class ReserveAppIPCRequest extends BaseIPCRequest {
    public static final Parcelable.Creator<ReserveAppIPCRequest> CREATOR = new AutoParcelable.AutoCreator<>(ReserveAppIPCRequest.class);

    @EnableAutoParcel(1)
    private String mPackageName;

    @Override
    public String getMethod() {
        // The service dispatches on this exact string.
        return "method.reserveApp";
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }
}

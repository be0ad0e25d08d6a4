/*
 * Describes an IPC call that asks for the install referrer of one package. The method string
 * routes the request, and the package name is the one field this class marks for parcelling.
 */
package com.huawei.appmarket.service.externalservice.distribution.referrer.request;

import android.os.Parcelable;

import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.agd.internal.support.parcelable.EnableAutoParcel;

public class QueryReferrerIPCRequest extends BaseIPCRequest {
    /**
     * Creator that rebuilds this request from a parcel through the auto-parcel support, filling
     * the fields marked with the annotation.
     */
    public static final Parcelable.Creator<QueryReferrerIPCRequest> CREATOR = new AutoParcelable.AutoCreator(QueryReferrerIPCRequest.class);
    /**
     * Slot 1 in the auto-parcel order; changing it would misalign requests parcelled before the
     * change.
     */
    @EnableAutoParcel(1)
    private String mPackageName;

    @Override
    public String getMethod() {
        return "method.getInstallReferred";
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }
}

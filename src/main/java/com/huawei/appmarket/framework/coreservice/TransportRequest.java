/*
 * Parcelable envelope that carries a method name, a request header and a typed request payload
 * across the transport binder. AutoParcelable marshals the annotated fields, and CREATOR rebuilds
 * the object on the receiving side.
 */
package com.huawei.appmarket.framework.coreservice;

import android.os.Parcelable;

import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.agd.internal.support.parcelable.EnableAutoParcel;

public class TransportRequest<R extends BaseIPCRequest> extends AutoParcelable {
    /**
     * The transport stub uses this creator in onTransact to rebuild an incoming request from its
     * parcel.
     */
    public static final Parcelable.Creator<TransportRequest> CREATOR =
            new AutoParcelable.AutoCreator<>(TransportRequest.class);
    @EnableAutoParcel(1)
    private String mMethod;
    @EnableAutoParcel(2)
    private com.huawei.appgallery.agd.internal.framework.ipc.transport.data.RequestHeader mHeader = null;
    @EnableAutoParcel(3)
    private R mRequest = null;

    /**
     * Each setter only stores its value; nothing is checked, so unset fields keep their defaults.
     */
    public void setRequest(R request) {
        this.mRequest = request;
    }

    public void setHeader(com.huawei.appgallery.agd.internal.framework.ipc.transport.data.RequestHeader header) {
        this.mHeader = header;
    }

    public void setMethod(String method) {
        this.mMethod = method;
    }
}

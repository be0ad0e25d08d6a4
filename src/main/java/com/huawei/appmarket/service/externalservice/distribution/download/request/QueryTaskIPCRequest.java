/*
 * Builds a request to another process that has no fields of its own and names the remote operation
 * "method.queryTasks". CREATOR rebuilds it from a Parcel on the receiving side.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.request;

import android.os.Parcelable;

import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;

public class QueryTaskIPCRequest extends BaseIPCRequest {
    public static final Parcelable.Creator<QueryTaskIPCRequest> CREATOR = new AutoParcelable.AutoCreator<>(QueryTaskIPCRequest.class);

    @Override
    public String getMethod() {
        return "method.queryTasks";
    }
}

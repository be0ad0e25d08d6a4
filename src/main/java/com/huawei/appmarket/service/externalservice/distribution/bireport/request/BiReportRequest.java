package com.huawei.appmarket.service.externalservice.distribution.bireport.request;

import android.os.Parcelable;

import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.agd.internal.support.parcelable.EnableAutoParcel;

/**
 * Asks the store service to record an event of a media app's download button: the package, how it
 * was called, the kind of request and the download's parameters.
 */
public class BiReportRequest extends BaseIPCRequest {
    public static final Parcelable.Creator<BiReportRequest> CREATOR = new AutoParcelable.AutoCreator<>(BiReportRequest.class);

    @EnableAutoParcel(1)
    private String mPackageName;

    @EnableAutoParcel(2)
    private String mCallType;

    @EnableAutoParcel(3)
    private int mRequestType;

    @EnableAutoParcel(4)
    private String mDownloadParams;

    @Override
    public String getMethod() {
        return "method.biReport";
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setmPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setmCallType(String callType) {
        this.mCallType = callType;
    }

    public void setmRequestType(int requestType) {
        this.mRequestType = requestType;
    }

    public void setDownloadParams(String downloadParams) {
        this.mDownloadParams = downloadParams;
    }
}

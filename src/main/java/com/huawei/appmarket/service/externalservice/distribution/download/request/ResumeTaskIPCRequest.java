/*
 * Request object that names the package whose paused download the service should resume. It also
 * carries the functions the caller supports. AutoParcelable sends both fields across the process
 * boundary.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.request;

import android.os.Parcelable;

import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.agd.internal.support.parcelable.EnableAutoParcel;

/**
 * Resumes the paused download of a package under "method.resumeTask".
 */
public class ResumeTaskIPCRequest extends BaseIPCRequest {
    public static final Parcelable.Creator<ResumeTaskIPCRequest> CREATOR = new AutoParcelable.AutoCreator<>(ResumeTaskIPCRequest.class);

    /**
     * Fields reach the service only through their EnableAutoParcel numbers, so a new field needs a
     * number not yet used in this class.
     */
    @EnableAutoParcel(1)
    private String mPackageName;

    /**
     * The functions the caller supports, e.g. 1 for the service's own resolution screens.
     */
    @EnableAutoParcel(2)
    private int mSupportFunction;

    @Override
    public String getMethod() {
        // The service picks its handler by this exact string.
        return "method.resumeTask";
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setSupportFunction(int supportFunction) {
        this.mSupportFunction = supportFunction;
    }
}

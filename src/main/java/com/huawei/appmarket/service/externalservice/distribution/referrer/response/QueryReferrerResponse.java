package com.huawei.appmarket.service.externalservice.distribution.referrer.response;

import android.os.Parcelable;

import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCResponse;
import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.agd.internal.support.parcelable.EnableAutoParcel;

/**
 * The service's answer to an install-referrer query: the referrer, and when the app's link was
 * clicked and the app installed, in seconds.
 */
public class QueryReferrerResponse extends BaseIPCResponse {
    public static final Parcelable.Creator<QueryReferrerResponse> CREATOR = new AutoParcelable.AutoCreator<>(QueryReferrerResponse.class);

    @EnableAutoParcel(1)
    private String mInstallReferrer;

    @EnableAutoParcel(2)
    private long mClickTimestampSeconds;

    @EnableAutoParcel(3)
    private long mInstallTimestampSeconds;

    public String getInstallReferrer() {
        return mInstallReferrer;
    }

    public long getClickTimestampSeconds() {
        return mClickTimestampSeconds;
    }

    public long getInstallTimestampSeconds() {
        return mInstallTimestampSeconds;
    }
}

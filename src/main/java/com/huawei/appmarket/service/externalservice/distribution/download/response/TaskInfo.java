package com.huawei.appmarket.service.externalservice.distribution.download.response;

import android.os.Parcelable;

import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.agd.internal.support.parcelable.EnableAutoParcel;

/**
 * The state of one app's task in the service: its status type (download, install, ...), status
 * and progress.
 */
public class TaskInfo extends AutoParcelable {
    public static final Parcelable.Creator<TaskInfo> CREATOR = new AutoParcelable.AutoCreator<>(TaskInfo.class);

    @EnableAutoParcel(1)
    private int mAppStatusType;

    @EnableAutoParcel(2)
    private int mStatus;

    @EnableAutoParcel(3)
    private int mProgress;

    public int getAppStatusType() {
        return mAppStatusType;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getProgress() {
        return mProgress;
    }
}

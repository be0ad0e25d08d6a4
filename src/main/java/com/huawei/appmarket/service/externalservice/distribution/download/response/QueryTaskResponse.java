/*
 * Response object that returns the service's download tasks as a map from package name to
 * TaskInfo.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.response;

import android.os.Parcelable;

import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCResponse;
import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.agd.internal.support.parcelable.EnableAutoParcel;

import java.util.Map;

/**
 * The service's answer to a task query: the tasks it holds, by package name.
 */
public class QueryTaskResponse extends BaseIPCResponse {
    public static final Parcelable.Creator<QueryTaskResponse> CREATOR = new AutoParcelable.AutoCreator<>(QueryTaskResponse.class);

    @EnableAutoParcel(1)
    private Map<String, TaskInfo> mTaskList;

    public Map<String, TaskInfo> getTaskList() {
        // Returns the field itself, so changes a caller makes to the map also change this
        // response.
        return mTaskList;
    }
}

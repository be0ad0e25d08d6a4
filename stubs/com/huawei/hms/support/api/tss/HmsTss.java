// Stand-in for HMS Core's HmsTss (trusted security service). That service is not on this device,
// so asking it for the device id fails with TSS_UNAVAILABLE.
package com.huawei.hms.support.api.tss;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdRequ;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdResp;

public final class HmsTss {
    /** The code of a call with no trusted security service. */
    public static final int TSS_UNAVAILABLE = 907135000;

    private HmsTss() {
    }

    /** The client of the trusted security service. */
    public interface TssClient {
        Task<GetDeviceIdResp> getDeviceId(GetDeviceIdRequ req);
    }

    public static TssClient getTssClient(Context context) {
        return req -> {
            TaskCompletionSource<GetDeviceIdResp> source = new TaskCompletionSource<>();
            source.setException(new ApiException(new Status(TSS_UNAVAILABLE, "trusted security service not available")));
            return source.getTask();
        };
    }
}

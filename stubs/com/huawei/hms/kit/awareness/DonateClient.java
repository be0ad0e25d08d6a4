// Stand-in for the HMS awareness kit's DonateClient: shares what the user did with the system's
// suggestions. The awareness service is not on this device, so sharing fails with
// AWARENESS_UNAVAILABLE.
package com.huawei.hms.kit.awareness;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.kit.awareness.donate.DonateResponse;
import com.huawei.hms.kit.awareness.donate.message.InsightIntent;
import com.huawei.hms.support.api.client.Status;

import java.util.List;

public class DonateClient {
    /** The code of a call with no awareness service. */
    public static final int AWARENESS_UNAVAILABLE = 10000;

    private boolean updateWindow = true;

    /** Whether the system may show its window when the suggestions change. */
    public void enableUpdateWindow(boolean enable) {
        updateWindow = enable;
    }

    public Task<DonateResponse> shareIntent(List<InsightIntent> intents) {
        TaskCompletionSource<DonateResponse> source = new TaskCompletionSource<>();
        source.setException(new ApiException(new Status(AWARENESS_UNAVAILABLE,
            "awareness service not available (" + intents + ", window " + updateWindow + ")")));
        return source.getTask();
    }
}

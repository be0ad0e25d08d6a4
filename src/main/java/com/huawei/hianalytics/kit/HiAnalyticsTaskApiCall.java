/*
 * Runs the result step of a kit API call, where the response error code decides whether the
 * pending task completes with the response body or fails with an ApiException.
 */
package com.huawei.hianalytics.kit;

import com.huawei.hianalytics.o0;
import com.huawei.hianalytics.t0;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hmf.tasks.TaskCompletionSource;

public class HiAnalyticsTaskApiCall extends TaskApiCall<o0, t0> {
    public HiAnalyticsTaskApiCall(String uri, String requestJson) {
        super(uri, requestJson);
    }

    @Override
    public void doExecute(o0 client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<t0> resultSource) {
        // Code 0 means success; any other code becomes an ApiException whose Status carries the
        // same code and reason.
        if (responseErrorCode.getErrorCode() == 0) {
            resultSource.setResult(new t0(body));
        } else {
            resultSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }
    }
}

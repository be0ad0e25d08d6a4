// Stand-in for HMS Core's TaskApiCall: one call of a kit's API (its URI and JSON request); when
// the kit's reply comes, doExecute turns the error code and body into the task's result or
// exception.
package com.huawei.hms.common.internal;

import com.huawei.hmf.tasks.TaskCompletionSource;

public abstract class TaskApiCall<C, R> {
    private final String uri;

    private final String requestJson;

    public TaskApiCall(String uri, String requestJson) {
        this.uri = uri;
        this.requestJson = requestJson;
    }

    public String getUri() {
        return uri;
    }

    public String getRequestJson() {
        return requestJson;
    }

    public abstract void doExecute(C client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<R> source);
}

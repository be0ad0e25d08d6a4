package com.huawei.appgallery.agd.api;

import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCResponse;
import com.huawei.appmarket.framework.coreservice.Status;

/**
 * Receive asynchronous results from service requests.
 */
public interface ResultCallback<R extends BaseIPCResponse> {

    /**
     * Method for receiving result.
     *
     * @param status the status
     */
    void onResult(Status<R> status);
}

// Stand-in for the AGD kit's pending result of a call to the app store's download service: the
// call's outcome reaches the callback on the main thread once it is set.
package com.huawei.appgallery.agd.api;

import android.os.Handler;
import android.os.Looper;

import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCResponse;
import com.huawei.appmarket.framework.coreservice.Status;

public class PendingResult<C extends BaseIPCRequest, R extends BaseIPCResponse> {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final C request;

    private final Status<R> status;

    PendingResult(C request, Status<R> status) {
        this.request = request;
        this.status = status;
    }

    public C getRequest() {
        return request;
    }

    /**
     * Hands the call's status to the callback on the main thread; a null callback is ignored.
     */
    public void setResultCallback(final ResultCallback<R> callback) {
        if (callback == null) {
            return;
        }
        MAIN_HANDLER.post(() -> callback.onResult(status));
    }
}

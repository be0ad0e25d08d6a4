// Stand-in for the HMS network kit's Submit: one HTTP call, run at once (execute) or in the
// background (enqueue), and cancellable.
package com.huawei.hms.network.httpclient;

import java.io.IOException;

public interface Submit<T> {
    Response<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    void cancel();

    boolean isCanceled();

    /** Makes submits for requests. */
    interface Factory {
        Submit<ResponseBody> newSubmit(Request request);
    }
}

// Stand-in for the HwID SDK's UseCase: one piece of account work, run with the values of its
// request.
package com.huawei.hwid;

import android.os.Parcelable;

public abstract class UseCase {
    /**
     * Runs the work for these values on the calling thread.
     */
    public final void run(RequestValues requestValues) {
        handleRequest(requestValues);
    }

    protected abstract void handleRequest(RequestValues requestValues);

    /**
     * The values a use case runs with; parcelable so a request can cross processes.
     */
    public abstract static class RequestValues implements Parcelable {
    }
}

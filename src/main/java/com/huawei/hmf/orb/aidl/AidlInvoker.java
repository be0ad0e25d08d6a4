package com.huawei.hmf.orb.aidl;

import com.tortetia.litegames.ConnectionContext;
import com.tortetia.litegames.IpcMessage;

/**
 * Sends one request over a connection to a module host; the callback hears the reply.
 */
public interface AidlInvoker {
    void invoke(ConnectionContext connectionContext, Callback callback);

    void asyncInvoke(ConnectionContext connectionContext, Callback callback);

    /**
     * Hears a reply: statusCode 0 on success, else an error code; result is the decoded reply body
     * or null.
     */
    interface Callback {
        void onResult(int statusCode, IpcMessage result);
    }
}

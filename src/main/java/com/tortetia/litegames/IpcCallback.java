/*
 * Receives a remote result as a DataBuffer, decodes its header into a ResponseHeader and, when the
 * buffer has a body, decodes that into a new instance of the configured IpcMessage class. The
 * status code and message are then passed to the wrapped callback.
 */
package com.tortetia.litegames;

import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hmf.orb.aidl.communicate.DataBuffer;

public class IpcCallback extends com.huawei.hmf.orb.aidl.AidlResultCallback.Stub {
//CHECKSTYLE:ON

    private static final String TAG = "IPCCallback";
    private final Class<? extends IpcMessage> callbackType;
    private final com.huawei.hmf.orb.aidl.AidlInvoker.Callback callback;

    public IpcCallback(Class<? extends IpcMessage> callbackType, com.huawei.hmf.orb.aidl.AidlInvoker.Callback callback) {
        this.callbackType = callbackType;
        this.callback = callback;
    }

    @Override
//CHECKSTYLE:OFF
    public void call(DataBuffer dataBuffer) throws RemoteException {
//CHECKSTYLE:ON
        if (dataBuffer == null || TextUtils.isEmpty(dataBuffer.uri)) {
            // A missing buffer or empty uri is rejected before any decoding, and the wrapped
            // callback is not invoked.
            throw new RemoteException();
        }

        IpcSerializer ipcSerializer = new IpcSerializer();

        com.huawei.hmf.orb.aidl.communicate.ResponseHeader response = new com.huawei.hmf.orb.aidl.communicate.ResponseHeader();
//CHECKSTYLE:OFF
        ipcSerializer.readFromBundle(dataBuffer.header, response);
//CHECKSTYLE:ON
        IpcMessage backBean = null;
        // With an empty body, or when no instance can be made, the callback still fires with a
        // null message.
        if (dataBuffer.getBodySize() > 0) {
            backBean = createResultInstance();
            if (backBean != null) {
                ipcSerializer.readFromBundle(dataBuffer.getBody(), backBean);
            }
        }

        callback.onResult(response.getStatusCode(), backBean);
    }

    /**
     * Creates the instance through the no-arg constructor by reflection. Returns null instead of
     * throwing when callbackType is null, or when the class is abstract, lacks a no-arg
     * constructor or cannot be accessed.
     */
    protected IpcMessage createResultInstance() {
        if (callbackType != null) {
            try {
                return callbackType.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
//CHECKSTYLE:OFF
                return null;
//CHECKSTYLE:ON
            }
        } else {
            return null;
        }
    }
}

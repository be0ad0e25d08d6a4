/*
 * Sends one IPC request over an AIDL service connection: invoke serializes the stored request into
 * a Bundle body, adds a header carrying the connection's app ID and package name, and makes an
 * asynchronous call whose reply goes to an IpcCallback built for the expected result class. If the
 * remote call throws, the callback gets the error code at once with a null result. asyncInvoke
 * simply forwards to invoke.
 */
package com.tortetia.litegames;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hmf.orb.aidl.AidlInvoker;
import com.huawei.hmf.orb.aidl.AidlResultCallback;
import com.huawei.hmf.orb.aidl.communicate.RequestHeader;

public class AidlRequestSender implements AidlInvoker {
    private final String apiName;
    private final IpcMessage request;
    private final Class<? extends IpcMessage> resultClass;

    public AidlRequestSender(String apiName, IpcMessage ipcMessage, Class<? extends IpcMessage> cls) {
        this.apiName = apiName;
        this.request = ipcMessage;
        this.resultClass = cls;
    }

    /**
     * Returns 0 once asyncCall returns normally, or 207135001 when it throws RemoteException; the
     * body and header are both placed on dataBuffer before the call is made.
     */
    private int sendRequest(ConnectionContext connectionContext, AidlResultCallback resultCallback) {
        com.huawei.hmf.orb.aidl.communicate.DataBuffer dataBuffer = new com.huawei.hmf.orb.aidl.communicate.DataBuffer(this.apiName);
        IpcSerializer ipcSerializer = new IpcSerializer();
        dataBuffer.addBody(ipcSerializer.writeToBundle(this.request, new Bundle()));
        RequestHeader header = new RequestHeader();

        header.appId = connectionContext.getAppID();
        header.packageName = connectionContext.getPackageName();
        dataBuffer.header = header.toBundle(ipcSerializer);
        try {
            connectionContext.getService().asyncCall(dataBuffer, resultCallback);
            return 0;
        } catch (RemoteException e) {
            // remote call failed
            return 207135001;
        }
    }

    @Override
    public final void invoke(ConnectionContext connectionContext, AidlInvoker.Callback callback) {
        int sendRequest = sendRequest(connectionContext, new IpcCallback(this.resultClass, callback));
        // A nonzero code means the callback was not handed to the service, so it is told here; on
        // success the IpcCallback passed to the service is the reply path.
        if (sendRequest != 0) {
            callback.onResult(sendRequest, null);
        }
    }

    @Override
    public final void asyncInvoke(ConnectionContext connectionContext, AidlInvoker.Callback callback) {
        invoke(connectionContext, callback);
    }
}

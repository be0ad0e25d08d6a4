/*
 * Receives orb AIDL calls, looks up the handler class registered under the request's uri, makes a
 * new handler for each request and hands it the decoded header and body. Whatever the handler
 * responds with is written into a Bundle and sent back with status 0. An unknown service, a null
 * request or a handler that cannot be created gets a SERVICE_NOT_FOUND reply with no body. The
 * static dispatch releases what TaskRegistry keeps for a client context.
 */
package com.tortetia.litegames;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hmf.orb.aidl.AidlResultCallback;
import com.huawei.hmf.orb.aidl.AidlService;
import com.huawei.hmf.orb.aidl.communicate.DataBuffer;
import com.huawei.hmf.orb.aidl.communicate.RequestHandler;
import com.huawei.hmf.orb.aidl.communicate.RequestHeader;
import com.huawei.hmf.orb.aidl.communicate.ResponseHeader;

import java.util.HashMap;
import java.util.Map;

/**
 * Host side of the orb AIDL calls: hands each request to the handler registered under its service
 * name and sends the handler's response back to the caller.
 */
public class IpcDispatcher extends AidlService.Stub {
    private static final String TAG = "IpcDispatcher";

    /**
     * Status of a request whose service has no handler.
     */
    private static final int SERVICE_NOT_FOUND = 207135009;

    /**
     * Filled once in the static block and only read after that, so a service answers only if it
     * has a line there.
     */
    private static final Map<String, Class<? extends RequestHandler>> HANDLERS = new HashMap<>();

    static {
        HANDLERS.put(ConnectService.SERVICE_NAME, ConnectService.class);
        HANDLERS.put(DisconnectTask.SERVICE_NAME, DisconnectTask.class);
        HANDLERS.put(InvokeService.SERVICE_NAME, InvokeService.class);
    }

    /**
     * A client disconnects: the objects kept for it are released.
     */
    public static void dispatch(String clientContext) {
        TaskRegistry.release(clientContext);
    }

    @Override
    public void asyncCall(final DataBuffer request, final AidlResultCallback callback) throws RemoteException {
        final IpcSerializer serializer = new IpcSerializer();
        Class<? extends RequestHandler> type = request == null ? null : HANDLERS.get(request.uri);
        if (type == null) {
            reply(callback, request == null ? null : request.uri, SERVICE_NOT_FOUND, null);
            return;
        }
        RequestHandler<?> handler;
        try {
            // Needs an accessible no-argument constructor; a fresh handler per request means no
            // handler state carries from one call to the next.
            handler = type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            Log.e(TAG, "cannot create handler for " + request.uri + ": " + e.getMessage());
            reply(callback, request.uri, SERVICE_NOT_FOUND, null);
            return;
        }
        RequestHeader header = serializer.readFromBundle(request.header, new RequestHeader());
        // The handler may respond later, outside this call, so a failed reply there is logged
        // rather than thrown.
        handler.handle(header, request.getBody(), new RequestHandler.Callback() {
            @Override
            public void onResponse(IpcMessage response) {
                try {
                    reply(callback, request.uri, 0, serializer.writeToBundle(response, new Bundle()));
                } catch (RemoteException e) {
                    Log.e(TAG, "reply to " + request.uri + " failed: " + e.getMessage());
                }
            }
        });
    }

    private static void reply(AidlResultCallback callback, String uri, int statusCode, Bundle body)
        throws RemoteException {
        // With no callback there is nobody to answer, so nothing is built or sent.
        if (callback == null) {
            return;
        }
        ResponseHeader header = new ResponseHeader();
        header.statusCode = statusCode;
        DataBuffer result = new DataBuffer(uri);
        result.header = new IpcSerializer().writeToBundle(header, new Bundle());
        // Error replies pass a null body and carry only the status in the header.
        if (body != null) {
            result.addBody(body);
        }
        callback.call(result);
    }
}

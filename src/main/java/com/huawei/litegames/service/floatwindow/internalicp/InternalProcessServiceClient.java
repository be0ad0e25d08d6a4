/*
 * Keeps one process-wide connection to InternalProcessService and sends it named events. A call
 * made before the connection is up is queued as a callback and triggers a bind. When the service
 * connects, the queue is drained in arrival order and each queued event is sent. Connection state,
 * the service proxy and the queue are guarded by the client's own monitor, and a disconnect clears
 * that state so the next call binds again.
 */
package com.huawei.litegames.service.floatwindow.internalicp;

import com.tortetia.litegames.icp.IInternalProcessCallback;
import com.tortetia.litegames.icp.IInternalProcessService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tortetia.litegames.AppContextHolder2;
import com.tortetia.litegames.AppLogger2;

import java.util.LinkedList;
import java.util.Queue;

public class InternalProcessServiceClient {
    private static final InternalProcessServiceClient instance = new InternalProcessServiceClient();

    /**
     * Set and cleared together with connected, always under this object's lock.
     */
    public IInternalProcessService service = null;
    public boolean connected = false;
    private final Queue<ConnectionCallback> pendingCallbacks = new LinkedList<>();
    public ServiceConnection connection = new ClientServiceConnection();

    private InternalProcessServiceClient() {
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed. A failure to bind is only logged, which
     * leaves any queued callbacks waiting.
     */
    private void bindService(Context context) {
        AppLogger2.logInfo("InternalProcessServiceClient", "bindService.");
        try {
            context.bindService(new Intent(context, InternalProcessService.class), connection,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            AppLogger2.logError("InternalProcessServiceClient", "bindService Exception.");
        }

    }

    private interface ConnectionCallback {
        void onServiceConnected();
    }


    /**
     * Each call made while not connected binds again, so several pending calls issue several bind
     * requests on the same connection object.
     */
    private synchronized void invokeWhenConnected(Context context, ConnectionCallback callback) {
        if (connected) {
            if (callback != null) {
                callback.onServiceConnected();
            }
        } else {
            if (callback != null) {
                pendingCallbacks.add(callback);
            }
            bindService(context);
        }
    }

    private class ClientServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            AppLogger2.logInfo("InternalProcessServiceClient", "MyServiceConnection onServiceConnected.");
            synchronized (InternalProcessServiceClient.this) {
                service = IInternalProcessService.Stub.asInterface(iBinder);
                connected = true;

                // Draining happens under the same lock as invokeWhenConnected, so a new call
                // cannot run ahead of queued ones. Each queued callback makes its remote call
                // here.
                while (pendingCallbacks.peek() != null) {
                    ConnectionCallback callback = pendingCallbacks.poll();
                    if (callback != null) {
                        callback.onServiceConnected();
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            AppLogger2.logInfo("InternalProcessServiceClient", "MyServiceConnection onServiceDisconnected.");
            synchronized (InternalProcessServiceClient.this) {
                // Clearing connected makes the next invokeService queue its event and rebind
                // instead of using a dead proxy.
                connected = false;
                service = null;
            }
        }
    }

    public static InternalProcessServiceClient getInstance() {
        return instance;
    }

    /**
     * Only reached from inside the locked sections after connecting, so service is non-null here.
     * The result arrives on a binder thread in this process. If handleEvent throws
     * RemoteException, the callback is never invoked.
     */
    private void doInvokeService(String eventName, String eventData, final ResultCallback2 callback) {
        try {
            service.handleEvent(eventName, eventData, new IInternalProcessCallback.Stub() {
                @Override
                public void onResult(String eventName, int status, String resultData) {
                    if (callback != null) {
                        callback.onResult(eventName, status, resultData);
                    } else {
                        AppLogger2.logInfo("InternalProcessServiceClient", "callback is null.");
                    }
                }
            });
        } catch (RemoteException e) {
            AppLogger2.logWarning("InternalProcessServiceClient", "invokeService RemoteException.");
        }
    }

    public interface ResultCallback2 {
        void onResult(String eventName, int status, String resultData);
    }

    // Sends the event to the internal process service, binding to it first when not yet connected.
    public void invokeService(final String eventName, final String eventData, final ResultCallback2 callback) {
        // An empty event name is dropped before any bind, and the callback is not called.
        if (TextUtils.isEmpty(eventName)) {
            AppLogger2.logError("InternalProcessServiceClient", "invokeService eventName is null.");
            return;
        }
        Context context = AppContextHolder2.getContext();
        // The lambda captures the arguments. It runs immediately when connected; otherwise it runs
        // later inside onServiceConnected.
        invokeWhenConnected(context, () -> doInvokeService(eventName, eventData, callback));
    }
}

/*
 * Keeps one lazily built AGD client and a set of pending connection callbacks shared by every
 * caller. connect queues the caller's callback and starts a connection if needed. The client's
 * single listener passes each outcome to all queued callbacks and then empties the set. A failure
 * with status code 4 or 7 that carries a resolution instead opens AgdTransparentActivity with that
 * resolution. In that case the queued callbacks stay waiting for the outcome of a later reconnect.
 */
package com.huawei.gamecenter.gepsdk.gamecomponentlite.agd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appgallery.agd.api.ConnectionResult;
import com.huawei.appgallery.agd.api.ResultCallback;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import com.huawei.appmarket.service.externalservice.distribution.reserve.request.ReserveAppIPCRequest;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;
import com.tortetia.litegames.AppContextHolder3;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class AgdConnectManager {

    /**
     * Null until the first connect call that has a context. After that, every connect reuses this
     * client.
     */
    private volatile AgdApiClient apiClient;
    /**
     * Callbacks waiting for the next connection outcome. Being a set, an object already queued is
     * not added a second time, so it is notified once.
     */
    private final Set<AgdApiClient.ConnectionCallbacks> callbacks = new HashSet<>();
    /**
     * Set only when the client is built, so contexts passed to later connect calls are not stored.
     * It is used only as the preferred context for launching the resolution activity.
     */
    private WeakReference<Context> contextRef;

    /**
     * Registered as the only listener on the client, so every connection outcome passes through
     * here before reaching queued callbacks.
     */
    private final AgdApiClient.ConnectionCallbacks connectionCallbacks = new AgdApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected() {
            GEPLog.i("AgdConnectManager", "onConnected");
            for (AgdApiClient.ConnectionCallbacks callback : callbacks) {
                callback.onConnected();
            }
            // Emptied after notifying, so a later outcome does not reach callbacks that were
            // already served.
            callbacks.clear();
        }

        @Override
        public void onConnectionSuspended(int cause) {
            GEPLog.i("AgdConnectManager", "onConnectionSuspended");
            for (AgdApiClient.ConnectionCallbacks callback : callbacks) {
                callback.onConnectionSuspended(cause);
            }
            callbacks.clear();
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            int statusCode = result.getStatusCode();
            GEPLog.i("AgdConnectManager", "onConnectionFailed:" + statusCode);
            // Example: status 7 with a resolution opens the resolution activity. Status 7 without
            // one, or status 3 with one, falls through and reports failure to every queued
            // callback.
            boolean flag = statusCode == 4 || statusCode == 7;
            if (flag && result.hasResolution()) {
                Context context;
                // Falls back to the application context when no context was stored or it has been
                // garbage collected.
                if (contextRef == null || contextRef.get() == null) {
                    context = AppContextHolder3.getInstance().getContext();
                } else {
                    context = contextRef.get();
                }
                if (context == null) {
                    // With no context at all, the pending callbacks and every registered task are
                    // dropped without being notified.
                    GEPLog.e("AgdConnectManager", "context is null");
                    callbacks.clear();
                    AgdTaskManager.getInstance().clear();
                    return;
                }
                // Let the user resolve the failure in a transparent activity
                Intent intent = new Intent(context, AgdTransparentActivity.class);
                if (!(context instanceof Activity)) {
                    // Android needs a new task to start an activity from a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // These keys must match what AgdTransparentActivity reads in onCreate, where the
                // status code also becomes the request code.
                intent.putExtra("StatusCode", statusCode);
                intent.putExtra("pendingintent", result.getResolution());
                context.startActivity(intent);
                // Callbacks are left queued here; they are notified once the reconnect started
                // from AgdTransparentActivity produces an outcome.
                return;
            }
            GEPLog.i("AgdConnectManager", "Can not connect Client");
            for (AgdApiClient.ConnectionCallbacks callback : callbacks) {
                callback.onConnectionFailed(result);
            }
            callbacks.clear();
        }
    };

    private AgdConnectManager() {
    }

    public static AgdConnectManager getInstance() {
        return ConnectManagerHolder.INSTANCE;
    }

    public AgdApiClient getClient() {
        return apiClient;
    }

    public void connect(AgdApiClient.ConnectionCallbacks callback) {
        // Uses the application-wide context held by AppContextHolder3.
        connect(callback, AppContextHolder3.getInstance().getContext());
    }

    /**
     * A null callback is allowed; AgdTransparentActivity passes null to reconnect without adding a
     * listener. The callback is queued before the context check, so it is cleared along with the
     * others when no context exists.
     */
    public void connect(AgdApiClient.ConnectionCallbacks callback, Context context) {
        if (callback != null) {
            callbacks.add(callback);
        }
        if (apiClient == null) {
            if (context == null) {
                GEPLog.e("AgdConnectManager", "context is null");
                callbacks.clear();
                AgdTaskManager.getInstance().clear();
                return;
            }
            contextRef = new WeakReference<>(context);

            apiClient = new AgdApiClient.Builder(context).addConnectionCallbacks(connectionCallbacks).build();
        }

        // connect is not called again while connected; AgdTaskManager.submitTask checks
        // isConnected itself and runs the task directly in that case.
        if (!apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    public void reserveApp(ReserveAppIPCRequest request, ResultCallback<TaskOperationResponse> resultCallback) {
        GEPLog.i("AgdConnectManager", "startReserveTask");
        // Passes the current client as it is, without connecting first; the response goes to
        // resultCallback.
        AgdApi.reserveApp(apiClient, request).setResultCallback(resultCallback);
    }

    public boolean isConnected() {
        if (apiClient != null) {
            return apiClient.isConnected();
        }
        return false;
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first loaded, which the JVM does once,
     * on the first getInstance call.
     */
    private static class ConnectManagerHolder {
        static final AgdConnectManager INSTANCE = new AgdConnectManager();
    }
}

/*
 * Hands out one shared game API client and reports through a callback when it is connected or has
 * failed. connect() reuses a client that is already connected. Otherwise it drops the previous
 * client and builds a new one for the given activity with the game API and sub-app id, then starts
 * connecting. Results arrive later in the client's listeners.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.SubAppInfo;
import com.huawei.hms.support.api.game.HuaweiGame;

public class HuaweiGameConnector2 {
    /**
     * Created eagerly when the class loads, so getInstance() never returns null.
     */
    private static final HuaweiGameConnector2 instance = new HuaweiGameConnector2();

    private HuaweiApiClient apiClient;

    public static synchronized HuaweiGameConnector2 getInstance() {
        return instance;
    }

    /**
     * A null callback makes the call a no-op, since every outcome is reported only through it.
     */
    public void connect(Activity activity, ConnectCallback callback, String subapp) {
        if (callback == null) {
            return;
        }
        if (apiClient != null && apiClient.isConnected()) {
            callback.onConnected2(apiClient);
            return;
        }
        // Each call with no connected client builds a new client and replaces the field. An earlier
        // client that is not still connecting is disconnected first.
        if (apiClient != null && !apiClient.isConnecting()) {
            apiClient.disconnect();
        }
        // The listeners are created before build() returns, so they read the client from this
        // one-slot array, which is filled just after build(). Each listener then reports the
        // client its own call made, even if a later call has replaced the field.
        final HuaweiApiClient[] built = new HuaweiApiClient[1];
        apiClient = new HuaweiApiClient.Builder(activity)
                .addApi(HuaweiGame.GAME_API)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        AntiAddictionProcessorType.INSTANCE.i("ConnectClientSupport", "onConnected hms");
                        callback.onConnected2(built[0]);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        AntiAddictionProcessorType.INSTANCE.i("ConnectClientSupport", "onConnectionSuspended hms failed:" + i);
                        // A suspension is reported through the failure callback, with the
                        // suspension cause as the error code.
                        callback.onConnectionFailed(i);
                    }
                }).addOnConnectionFailedListener(result -> {
                    // With no result object, 7001 is passed on as the error code.
                    int errorCode = result == null ? 7001 : result.getErrorCode();
                    AntiAddictionProcessorType.INSTANCE.i("ConnectClientSupport", "onConnectionFailed hms:" + errorCode);
                    callback.onConnectionFailed(errorCode);
                })
                .build();
        built[0] = apiClient;
        apiClient.setSubAppInfo(new SubAppInfo(subapp));
        apiClient.connect(activity);
    }

    public interface ConnectCallback {
        void onConnectionFailed(int errorCode);

        void onConnected2(HuaweiApiClient apiClient);
    }

}

/*
 * Keeps one shared HuaweiApiClient with the game API and hands it to callers through a callback. A
 * client that is already connected is handed over at once; otherwise a fresh client is built with
 * success, suspension and failure listeners and connected against the given activity.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.SubAppInfo;
import com.huawei.hms.support.api.game.HuaweiGame;

public class HuaweiGameConnector {

    private static final HuaweiGameConnector INSTANCE = new HuaweiGameConnector();

    public interface ConnectCallback {
        void onReady(HuaweiApiClient client);
    }

    private HuaweiApiClient apiClient;

    public static synchronized HuaweiGameConnector getInstance() {
        return INSTANCE;
    }

    public void connect(Activity context, ConnectCallback callback) {
        // A null activity or callback makes the call a no-op, and no callback is made.
        if (context == null || callback == null) {
            return;
        }

        if (apiClient != null && apiClient.isConnected()) {
            callback.onReady(apiClient);
            return;
        }

        // Otherwise a new client replaces the field; an earlier one that is not still connecting is
        // disconnected first, so a connect in progress still reaches its own callback.
        if (apiClient != null && !apiClient.isConnecting()) {
            apiClient.disconnect();
        }
        // This one-slot holder lets listeners created inside the builder chain reach the client
        // that build returns.
        final HuaweiApiClient[] built = new HuaweiApiClient[1];
        apiClient = new HuaweiApiClient.Builder(context)
            .addApi(HuaweiGame.GAME_API)
            .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected() {
                    // Passes the client this callback was registered on.
                    callback.onReady(built[0]);
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    // Suspension and failure both report null, so every ConnectCallback must
                    // handle a null client.
                    callback.onReady(null);
                }
            })
            .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult result) {
                    callback.onReady(null);
                }
            })
            .build();
        // This is set before connect starts, so onConnected finds it filled. Because the holder is
        // local to this call, it keeps this client even if a later connect replaces apiClient.
        built[0] = apiClient;

        apiClient.setSubAppInfo(new SubAppInfo("YOUR_SUB_APP_ID"));
        apiClient.connect(context);
    }
}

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
        // Null arguments return silently, and the callback is never invoked.
        if (context == null || callback == null) {
            return;
        }

        // An already connected client is reused, and the callback then fires synchronously, before
        // connect returns.
        if (apiClient != null && apiClient.isConnected()) {
            callback.onReady(apiClient);
            return;
        }

        // Otherwise a new client replaces the field, even if an earlier one exists.
        apiClient = new HuaweiApiClient.Builder(context)
            .addApi(HuaweiGame.GAME_API)
            .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected() {
                    // Reads the field when the callback fires, so it passes the most recently
                    // assigned client.
                    callback.onReady(apiClient);
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    // Suspension and failure both report null, so onReady must handle a null
                    // client.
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

        apiClient.setSubAppInfo(new SubAppInfo("YOUR_SUB_APP_ID"));
        apiClient.connect(context);
    }
}

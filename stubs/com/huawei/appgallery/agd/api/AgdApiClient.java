// Stand-in for the AGD kit's client of the app store's download service. The store app is not
// on this device (app-store stand-in): connecting fails with CAUSE_CLIENT_UNFOUND and no
// resolution, so callers never open a resolution screen, and the client stays unconnected.
package com.huawei.appgallery.agd.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AgdApiClient {
    private static final String TAG = "AgdApiClient";

    private final List<ConnectionCallbacks> callbacks;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AgdApiClient(Builder builder) {
        callbacks = new ArrayList<>(builder.callbacks);
    }

    /**
     * Tries to reach the store's service; the outcome goes to the callbacks on the main thread.
     */
    public void connect() {
        Log.w(TAG, "connect: no app store service on this device");
        final ConnectionResult result = new ConnectionResult(ConnectStatusCode.CAUSE_CLIENT_UNFOUND);
        mainHandler.post(() -> {
            for (ConnectionCallbacks callback : callbacks) {
                callback.onConnectionFailed(result);
            }
        });
    }

    public void disconnect() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isConnected() {
        return false;
    }

    /**
     * Told how connecting to the store's service went.
     */
    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);

        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        /**
         * The context the client would bind the store's service with.
         */
        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            if (callback != null) {
                callbacks.add(callback);
            }
            return this;
        }

        public AgdApiClient build() {
            return new AgdApiClient(this);
        }
    }
}

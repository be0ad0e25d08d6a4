// Stand-in for the nearby-playing SDK's player-side link tracker (the engine's shrunk aa5 is the same
// class: its callers now use this name). It keeps the link state, starts or ends the link's work
// and tells the game when the link to the master comes or goes.
package com.tortetia.litegames;

import android.bluetooth.BluetoothGatt;

import com.huawei.game.nearby.playing.callback.GameNearbyPlayingCallback;
import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.model.notify.ConnectionChangeNotify;

public final class ConnectionManager {
    private static final String TAG = ConnectionManager.class.getSimpleName();

    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private volatile ConnectState state = ConnectState.DISCONNECT;

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public ConnectState getState() {
        return state;
    }

    /**
     * Sets the state without telling the game (a close the engine itself asked for).
     */
    void setState(ConnectState state) {
        this.state = state;
    }

    /**
     * The link to the master came up or went down: a new link starts sending what waits and the
     * heartbeat, a lost one is closed. The game hears of each change once.
     */
    public void onConnectionChanged(ConnectState newState, String reason, BluetoothGatt bluetoothGatt) {
        ConnectState oldState = state;
        Logger4.info(TAG, "[player] connection " + oldState + " -> " + newState + ", " + reason);
        if (newState == ConnectState.CONNECT) {
            state = ConnectState.CONNECT;
            GattClientManager.getInstance().onConnected(bluetoothGatt);
            HeartbeatManager.getInstance().start();
        } else {
            GattClientManager.getInstance().close();
        }
        GameNearbyPlayingCallback callback = ClientContext.getInstance().getCallback();
        if (oldState != newState && callback != null) {
            ConnectionChangeNotify notify = new ConnectionChangeNotify();
            notify.setStatus(newState == ConnectState.CONNECT ? GameNearbyPlayingErrorCode.SUCCESS.getCode()
                : GameNearbyPlayingErrorCode.DISCONNECTION.getCode());
            notify.setReason(reason);
            callback.onConnectionChanged(notify);
        }
    }

    /**
     * The master took one packet: the next one goes out.
     */
    public void onSendCompleted() {
        GattClientManager.getInstance().sendNext();
    }
}

// Stand-in for the game nearby-playing SDK's engine holder (reached through getInstance()), which runs
// rooms over Bluetooth LE. This machine has no Bluetooth: init answers BLE_IS_NOT_SUPPORTED through
// the callback, every room call answers the same error, and destroy reports its code and reason.
// Init still hands the game's context, open id and callback to GameNearbyManager for the engine's parts.
package com.tortetia.litegames;

import com.huawei.game.nearby.playing.GameNearbyPlayingManager;
import com.huawei.game.nearby.playing.callback.GameNearbyPlayingCallback;
import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.model.request.CreateRoomParam;
import com.huawei.game.nearby.playing.model.request.GetRoomParam;
import com.huawei.game.nearby.playing.model.request.InitParam;
import com.huawei.game.nearby.playing.model.request.JoinRoomParam;
import com.huawei.game.nearby.playing.model.request.LeaveRoomParam;
import com.huawei.game.nearby.playing.model.request.SendToMasterMessage;
import com.huawei.game.nearby.playing.model.request.SendToPlayerMessage;
import com.huawei.game.nearby.playing.model.request.UpdatePlayerParam;
import com.huawei.game.nearby.playing.model.request.UpdateRoomParam;
import com.huawei.game.nearby.playing.model.result.DestroyResult;
import com.huawei.game.nearby.playing.model.result.ErrorResult;
import com.huawei.game.nearby.playing.model.result.InitResult;

public final class GameNearbyPlayingEngine {
    private static final GameNearbyPlayingEngine INSTANCE = new GameNearbyPlayingEngine();

    private static final String NO_BLE = "bluetooth le is not available";

    private GameNearbyPlayingCallback callback;

    private GameNearbyPlayingEngine() {
    }

    public static GameNearbyPlayingEngine getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the engine for the callback; the callback replaces any earlier one.
     */
    public synchronized GameNearbyPlayingManager init(InitParam param, GameNearbyPlayingCallback cb) {
        callback = cb;
        GameNearbyManager.getInstance().init(param, cb);
        if (cb != null) {
            InitResult result = new InitResult();
            result.setCode(GameNearbyPlayingErrorCode.BLE_IS_NOT_SUPPORTED.getCode());
            result.setReason(NO_BLE);
            cb.onInit(result);
        }
        return new NoBleManager();
    }

    /**
     * Destroys the engine and tells the callback once; later calls find no callback.
     */
    public synchronized void destroy(GameNearbyPlayingErrorCode code, String reason) {
        GameNearbyPlayingCallback cb = callback;
        callback = null;
        if (cb != null) {
            DestroyResult result = new DestroyResult();
            result.setCode(code.getCode());
            result.setReason(reason);
            cb.onDestroy(result);
        }
    }

    private synchronized void reportNoBle() {
        if (callback != null) {
            ErrorResult result = new ErrorResult();
            result.setCode(GameNearbyPlayingErrorCode.BLE_IS_NOT_SUPPORTED.getCode());
            result.setReason(NO_BLE);
            callback.onError(result);
        }
    }

    private final class NoBleManager extends GameNearbyPlayingManager {
        @Override
        public void createRoom(CreateRoomParam param) {
            reportNoBle();
        }

        @Override
        public void joinRoom(JoinRoomParam param) {
            reportNoBle();
        }

        @Override
        public void getRoom(GetRoomParam param) {
            reportNoBle();
        }

        @Override
        public void leaveRoom(LeaveRoomParam param) {
            reportNoBle();
        }

        @Override
        public void updateRoom(UpdateRoomParam param) {
            reportNoBle();
        }

        @Override
        public void updatePlayer(UpdatePlayerParam param) {
            reportNoBle();
        }

        @Override
        public void sendToMaster(SendToMasterMessage param) {
            reportNoBle();
        }

        @Override
        public void sendToPlayer(SendToPlayerMessage param) {
            reportNoBle();
        }
    }
}

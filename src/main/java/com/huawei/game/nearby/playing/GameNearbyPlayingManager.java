package com.huawei.game.nearby.playing;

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
import com.tortetia.litegames.GameNearbyPlayingEngine;

/**
 * GameNearbyPlayingManager
 *
 */
public abstract class GameNearbyPlayingManager {

    /**
     * init
     *
     * @param param {@link InitParam}
     * @param callback {@link GameNearbyPlayingCallback}
     * @return {@link GameNearbyPlayingManager}
     */
    public static GameNearbyPlayingManager init(InitParam param, GameNearbyPlayingCallback callback) {
        // Creation is delegated to the shared instance from GameNearbyPlayingEngine.getInstance(), which also receives the
        // callback. This class only declares the API and never builds an implementation itself.
        return GameNearbyPlayingEngine.getInstance().init(param, callback);
    }

    /**
     * destroy
     */
    public static void destroy() {
        // Goes through the same shared instance as init and passes SUCCESS with a fixed reason, so
        // a shutdown the caller asked for is not reported as an error.
        GameNearbyPlayingEngine.getInstance().destroy(GameNearbyPlayingErrorCode.SUCCESS, "destroy engine by call");
    }

    /**
     * createRoom
     *
     * @param param {@link CreateRoomParam}
     */
    public abstract void createRoom(CreateRoomParam param);

    /**
     * joinRoom
     *
     * @param param {@link JoinRoomParam}
     */
    public abstract void joinRoom(JoinRoomParam param);

    /**
     * getRoom
     *
     * @param param {@link GetRoomParam}
     */
    public abstract void getRoom(GetRoomParam param);

    /**
     * leaveRoom
     *
     * @param param {@link LeaveRoomParam}
     */
    public abstract void leaveRoom(LeaveRoomParam param);

    /**
     * updateRoom
     *
     * @param param {@link UpdateRoomParam}
     */
    public abstract void updateRoom(UpdateRoomParam param);

    /**
     * updatePlayer
     *
     * @param param {@link UpdatePlayerParam}
     */
    public abstract void updatePlayer(UpdatePlayerParam param);

    /**
     * sendToMaster
     *
     * @param param {@link SendToMasterMessage}
     */
    public abstract void sendToMaster(SendToMasterMessage param);

    /**
     * sendToPlayer
     *
     * @param param {@link SendToPlayerMessage}
     */
    public abstract void sendToPlayer(SendToPlayerMessage param);

}

package com.huawei.game.nearby.playing.callback;

import com.huawei.game.nearby.playing.model.notify.ConnectionChangeNotify;
import com.huawei.game.nearby.playing.model.notify.DismissRoomNotify;
import com.huawei.game.nearby.playing.model.notify.JoinRoomNotify;
import com.huawei.game.nearby.playing.model.notify.LeaveRoomNotify;
import com.huawei.game.nearby.playing.model.notify.NearbyRoomNotify;
import com.huawei.game.nearby.playing.model.notify.ReceivedMessage;
import com.huawei.game.nearby.playing.model.notify.UpdatePlayerNotify;
import com.huawei.game.nearby.playing.model.notify.UpdateRoomNotify;
import com.huawei.game.nearby.playing.model.result.CreateRoomResult;
import com.huawei.game.nearby.playing.model.result.DestroyResult;
import com.huawei.game.nearby.playing.model.result.ErrorResult;
import com.huawei.game.nearby.playing.model.result.GetRoomResult;
import com.huawei.game.nearby.playing.model.result.InitResult;
import com.huawei.game.nearby.playing.model.result.JoinRoomResult;
import com.huawei.game.nearby.playing.model.result.LeaveRoomResult;
import com.huawei.game.nearby.playing.model.result.SendToMasterResult;
import com.huawei.game.nearby.playing.model.result.SendToPlayerResult;
import com.huawei.game.nearby.playing.model.result.UpdatePlayerResult;
import com.huawei.game.nearby.playing.model.result.UpdateRoomResult;

/**
 * GameNearbyPlayingCallback
 *
 */
public interface GameNearbyPlayingCallback {

    /**
     * onInit
     *
     * @param result {@link InitResult}
     */
    void onInit(InitResult result);

    /**
     * onError
     *
     * @param result {@link ErrorResult}
     */
    void onError(ErrorResult result);

    /**
     * onCreateRoom
     *
     * @param result {@link CreateRoomResult}
     */
    void onCreateRoom(CreateRoomResult result);

    /**
     * onJoinRoom
     *
     * @param result {@link JoinRoomResult}
     */
    void onJoinRoom(JoinRoomResult result);

    /**
     * onLeaveRoom
     *
     * @param result {@link LeaveRoomResult}
     */
    void onLeaveRoom(LeaveRoomResult result);

    /**
     * onGetRoom
     *
     * @param result {@link GetRoomResult}
     */
    void onGetRoom(GetRoomResult result);

    /**
     * onUpdateRoom
     *
     * @param result {@link UpdateRoomResult}
     */
    void onUpdateRoom(UpdateRoomResult result);

    /**
     * onUpdatePlayer
     *
     * @param result {@link UpdatePlayerResult}
     */
    void onUpdatePlayer(UpdatePlayerResult result);

    /**
     * onSendToMaster
     *
     * @param result {@link SendToMasterResult}
     */
    void onSendToMaster(SendToMasterResult result);

    /**
     * onSendToPlayer
     *
     * @param result {@link SendToPlayerResult}
     */
    void onSendToPlayer(SendToPlayerResult result);

    /**
     * onConnectionChanged
     *
     * @param result {@link ConnectionChangeNotify}
     */
    void onConnectionChanged(ConnectionChangeNotify result);

    /**
     * onJoinRoomNotify
     *
     * @param result {@link JoinRoomNotify}
     */
    void onJoinRoomNotify(JoinRoomNotify result);

    /**
     * onLeaveRoomNotify
     *
     * @param result {@link LeaveRoomNotify}
     */
    void onLeaveRoomNotify(LeaveRoomNotify result);

    /**
     * onDismissRoomNotify
     *
     * @param result {@link DismissRoomNotify}
     */
    void onDismissRoomNotify(DismissRoomNotify result);

    /**
     * onUpdatePlayerNotify
     *
     * @param result {@link UpdatePlayerNotify}
     */
    void onUpdatePlayerNotify(UpdatePlayerNotify result);

    /**
     * onUpdateRoomNotify
     *
     * @param result {@link UpdateRoomNotify}
     */
    void onUpdateRoomNotify(UpdateRoomNotify result);

    /**
     * onDestroy
     *
     * @param result {@link DestroyResult}
     */
    void onDestroy(DestroyResult result);

    /**
     * onReceiveFromPlayer
     *
     * @param result {@link ReceivedMessage}
     */
    void onReceiveFromPlayer(ReceivedMessage result);

    /**
     * onReceiveFromMaster
     *
     * @param result {@link ReceivedMessage}
     */
    void onReceiveFromMaster(ReceivedMessage result);

    /**
     * onNearbyRoomNotify
     *
     * @param result {@link NearbyRoomNotify}
     */
    void onNearbyRoomNotify(NearbyRoomNotify result);

}

/*
 * Handles a master notice that a player joined a room, whether this client or another. The room id
 * is recorded only when the notice names this client's openId. Any pending request under the
 * message's seq is dropped, and the game callback receives every join.
 */
package com.huawei.game.nearby.playing.internal.client.handler.event.notify;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.internal.client.handler.event.MasterMsgEventHandler;
import com.huawei.game.nearby.playing.internal.master.domain.MasterMsg;
import com.huawei.game.nearby.playing.model.notify.JoinRoomNotify;
import com.tortetia.litegames.ClientContext;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.RequestManager;
import com.tortetia.litegames.RoomInfoStore;

/**
 * join room notify handler
 */
public class JoinRoomNotifyHandler implements MasterMsgEventHandler {
    private static final String TAG = JoinRoomNotifyHandler.class.getSimpleName();

    private JoinRoomNotifyHandler() {
    }

    public static class Singleton {
        private static final JoinRoomNotifyHandler INSTANCE = new JoinRoomNotifyHandler();

        private Singleton() {
        }
    }

    public static JoinRoomNotifyHandler getInstance() {
        return Singleton.INSTANCE;
    }

    @Override
    public void handleEvent(MasterMsg masterMsg) {
        try {

            JoinRoomNotify joinRoomNotify = new Gson().fromJson(masterMsg.getMsg(), JoinRoomNotify.class);
            if (null == joinRoomNotify) {
                Logger4.info(TAG, "[player] handleEvent join room notify failed, seq = " + masterMsg.getSeq());
                return;
            }

            // The openId from ClientContext is the receiver of equals, so a null there throws and
            // is logged by the catch.
            if (ClientContext.getInstance().getOpenId().equals(joinRoomNotify.getOpenId())) {
                RoomInfoStore.getInstance().setRoomId(joinRoomNotify.getRoomId());
                // Joining resets the stored master id to empty alongside the new room id.
                RoomInfoStore.getInstance().setMasterId("");
            }

            // Removal uses the seq carried by the notify, matching the key that sendData registers
            // under.
            RequestManager.getInstance().remove(masterMsg.getSeq());
            ClientContext.getInstance().getCallback().onJoinRoomNotify(joinRoomNotify);
        } catch (Exception e) {
            Logger4.error(TAG, "[player] handleEvent join room notify exception", e);
        }
    }
}

/*
 * Handles a master notice that a player left a room. The pending request under the message's seq
 * is removed first. Another player's leave goes straight to the callback. This client's own leave
 * closes the GATT connection and clears the stored room id before calling back.
 */
package com.huawei.game.nearby.playing.internal.client.handler.event.notify;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.internal.client.handler.event.MasterMsgEventHandler;
import com.huawei.game.nearby.playing.internal.master.domain.MasterMsg;
import com.huawei.game.nearby.playing.model.notify.LeaveRoomNotify;
import com.tortetia.litegames.ClientContext;
import com.tortetia.litegames.GattClientManager;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.RequestManager;
import com.tortetia.litegames.RoomInfoStore;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

/**
 * leave room notify handler
 */
public class LeaveRoomNotifyHandler implements MasterMsgEventHandler {
    private static final String TAG = LeaveRoomNotifyHandler.class.getSimpleName();

    private LeaveRoomNotifyHandler() {
    }

    public static class Singleton {
        private static final LeaveRoomNotifyHandler INSTANCE = new LeaveRoomNotifyHandler();

        private Singleton() {
        }
    }

    /**
     * Unlike the other notify handlers, this checks for a null callback instead of relying on the
     * catch.
     */
    private void callback(LeaveRoomNotify leaveRoomNotify) {
        if (null != ClientContext.getInstance().getCallback()) {
            ClientContext.getInstance().getCallback().onLeaveRoomNotify(leaveRoomNotify);
        }
    }

    public static LeaveRoomNotifyHandler getInstance() {
        return Singleton.INSTANCE;
    }

    @Override
    public void handleEvent(MasterMsg masterMsg) {
        try {
            LeaveRoomNotify leaveRoomNotify = new Gson().fromJson(masterMsg.getMsg(), LeaveRoomNotify.class);
            if (null == leaveRoomNotify) {
                Logger4.info(TAG, "[player] handleEvent leave room notify failed, seq = " + masterMsg.getSeq());
                return;
            }
            // Removed before branching, so removal happens for both this client's leave and
            // another player's.
            RequestManager.getInstance().remove(masterMsg.getSeq());

            // Another player leaving does not touch the connection or the stored room.
            if (!ClientContext.getInstance().getOpenId().equals(leaveRoomNotify.getOpenId())) {
                callback(leaveRoomNotify);
                return;
            }

            Logger4.info(TAG, "[player] gatt client start close by leave room, roomId = " + leaveRoomNotify.getRoomId());
            GattClientManager.getInstance().close();

            // Guards against repeated self-leave notices: with room id "r1" the first notice
            // clears it and calls back, while a second finds it empty and returns after closing
            // again, with no callback.
            if (StringUtils.isEmpty(RoomInfoStore.getInstance().getRoomId())) {
                return;
            }

            RoomInfoStore.getInstance().setRoomId("");

            callback(leaveRoomNotify);
        } catch (Exception e) {
            Logger4.error(TAG, "[player] handleEvent leave room notify exception", e);
        }
    }
}

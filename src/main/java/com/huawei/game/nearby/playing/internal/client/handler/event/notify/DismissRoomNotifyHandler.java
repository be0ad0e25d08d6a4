/*
 * Tears down the client's side of a room the master has dismissed. The message body is parsed into
 * DismissRoomNotify, and the GATT connection is closed. The current room id and the room entry are
 * then cleared, and only after that is the game callback told.
 */
package com.huawei.game.nearby.playing.internal.client.handler.event.notify;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.internal.client.handler.event.MasterMsgEventHandler;
import com.huawei.game.nearby.playing.internal.master.domain.MasterMsg;
import com.huawei.game.nearby.playing.model.notify.DismissRoomNotify;
import com.tortetia.litegames.ClientContext;
import com.tortetia.litegames.GattClientManager;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.RoomInfoStore;
import com.tortetia.litegames.RoomStore;

import java.util.Collections;

/**
 * dismiss room notify handler
 */
public class DismissRoomNotifyHandler implements MasterMsgEventHandler {
    private static final String TAG = DismissRoomNotifyHandler.class.getSimpleName();

    private DismissRoomNotifyHandler() {
    }

    public static class Singleton {
        private static final DismissRoomNotifyHandler INSTANCE = new DismissRoomNotifyHandler();

        private Singleton() {
        }
    }

    public static DismissRoomNotifyHandler getInstance() {
        return DismissRoomNotifyHandler.Singleton.INSTANCE;
    }

    @Override
    public void handleEvent(MasterMsg masterMsg) {
        try {
            DismissRoomNotify dismissRoomNotify = new Gson().fromJson(masterMsg.getMsg(), DismissRoomNotify.class);
            // A null parse result stops handling before any state changes. Malformed JSON instead
            // throws and is logged by the catch.
            if (null == dismissRoomNotify) {
                Logger4.info(TAG, "[player] handleEvent dismiss room notify failed, seq = " + masterMsg.getSeq());
                return;
            }
            Logger4.info(TAG, "[player] gatt client start close by dismiss room, roomId = " + dismissRoomNotify.getRoomId());

            // Local state is cleared before onDismissRoomNotify, so the callback already sees no
            // current room. Unlike the other notify handlers, this one removes no pending request.
            GattClientManager.getInstance().close();
            RoomInfoStore.getInstance().setRoomId("");

            RoomStore.getInstance().removeRooms(Collections.singletonList(dismissRoomNotify.getRoomId()));
            ClientContext.getInstance().getCallback().onDismissRoomNotify(dismissRoomNotify);

        } catch (Exception e) {
            // Any exception, including one from a null callback, is logged and swallowed here.
            Logger4.error(TAG, "[player] handleEvent dismiss room notify exception", e);
        }
    }
}

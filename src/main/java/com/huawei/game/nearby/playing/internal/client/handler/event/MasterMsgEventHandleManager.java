/*
 * Routes each message from the master to a handler chosen by its code. initEventHandler fills the
 * map, sending seven result codes to the shared CommonResultHandler and six notify codes to their
 * own singleton handlers. onHandleEvent then looks up the code of masterMsg and calls handleEvent.
 * Until initEventHandler has run, the map is empty, and every message is logged and dropped.
 */
package com.huawei.game.nearby.playing.internal.client.handler.event;

import com.huawei.game.nearby.playing.internal.client.handler.event.notify.DismissRoomNotifyHandler;
import com.huawei.game.nearby.playing.internal.client.handler.event.notify.JoinRoomNotifyHandler;
import com.huawei.game.nearby.playing.internal.client.handler.event.notify.LeaveRoomNotifyHandler;
import com.huawei.game.nearby.playing.internal.client.handler.event.notify.ReceivedFromMasterNotifyHandler;
import com.huawei.game.nearby.playing.internal.client.handler.event.notify.UpdatePlayerNotifyHandler;
import com.huawei.game.nearby.playing.internal.client.handler.event.notify.UpdateRoomNotifyHandler;
import com.huawei.game.nearby.playing.internal.client.handler.event.result.CommonResultHandler;
import com.huawei.game.nearby.playing.internal.master.domain.MasterMsg;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.ClientMsgType;

import java.util.HashMap;
import java.util.Map;

/**
 * game master message handling management
 */
public class MasterMsgEventHandleManager {
    private static final String TAG = MasterMsgEventHandleManager.class.getSimpleName();

    /**
     * Keyed by ClientMsgType code. A later put for the same code replaces the earlier handler, and the
     * map is not synchronized.
     */
    private Map<Integer, MasterMsgEventHandler> eventHandlerMap = new HashMap<>();

    private MasterMsgEventHandleManager() {
    }

    public static class Singleton {
        private static final MasterMsgEventHandleManager INSTANCE = new MasterMsgEventHandleManager();

        private Singleton() {
        }
    }

    /**
     * The holder class is initialized on the first call, so the single instance is created lazily
     * and only once, through class initialization.
     */
    public static MasterMsgEventHandleManager getInstance() {
        return MasterMsgEventHandleManager.Singleton.INSTANCE;
    }

    /**
     * Must run before messages arrive. Calling it again just overwrites the same thirteen entries
     * with the same singletons. Result codes share one handler, while each notify type gets its
     * own.
     */
    public void initEventHandler() {
        eventHandlerMap.put(ClientMsgType.JOIN_ROOM_RESULT.getCode(), CommonResultHandler.getInstance());
        eventHandlerMap.put(ClientMsgType.LEAVE_ROOM_RESULT.getCode(), CommonResultHandler.getInstance());
        eventHandlerMap.put(ClientMsgType.GET_ROOM_INFO_RESULT.getCode(), CommonResultHandler.getInstance());
        eventHandlerMap.put(ClientMsgType.UPDATE_PLAYER_INFO_RESULT.getCode(), CommonResultHandler.getInstance());
        eventHandlerMap.put(ClientMsgType.SEND_MSG_RESULT.getCode(), CommonResultHandler.getInstance());
        eventHandlerMap.put(ClientMsgType.SYNC_MSG_RESULT.getCode(), CommonResultHandler.getInstance());
        eventHandlerMap.put(ClientMsgType.SEND_TO_MASTER_HEART_RESULT.getCode(), CommonResultHandler.getInstance());

        eventHandlerMap.put(ClientMsgType.JOIN_ROOM_NOTIFY.getCode(), JoinRoomNotifyHandler.getInstance());
        eventHandlerMap.put(ClientMsgType.LEAVE_ROOM_NOTIFY.getCode(), LeaveRoomNotifyHandler.getInstance());
        eventHandlerMap.put(ClientMsgType.DISMISS_ROOM_NOTIFY.getCode(), DismissRoomNotifyHandler.getInstance());
        eventHandlerMap.put(ClientMsgType.UPDATE_PLAYER_INFO_NOTIFY.getCode(), UpdatePlayerNotifyHandler.getInstance());
        eventHandlerMap.put(ClientMsgType.UPDATE_ROOM_INFO_NOTIFY.getCode(), UpdateRoomNotifyHandler.getInstance());
        eventHandlerMap.put(ClientMsgType.RECV_MASTER_MSG_NOTIFY.getCode(), ReceivedFromMasterNotifyHandler.getInstance());
    }

    /**
     * A code with no entry is logged and ignored rather than thrown. The map is read twice, once
     * to test and once to dispatch.
     */
    public void onHandleEvent(MasterMsg masterMsg) {
        if (eventHandlerMap.get(masterMsg.getCode()) == null) {
            Logger4.info(TAG, "[player] serverMessage is invalid, by code = " + masterMsg.getCode());
            return;
        }

        // The handler runs on the caller's thread. The notify handlers shown catch their own
        // exceptions, so the failures they catch do not come back here.
        eventHandlerMap.get(masterMsg.getCode()).handleEvent(masterMsg);
    }
}

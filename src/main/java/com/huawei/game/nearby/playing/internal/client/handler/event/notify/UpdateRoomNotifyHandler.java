/*
 * Forwards a master notice of changed room info to the game as UpdateRoomNotify, after removing
 * any pending request under the message's seq. No local room store is updated here.
 */
package com.huawei.game.nearby.playing.internal.client.handler.event.notify;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.internal.client.handler.event.MasterMsgEventHandler;
import com.huawei.game.nearby.playing.internal.master.domain.MasterMsg;
import com.huawei.game.nearby.playing.model.notify.UpdateRoomNotify;
import com.tortetia.litegames.ClientContext;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.RequestManager;

/**
 * update room notify handler
 */
public class UpdateRoomNotifyHandler implements MasterMsgEventHandler {
    private static final String TAG = UpdateRoomNotifyHandler.class.getSimpleName();

    private UpdateRoomNotifyHandler() {
    }

    public static class Singleton {
        private static final UpdateRoomNotifyHandler INSTANCE = new UpdateRoomNotifyHandler();

        private Singleton() {
        }
    }

    public static UpdateRoomNotifyHandler getInstance() {
        return Singleton.INSTANCE;
    }

    @Override
    public void handleEvent(MasterMsg masterMsg) {
        try {

            UpdateRoomNotify updateRoomNotify = new Gson().fromJson(masterMsg.getMsg(), UpdateRoomNotify.class);
            // On a null parse the method returns early, keeping the pending request and skipping
            // the callback.
            if (null == updateRoomNotify) {
                Logger4.info(TAG, "[player] handleEvent update room info notify failed, seq = " + masterMsg.getSeq());
                return;
            }

            // Keyed by the seq of the incoming message, the same key ReqMsgHandler uses when
            // registering.
            RequestManager.getInstance().remove(masterMsg.getSeq());
            ClientContext.getInstance().getCallback().onUpdateRoomNotify(updateRoomNotify);
        } catch (Exception e) {
            // Logged only, and the dispatcher never sees the failure.
            Logger4.error(TAG, "[player] handleEvent update room info notify exception", e);
        }
    }
}
